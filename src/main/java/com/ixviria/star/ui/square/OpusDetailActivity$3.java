package com.ixviria.star.ui.square;

import android.view.View;
import android.widget.AdapterView;

import com.ixviria.star.data.api.SessionHandler;
import com.ixviria.star.data.bean.CommentInfo;
import com.ixviria.star.data.manager.DataManager;

/**
 * Guests are sent to login. Others get the input replying to the tapped comment. getItem uses the
 * list's own adapter, which counts the header row, so positions line up.
 */
class OpusDetailActivity$3 implements AdapterView.OnItemClickListener {

    final com.ixviria.star.ui.square.OpusDetailActivity activity;

    OpusDetailActivity$3 (com.ixviria.star.ui.square.OpusDetailActivity opusdetailactivity) {
        activity = opusdetailactivity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        if(DataManager.getInstance().getSessionSync().isGuest()) {
            SessionHandler.startLoginActivity(activity);
            return;
        } else {
            CommentInfo comment = (CommentInfo) arg0.getAdapter().getItem(position);
            activity.commentInput.setVisibility(View.VISIBLE);
            activity.commentInput.setReplyTarget(activity.opusId, comment);
            return;
        }
    }
}
