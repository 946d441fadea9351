package com.ixviria.star.data.bean;

/**
 * Holds one unread counter per message type. Type codes 1 to 5 have the same values as
 * NotificationInfo.TYPE_COMMENT through TYPE_NOTIFY.
 */
public class MessageUnreadInfo extends BaseInfo {

    private int commentNum;

    private int praiseNum;

    private int tipNum;

    private int friendNum;

    private int noticeNum;

    private long maxMessageId;

    /**
     * @param aCommentNum The commentNum to set.
     */
    public void setCommentNum(int aCommentNum) {
        commentNum = aCommentNum;
    }

    /**
     * @return Returns the commentNum.
     */
    public int getCommentNum() {
        return commentNum;
    }

    /**
     * @param aPraiseNum The praiseNum to set.
     */
    public void setPraiseNum(int aPraiseNum) {
        praiseNum = aPraiseNum;
    }

    /**
     * @return Returns the praiseNum.
     */
    public int getPraiseNum() {
        return praiseNum;
    }

    /**
     * @param aTipNum The tipNum to set.
     */
    public void setTipNum(int aTipNum) {
        tipNum = aTipNum;
    }

    /**
     * @return Returns the tipNum.
     */
    public int getTipNum() {
        return tipNum;
    }

    /**
     * @param aFriendNum The friendNum to set.
     */
    public void setFriendNum(int aFriendNum) {
        friendNum = aFriendNum;
    }

    /**
     * @return Returns the friendNum.
     */
    public int getFriendNum() {
        return friendNum;
    }

    /**
     * @param aNoticeNum The noticeNum to set.
     */
    public void setNoticeNum(int aNoticeNum) {
        noticeNum = aNoticeNum;
    }

    /**
     * @return Returns the noticeNum.
     */
    public int getNoticeNum() {
        return noticeNum;
    }

    /**
     * @param aMaxMessageId The maxMessageId to set.
     */
    public void setMaxMessageId(long aMaxMessageId) {
        maxMessageId = aMaxMessageId;
    }

    /**
     * @return Returns the maxMessageId.
     */
    public long getMaxMessageId() {
        return maxMessageId;
    }

    /**
     * Sum of all five counters: 3 comments, 2 praises and 1 notice give 6. The int sum can
     * overflow if the counts are very large.
     */
    public int getUnreadCount() {
        return commentNum + praiseNum + tipNum + friendNum + noticeNum;
    }

    /**
     * Any code outside 1 to 5 returns 0 rather than throwing.
     */
    public int getUnreadCount(int aMessageType) {
        if (1 == aMessageType) {
            return commentNum;
        } else if (2 == aMessageType) {
            return praiseNum;
        } else if (3 == aMessageType) {
            return tipNum;
        } else if (4 == aMessageType) {
            return friendNum;
        } else if (5 == aMessageType) {
            return noticeNum;
        }
        return 0;
    }

    /**
     * Codes outside 1 to 5 change nothing. maxMessageId is never reset here.
     */
    public void clearUnreadCount(int aMessageType) {
        if (1 == aMessageType) {
            commentNum = 0;
        } else if (2 == aMessageType) {
            praiseNum = 0;
        } else if (3 == aMessageType) {
            tipNum = 0;
        } else if (4 == aMessageType) {
            friendNum = 0;
        } else if (5 == aMessageType) {
            noticeNum = 0;
        }
    }

}
