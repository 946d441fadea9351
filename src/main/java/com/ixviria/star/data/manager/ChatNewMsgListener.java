/*
 * Passes the result of a new-chatroom-messages request straight to the callback registered under
 * "list_new_chatroom_msg", with no toast, caching or other side effect on either path.
 */
package com.ixviria.star.data.manager;

import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;

class ChatNewMsgListener implements ResponseCallback {
    final ChatroomManager manager;

    ChatNewMsgListener(ChatroomManager chatroomManager) {
        manager = chatroomManager;
    }

    @Override
    public void onSuccess(ParseResult parseResult) {
        // A null result from the lookup means no caller is waiting, and the result is dropped.
        ResponseCallback callback = manager.takeRequest("list_new_chatroom_msg");
        if (callback != null) {
            callback.onSuccess(parseResult);
        }
    }

    @Override
    public void onError(ParseResult parseResult) {
        ResponseCallback callback = manager.takeRequest("list_new_chatroom_msg");
        if (callback != null) {
            callback.onError(parseResult);
        }
    }
}
