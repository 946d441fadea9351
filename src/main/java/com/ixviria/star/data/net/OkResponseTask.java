/*
 * Reports a GET whose 200 or 500 body was parsed, posted through ThreadUtil.postToMain.
 */
package com.ixviria.star.data.net;

import com.ixviria.common.util.Logger;
import com.ixviria.star.data.api.SessionHandler;
import com.ixviria.star.data.d.b.parser.ParseResult;

class OkResponseTask implements Runnable {

    final ParseResult result;
    final GetTask outer;
    OkResponseTask(GetTask task,ParseResult result) {
        super();
        this.outer=task;
        this.result = result;
    }

    @Override
    public void run() {
        // A parsed code of 1 is the only success; any other code goes to onError and then to
        // SessionHandler.handleResponseError with the URL.
        if (result.getCode() == 1) {
            outer.callback.onSuccess(result);
            Logger.log("Net", "Response(ok): " + outer.url);
        } else {
            outer.callback.onError(result);
            SessionHandler.handleResponseError(outer.url, result);
            Logger.log("Net", "Response(error): " + outer.url);
        }
    }
}
