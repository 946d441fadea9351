/*
 * Shows a topic's newest opuses through AllTopicAdapter, fed from the shared opus list manager.
 * Refreshes pass request type 1 and load-more passes type 2, with this view as the callback. The
 * callbacks read the type back to close the matching refresh or load-more state.
 */
package com.ixviria.star.ui.themelist;

import android.content.Context;

import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.share.TopicNavigator;

/**
 * @description 话题下全部动态列表
 **/
public class AllTopicListView extends TopicListView implements ResponseCallback {
	public AllTopicListView(Context context) {
		super(context);
		
		setCanLoadMore(true);
		
		adapter = new AllTopicAdapter(this, getContext());
		setAdapter(adapter);
		
		updateFooterState();
	}

	@Override
	public void initAnimations(int delayMillis) {
		// Takes the cached list and requests a first page only when the cache is null or empty.
		opuses = DataManager.getInstance().getOpusListManager().getTopicNewOpus();
		
		if(opuses == null || opuses.size() == 0)
			DataManager.getInstance().getOpusListManager().refreshTopicNewOpus(1, this);
		
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onPageShow() {
		
		if(topic != null)
		{
			if(topic.getType() == 2)
				TopicNavigator.trackVisit(getContext(), "click_reward_topic_detail_tab_all");
			else
				TopicNavigator.trackVisit(getContext(), "click_normal_topic_detail_tab_all");
		}
		
		super.onPageShow();
	}

	public AllTopicAdapter adapter;

	@Override
	public void setupFooter() {
		// Load-more is requested with type 2, which onSuccess and onError read back.
		DataManager.getInstance().getOpusListManager().loadMoreTopicNewOpus(2, this);
	}

	@Override
			public void onSuccess(ParseResult result) {
				// Set on any response, which lets the adapter switch an empty list from filler
				// rows to the no-data view.
				autoLoadEnabled = true;
				
				boolean hasMoreData = DataManager.getInstance().getOpusListManager().hasMoreTopicNewOpus();
				
				opuses = DataManager.getInstance().getOpusListManager().getTopicNewOpus();
				// Load-more stays enabled only while at least one opus is present.
				setCanLoadMore(opuses.size() > 0);
		
				if (result.getType() == 1) {
					finishRefreshSetMore(true, hasMoreData);
				} else if (result.getType() == 2) {
					finishLoadMoreSetMore(true, hasMoreData);
				}
		
				adapter.notifyDataSetChanged();
	}

	@Override
			public void onError(ParseResult result) {
				autoLoadEnabled = true;
				
				// On failure the existing opuses are kept and the adapter is not notified.
				setCanLoadMore(opuses.size() > 0);
		
				if (result.getType() == 1) {
					finishRefreshSetMore(false, false);
				} else if (result.getType() == 2) {
					finishLoadMoreSetMore(false, false);
				}
	}
}
