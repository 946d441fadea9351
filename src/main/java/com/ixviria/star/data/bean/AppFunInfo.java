/*
 * A read-only bean whose fields get values only through deserialization, as Gson matches JSON keys
 * to the field names. A field missing from the JSON keeps its default, null for the strings and 0
 * for the numbers. A caller reading the arguments for one actType must therefore treat the other
 * fields as unset.
 */
package com.ixviria.star.data.bean;

/**
 * 网页调起的应用功能: actType picks the function, the other fields are its arguments.
 */
@SuppressWarnings("serial")
public class AppFunInfo extends BaseInfo {

    private int actType;
    private int userId;
    private String title;
    private String content;
    private String url;
    private String imageUrl;
    private long opusId;
    private long topicId;
    private String commentText;
    private long parentCommentId;
    private int parentCommentUserId;

    public int getActType() {
        return actType;
    }

    public int getUserId() {
        return userId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public long getOpusId() {
        return opusId;
    }

    public long getTopicId() {
        return topicId;
    }

    public String getCommentText() {
        return commentText;
    }

    public long getParentCommentId() {
        return parentCommentId;
    }

    public int getParentCommentUserId() {
        return parentCommentUserId;
    }
}
