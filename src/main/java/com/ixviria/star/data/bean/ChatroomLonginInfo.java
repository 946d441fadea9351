/*
 * Holds the result of entering a chat room: the room id, whether this is the first join, and the
 * last login time as a string.
 */
package com.ixviria.star.data.bean;

public class ChatroomLonginInfo extends BaseInfo {
    private long   id;                  // 聊天室ID
    private int    isFirstJoin;         // 是否第一次加入房间： 1：是， 0: 否
    private String lastLoginChatTime;   // 最后登陆时间

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return this.id;
    }

    /**
     * Stored as 1 or 0. isFirstJoin() reports true only for 1.
     */
    public void setFirstJoin(boolean isFirst) {
        this.isFirstJoin = isFirst ? 1 : 0;
    }

    public boolean isFirstJoin() {
        return this.isFirstJoin == 1;
    }

    public void setLastLoginChatTime(String time) {
        this.lastLoginChatTime = time;
    }

    public String getLastLoginChatTime() {
        return this.lastLoginChatTime;
    }
}
