package com.ixviria.star.data.bean;

/**
 * A comment message about an opus; the opus and user fields come from MessageOpusInfo.
 */
public class MessageOpusCommentInfo extends MessageOpusInfo {

    private String comment;

    /**
     * Reads 0 until set, since a primitive long cannot be null.
     */
    private long parentCommentId;

    /**
     * @param aComment The comment to set.
     */
    public void setComment(String aComment) {
        comment = aComment;
    }

    /**
     * @return Returns the comment.
     */
    public String getComment() {
        return comment;
    }

    /**
     * @param aParentCommentId The parentCommentId to set.
     */
    public void setParentCommentId(long aParentCommentId) {
        parentCommentId = aParentCommentId;
    }

    /**
     * @return Returns the parentCommentId.
     */
    public long getParentCommentId() {
        return parentCommentId;
    }
}
