/*
 * Writes one chatroom's JSON to the DataManager's cache store, keyed by its IM room id, with an
 * expiry time stored as a string.
 */
package com.ixviria.star.data.manager;

import com.ixviria.star.data.bean.ChatroomInfo;

class ChatroomInfoPersistTask implements Runnable {
    final ChatroomInfoListener outer;
    final ChatroomInfo info;

    ChatroomInfoPersistTask(ChatroomInfoListener listener, ChatroomInfo chatroomInfo) {
        outer = listener;
        info = chatroomInfo;
    }

    @Override
    public void run() {
        long now = System.currentTimeMillis();
        // Expiry is now plus 864000000 ms (10 days). For example, now = 1000000000000 gives
        // "1000864000000".
        outer.manager.owner.cacheStore.saveChatroom(info.getImRoomId(), String.valueOf(now + 864000000L), info.toJson());
    }
}
