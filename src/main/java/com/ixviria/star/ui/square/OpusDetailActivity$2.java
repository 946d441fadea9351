package com.ixviria.star.ui.square;

import com.ixviria.star.ui.comment.OnCommentListener;

/**
 * After a send, rewrites the header count from opus.getCommentNum() in the same format
 * bindOpusData uses.
 */
class OpusDetailActivity$2 implements OnCommentListener {

    final com.ixviria.star.ui.square.OpusDetailActivity activity;

    OpusDetailActivity$2 (com.ixviria.star.ui.square.OpusDetailActivity opusdetailactivity) {
        activity = opusdetailactivity;
    }

    @Override
    public void onCommentSent() {
        activity.commentNumText.setText((new StringBuilder()).append("用户评论 ").append(activity.opus.getCommentNum()).append(" 条").toString());
    }
}
