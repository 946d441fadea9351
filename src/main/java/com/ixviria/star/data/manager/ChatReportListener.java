/*
 * Passes the result of a chatroom message report straight to the callback registered under
 * "report_chatroom_msg", with no toast or caching on either path.
 */
package com.ixviria.star.data.manager;

import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;

class ChatReportListener implements ResponseCallback {
    final ChatroomManager manager;

    ChatReportListener(ChatroomManager chatroomManager) {
        manager = chatroomManager;
    }

    @Override
    public void onSuccess(ParseResult parseResult) {
        // A null result from the lookup means no caller is waiting, and the result is dropped.
        ResponseCallback callback = manager.takeRequest("report_chatroom_msg");
        if (callback != null) {
            callback.onSuccess(parseResult);
        }
    }

    @Override
    public void onError(ParseResult parseResult) {
        ResponseCallback callback = manager.takeRequest("report_chatroom_msg");
        if (callback != null) {
            callback.onError(parseResult);
        }
    }
}
