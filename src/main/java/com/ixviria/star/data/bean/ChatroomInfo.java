/*
 * Holds one chat room: its id, the topic it belongs to, the IM room id, the owner as an
 * IMUserInfo, a validity flag, the manager ids and the pinned messages. All fields pass through
 * the accessors unchanged. The list setters keep the caller's list, not a copy.
 */
package com.ixviria.star.data.bean;

import java.util.ArrayList;

public class ChatroomInfo extends BaseInfo {
    private long                            id;             // 聊天室ID
    private long            topicId;        // 话题ID
    private String                          imRoomId;       // IM房间Id
    private IMUserInfo                      owner;          // 房主

    /**
     * Kept as a raw int. Unlike the 0/1 flags elsewhere, no boolean accessor interprets it.
     */
    private int                             validState;     // 是否有效标志

    /**
     * The list holds boxed Integers, so ids must be compared with equals and entries may be null.
     * The list itself stays null until it is set.
     */
    private ArrayList<Integer>              managerIdList;  // 管理员Id列表
    private ArrayList<ChatroomTopMessageInfo> topMsgList;     // 置顶消息列表

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return this.id;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public long getTopicId() {
        return this.topicId;
    }

    public void setOwner(IMUserInfo owner) {
        this.owner = owner;
    }

    public IMUserInfo getOwner() {
        return this.owner;
    }

    public void setImRoomId(String roomId) {
        this.imRoomId = roomId;
    }

    public String getImRoomId() {
        return this.imRoomId;
    }

    public void setValidState(int state) {
        this.validState = state;
    }

    public int getValidState() {
        return this.validState;
    }

    public void setManagerIdList(ArrayList<Integer> managerIdList) {
        this.managerIdList = managerIdList;
    }

    public ArrayList<Integer> getManagerIdList() {
        return this.managerIdList;
    }

    public void setTopMsgList(ArrayList<ChatroomTopMessageInfo> msgList) {
        this.topMsgList = msgList;
    }

    public ArrayList<ChatroomTopMessageInfo> getTopMsgList() {
        return this.topMsgList;
    }
}
