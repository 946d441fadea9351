package com.ixviria.star.ui.square;

import com.ixviria.common.component.OnLoadMoreListener;
import com.ixviria.star.data.manager.DataManager;

/**
 * Load-more asks for the next comment page with tag 3. The reply arrives in onSuccess or onError.
 */
class OpusDetailActivity$4 implements OnLoadMoreListener {

    final com.ixviria.star.ui.square.OpusDetailActivity activity;

    OpusDetailActivity$4 (com.ixviria.star.ui.square.OpusDetailActivity opusdetailactivity) {
        activity = opusdetailactivity;
    }

    @Override
    public void onLoadMore() {
        DataManager.getInstance().getRankService().loadComment(3, activity, activity.opusId);
    }
}
