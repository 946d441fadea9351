/*
 * A page of chat room messages, adding the message list to the paging fields of BaseInfoGroup.
 */
package com.ixviria.star.data.bean;

import java.util.ArrayList;

public class ChatroomMessageInfoGroup extends BaseInfoGroup {
    /**
     * This field is public and also reachable through setMessages and getMessages, so a write
     * through either path changes the same list.
     */
    public ArrayList<ChatroomMessageInfo> chatRoomMsgList;

    public void setMessages(ArrayList<ChatroomMessageInfo> msgList) {
        this.chatRoomMsgList = msgList;
    }

    public ArrayList<ChatroomMessageInfo> getMessages() {
        return this.chatRoomMsgList;
    }
}
