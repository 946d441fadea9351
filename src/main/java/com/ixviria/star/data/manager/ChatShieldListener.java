/*
 * Relays the result of a request to shield a chat member to the callback registered under
 * "shield_member". On failure it first shows a toast, preferring the server's message.
 */
package com.ixviria.star.data.manager;

import android.text.TextUtils;

import com.ixviria.star.R;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;

class ChatShieldListener implements ResponseCallback {
    final ChatroomManager manager;

    ChatShieldListener(ChatroomManager chatroomManager) {
        manager = chatroomManager;
    }

    @Override
    public void onSuccess(ParseResult parseResult) {
        // The lookup may return null, in which case the result goes nowhere.
        ResponseCallback callback = manager.takeRequest("shield_member");
        if (callback != null) {
            callback.onSuccess(parseResult);
        }
    }

    @Override
    public void onError(ParseResult parseResult) {
        // A null or empty server message falls back to the shield-user error string. The toast is
        // shown before the caller's onError runs.
        String message = parseResult.getMessage();
        if (!TextUtils.isEmpty(message)) {
            manager.showToast(message);
        } else {
            manager.showToast(R.string.error_chat_shielduser_error);
        }
        ResponseCallback callback = manager.takeRequest("shield_member");
        if (callback != null) {
            callback.onError(parseResult);
        }
    }
}
