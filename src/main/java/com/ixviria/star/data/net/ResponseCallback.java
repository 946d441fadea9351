/*
 * Receives each request's ParseResult: onSuccess when its parsed code is 1, onError otherwise.
 */
package com.ixviria.star.data.net;

import com.ixviria.star.data.d.b.parser.ParseResult;

public interface ResponseCallback {
    public void onSuccess(ParseResult rst);

    public void onError(ParseResult error);
}
