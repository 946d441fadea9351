/*
 * One page of comments parsed from JSON. getCommentList returns the commentInfoList field, which
 * is null when the key is absent.
 */
package com.ixviria.star.data.bean;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class CommentInfoGroup extends BaseInfoGroup {

    private ArrayList<CommentInfo> commentInfoList;

    public ArrayList<CommentInfo> getCommentList() {
        return commentInfoList;
    }
}
