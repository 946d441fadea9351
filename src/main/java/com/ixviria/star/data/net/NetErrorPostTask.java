/*
 * Delivers a POST that threw once retries ran out, with code -1; onError is called unchecked, so
 * PostTask posts this only for a non-null callback.
 */
package com.ixviria.star.data.net;

import com.ixviria.common.util.Logger;
import com.ixviria.star.data.d.b.parser.ParseResult;

class NetErrorPostTask implements Runnable {

    final ParseResult result;
    final PostTask outer;
    NetErrorPostTask(PostTask task,ParseResult result) {
        super();
        outer=task;
        this.result = result;
    }

    @Override
    public void run() {
        outer.callback.onError(result);
        Logger.log("Net", "Respone(net exception): " + outer.url);
    }
}
