/*
 * Starts chatroom requests and keeps the DataManager's in-memory chatroom list. Each request
 * method registers the caller's callback under its own key through registerRequest. It then sends
 * the call with the account's session and user ids and a listener bound to this manager. That
 * listener later fetches the callback back by the same key with takeRequest, so the key strings
 * here must match those in the listeners.
 */
package com.ixviria.star.data.manager;

import com.ixviria.star.data.api.ChatroomApi;
import com.ixviria.star.data.bean.ChatroomInfo;
import com.ixviria.star.data.net.ResponseCallback;

public class ChatroomManager extends BaseManager {
    public ChatroomManager(DataManager dataManager) {
        super(dataManager);
    }

    /**
     * Scans the shared list linearly and returns the first entry whose topic id matches, or null
     * when none does or the list is empty.
     */
    public ChatroomInfo findChatroomByTopicId(long topicId) {
        ChatroomInfo chat;
        int count = owner.chatrooms.size();
        for (int i = 0; i < count; i += 1) {
            chat = owner.chatrooms.get(i);
            if (chat.getTopicId() == topicId) {
                return chat;
            }
        }
        return null;
    }

    public boolean loginChat(int uid, ResponseCallback callback, long topicId) {
        // When registerRequest refuses the key, no request is sent and false is returned. The same
        // guard opens every request method here.
        boolean isSuccess = registerRequest("login_chat", callback);
        if (!isSuccess) {
            return false;
        }
        ChatroomApi.loginChat(uid, new ChatLoginListener(this), owner.account.getSessionId(), owner.account.getUserId(), topicId);
        return true;
    }

    public boolean getChatroomInfo(int uid, ResponseCallback callback, long topicId) {
        boolean isSuccess = registerRequest("get_chatroom_info", callback);
        if (!isSuccess) {
            return false;
        }
        ChatroomApi.getChatroomInfo(uid, new ChatroomInfoListener(this), owner.account.getSessionId(), owner.account.getUserId(), topicId);
        return true;
    }

    /**
     * The array of IM user ids is passed on as given, with no check for null or empty.
     */
    public boolean listChatUserInfo(int uid, ResponseCallback callback, String[] imUserIds) {
        boolean isSuccess = registerRequest("list_user_info", callback);
        if (!isSuccess) {
            return false;
        }
        ChatroomApi.listUserInfo(uid, new ChatUserInfoListener(this), owner.account.getSessionId(), owner.account.getUserId(), imUserIds);
        return true;
    }

    public boolean setChatTopMsg(int uid, ResponseCallback callback, long topicId, String ids, String msg) {
        boolean isSuccess = registerRequest("set_top_msg", callback);
        if (!isSuccess) {
            return false;
        }
        ChatroomApi.setTopMsg(uid, new ChatTopMsgListener(this), owner.account.getSessionId(), owner.account.getUserId(), topicId, ids, msg);
        return true;
    }

    public boolean shieldChatMember(int uid, ResponseCallback callback, long topicId, int shieldStatus, int shield) {
        boolean isSuccess = registerRequest("shield_member", callback);
        if (!isSuccess) {
            return false;
        }
        ChatroomApi.shieldMember(uid, new ChatShieldListener(this), owner.account.getSessionId(), owner.account.getUserId(), topicId, shieldStatus, shield);
        return true;
    }

    public boolean reportChatroomMsg(int uid, ResponseCallback callback, long topicId, String imMessageId) {
        boolean isSuccess = registerRequest("report_chatroom_msg", callback);
        if (!isSuccess) {
            return false;
        }
        // ChatroomApi takes the message id before the topic id, the reverse of this method's
        // parameter order.
        ChatroomApi.reportChatroomMsg(uid, new ChatReportListener(this), owner.account.getSessionId(), owner.account.getUserId(),imMessageId, topicId);
        return true;
    }

    public boolean listNewChatroomMsg(int uid, ResponseCallback callback, long topicId) {
        boolean isSuccess = registerRequest("list_new_chatroom_msg", callback);
        if (!isSuccess) {
            return false;
        }
        ChatroomApi.listNewChatroomMsg(uid, new ChatNewMsgListener(this), owner.account.getSessionId(),owner.account.getUserId(),topicId);
        return true;
    }
}
