/*
 * Common base for message entries: a message id, a type code and a time as a long.
 * MessageNewFansInfo overrides getMessageId, and MessageInfoGroup.parse fills lists of this type
 * with its subclasses.
 */
package com.ixviria.star.data.bean;

public class MessageBaseInfo extends BaseInfo {
    private long msgId;
    private int  msgType;
    private long time;

    public void setMessageId(long id) {
        this.msgId = id;
    }

    public long getMessageId() {
        return this.msgId;
    }

    public void setMessageType(int type) {
        this.msgType = type;
    }

    public int getMessageType() {
        return this.msgType;
    }

    public void setTime(long tm) {
        this.time = tm;
    }

    public long getTime() {
        return this.time;
    }
}
