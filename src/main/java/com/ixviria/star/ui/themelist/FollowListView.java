/*
 * Shows the list of new opuses from followed topics, backed by the shared opus list manager, with
 * this view registered as the response callback. initAnimations reads the cached list and fires a
 * refresh (request type 1) only when that list is null or empty. The inherited load-more listener
 * reaches setupFooter, which asks for the next page as type 2. Both callbacks switch on that type
 * to close the matching refresh or load-more state, and they set autoLoadEnabled so the adapter
 * may show its empty-data row.
 */
package com.ixviria.star.ui.themelist;

import android.content.Context;

import com.ixviria.star.component.video.SingleMediaPlayer3;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.share.TopicNavigator;

public class FollowListView extends TopicListView implements ResponseCallback {
    public TopicListAdapter topicAdapter;

    public FollowListView(Context context) {
        super(context);
        // Load-more is enabled here, but onSuccess and onError turn it off again whenever the list
        // comes back empty.
        setCanLoadMore(true);
        this.topicAdapter = new TopicListAdapter(this, getContext());
        setAdapter(this.topicAdapter);
        updateFooterState();
    }

    @Override
    public void initAnimations(int playTime) {
        if (this.topicAdapter != null) {
            this.opuses = DataManager.getInstance().getOpusListManager().getTopicFollowedNewOpus();
            if (this.opuses == null || this.opuses.size() == 0) {
                DataManager.getInstance().getOpusListManager().refreshTopicFollowedNewOpus(1, this);
            }
            this.topicAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPageShow() {
        // Tracking and the base page-show logic run only once a topic has been set; with no topic,
        // nothing happens.
        if (this.topic != null) {
            if (this.topic.getType() == 2) {
                TopicNavigator.trackVisit(getContext(), "click_offer_reward_topic_follow");
            } else {
                TopicNavigator.trackVisit(getContext(), "click_normal_topic_follow");
            }
            super.onPageShow();
        }
    }

    @Override
    public void onPageHide() {
        // Hiding the page stops the currently playing media through the shared single-player
        // helper.
        SingleMediaPlayer3.stopCurrent();
    }

    @Override
    public void setupFooter() {
        DataManager.getInstance().getOpusListManager().loadMoreTopicFollowedNewOpus(2, this);
    }

    @Override
    public void onSuccess(ParseResult parseResult) {
        this.autoLoadEnabled = true;
        boolean more = DataManager.getInstance().getOpusListManager().hasMoreTopicFollowedNewOpus();
        this.opuses = DataManager.getInstance().getOpusListManager().getTopicFollowedNewOpus();
        setCanLoadMore(this.opuses.size() > 0);
        if (parseResult.getType() == 1) {
            finishRefreshSetMore(true, more);
        } else if (parseResult.getType() == 2) {
            finishLoadMoreSetMore(true, more);
        }
        this.topicAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(ParseResult parseResult) {
        this.autoLoadEnabled = true;
        setCanLoadMore(this.opuses.size() > 0);
        if (parseResult.getType() == 1) {
            finishRefreshSetMore(false, false);
        } else if (parseResult.getType() == 2) {
            finishLoadMoreSetMore(false, false);
        }
    }
}
