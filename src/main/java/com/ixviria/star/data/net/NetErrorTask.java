package com.ixviria.star.data.net;

import com.ixviria.common.util.Logger;
import com.ixviria.star.data.d.b.parser.ParseResult;

class NetErrorTask implements Runnable {

    final ParseResult result;
    final GetTask outer;
    NetErrorTask(GetTask this$0,ParseResult result) {
        super();
        this.outer=this$0;
        this.result = result;
    }

    @Override
    public void run() {
        outer.callback.onError(result);
        Logger.log("Net", "Respone(net exception): " + outer.url);
    }
}
