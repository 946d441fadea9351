/*
 * Relays the result of a chat login request to the callback registered under the "login_chat" key.
 * On failure it first shows a toast, preferring the server's message.
 */
package com.ixviria.star.data.manager;

import android.text.TextUtils;

import com.ixviria.star.R;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;

class ChatLoginListener implements ResponseCallback {
    final ChatroomManager manager;

    ChatLoginListener(ChatroomManager manager2) {
        manager = manager2;
    }

    @Override
    public void onSuccess(ParseResult parseResult) {
        // The lookup can return null when no callback was registered under the key, so nothing is
        // forwarded then.
        ResponseCallback callback = manager.takeRequest("login_chat");
        if (callback != null) {
            callback.onSuccess(parseResult);
        }
    }

    @Override
    public void onError(ParseResult parseResult) {
        // A null or empty server message falls back to the generic chat-login error string.
        String message = parseResult.getMessage();
        if (!TextUtils.isEmpty(message)) {
            manager.showToast(message);
        } else {
            manager.showToast(R.string.error_chat_login_error);
        }
        ResponseCallback callback = manager.takeRequest("login_chat");
        if (callback != null) {
            callback.onError(parseResult);
        }
    }
}
