/*
 * One comment on an opus: its id, the opus id, a type code, the text, the commenting user, the
 * user being replied to, and the time.
 */
package com.ixviria.star.data.bean;

public class CommentInfo extends BaseInfo {
    /**
     * Codes for commentType: 1 is normal and 2 is reward. setCommentType stores any int without
     * checking it against these codes.
     */
    public static final int  TYPE_NORMAL          = 1;
    public static final int  TYPE_REWARD          = 2;

    private long id; // 评论ID
    private long opusId; // 作品ID
    private int  commentType; // 评论类型：1：普通评论，2：悬赏评论
    private String comments; // 评论内容

    private UserInfo userBasicInfo; // 评论用户

    private UserInfo parentCommentUserBasicInfo; // 回复用户

    private String  commentTime; // 评论时间

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return this.id;
    }

    public void setOpusId(long id) {
        this.opusId = id;
    }

    public long getOpusId() {
        return this.opusId;
    }

    public void setCommentType(int type) {
        this.commentType = type;
    }

    public int getCommentType() {
        return this.commentType;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getComments() {
        return this.comments;
    }

    /**
     * The setter is named setUseInfo while the getter is getUserInfo. Both read or write
     * userBasicInfo, so a search for setUserInfo will not find it.
     */
    public void setUseInfo(UserInfo userInfo) {
        this.userBasicInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return this.userBasicInfo;
    }

    public void setParentCommentUserInfo(UserInfo userInfo) {
        this.parentCommentUserBasicInfo = userInfo;
    }

    public UserInfo getParentCommentUserInfo() {
        return this.parentCommentUserBasicInfo;
    }

    public void setCommentTime(String time) {
        this.commentTime = time;
    }

    public String getCommentTime() {
        return this.commentTime;
    }
}
