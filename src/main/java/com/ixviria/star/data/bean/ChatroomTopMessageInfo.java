package com.ixviria.star.data.bean;

public class ChatroomTopMessageInfo extends BaseInfo {
    private String imMsgId;

    public void setImMsgId(String msgId) {
        this.imMsgId = msgId;
    }

    public String getImMsgId() {
        return this.imMsgId;
    }
}
