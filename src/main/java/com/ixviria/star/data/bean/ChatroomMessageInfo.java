package com.ixviria.star.data.bean;

/**
 * 聊天室消息: one message reported to the room (report_chatroom_msg), as imMsg.
 */
@SuppressWarnings("serial")
public class ChatroomMessageInfo extends BaseInfo {

    private String imMsg;

    public String getImMsg() {
        return imMsg;
    }
}
