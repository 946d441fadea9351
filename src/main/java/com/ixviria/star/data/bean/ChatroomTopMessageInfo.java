/*
 * One pinned chat room message: the IM message id and its text, as held in ChatroomInfo's top
 * message list.
 */
package com.ixviria.star.data.bean;

public class ChatroomTopMessageInfo extends BaseInfo {
    private String imMsgId;
    private String msg;

    public void setImMsgId(String msgId) {
        this.imMsgId = msgId;
    }

    public String getImMsgId() {
        return this.imMsgId;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return this.msg;
    }
}
