/*
 * Handles the answer to a chatroom info request. On success it queues a cache write, replaces any
 * in-memory entry with the same topic id in the DataManager's chatroom list, and then notifies the
 * caller registered under "get_chatroom_info". On failure it shows a toast and forwards the error.
 */
package com.ixviria.star.data.manager;

import android.text.TextUtils;

import com.ixviria.common.util.ThreadUtil;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.ChatroomInfo;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;

class ChatroomInfoListener implements ResponseCallback {
    final ChatroomManager manager;

    ChatroomInfoListener(ChatroomManager chatroomManager) {
        manager = chatroomManager;
    }

    @Override
    public void onSuccess(ParseResult parseResult) {
        // The payload is assumed to be a ChatroomInfo; its topic id is read right away.
        ChatroomInfo info = (ChatroomInfo) parseResult.getData();
        ThreadUtil.post(new ChatroomInfoPersistTask(this, info));
        // Removing a matching entry before adding keeps one entry per topic id on this path. The
        // new info is appended at the end of the list, not put in the old position.
        ChatroomInfo oldInfo = manager.findChatroomByTopicId(info.getTopicId());
        if (oldInfo != null) {
            manager.owner.chatrooms.remove(oldInfo);
        }
        manager.owner.chatrooms.add(info);
        // The in-memory list is updated before the caller hears of success, so a lookup made from
        // the callback finds the new info.
        ResponseCallback callback = manager.takeRequest("get_chatroom_info");
        if (callback != null) {
            callback.onSuccess(parseResult);
        }
    }

    @Override
    public void onError(ParseResult parseResult) {
        String message = parseResult.getMessage();
        if (!TextUtils.isEmpty(message)) {
            manager.showToast(message);
        } else {
            // Used only when the server sends no message text.
            manager.showToast(R.string.error_chat_info_error);
        }
        ResponseCallback callback = manager.takeRequest("get_chatroom_info");
        if (callback != null) {
            callback.onError(parseResult);
        }
    }
}
