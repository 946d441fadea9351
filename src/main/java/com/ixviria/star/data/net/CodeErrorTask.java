/*
 * Delivers a GET that ended with a status other than 200 or 500 once retries ran out; result
 * carries that status as its code and the decoded body as its message.
 */
package com.ixviria.star.data.net;

import com.ixviria.common.util.Logger;
import com.ixviria.star.data.d.b.parser.ParseResult;

class CodeErrorTask implements Runnable {

   final ParseResult result;
   final GetTask outer;
    CodeErrorTask(GetTask task,ParseResult result) {
        super();
        this.outer=task;
        this.result = result;
    }

    @Override
    public void run() {
        outer.callback.onError(result);
        Logger.log("Net", "Response(code exception): " + outer.url);
    }
}
