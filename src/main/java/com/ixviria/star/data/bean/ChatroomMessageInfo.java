/*
 * Holds a chatroom message as plain JSON fields and rebuilds it into a Hyphenate EMMessage on
 * demand, creating a new object on each call.
 */
package com.ixviria.star.data.bean;

import com.hyphenate.chat.EMMessage;

/**
 * 聊天室消息: one message reported to the room (report_chatroom_msg), as imMsg.
 */
@SuppressWarnings("serial")
public class ChatroomMessageInfo extends BaseInfo {

    private String imMsg;
    private String imUserId;
    private String imRoomId;
    private long time;

    public String getImMsg() {
        return imMsg;
    }

    /** The reported text as a message of the IM room, from its sender at its time; null without text. */
    public EMMessage getMessage() {
        // The room id is the message's receiver, so both it and the text are required. imUserId is
        // not checked and reaches setFrom even when null.
        if (imMsg == null || imRoomId == null) {
            return null;
        }
        EMMessage message = EMMessage.createTxtSendMessage(imMsg, imRoomId);
        message.setChatType(EMMessage.ChatType.GroupChat);
        message.setFrom(imUserId);
        message.setMsgTime(time);
        return message;
    }
}
