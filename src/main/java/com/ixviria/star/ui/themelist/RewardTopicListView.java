/*
 * Shows a topic's hot opuses through a TopicListAdapter, in the same request-and-callback cycle as
 * the newest list. Type 1 means a refresh and type 2 a load-more. Showing the page logs an event
 * chosen by the topic type, and hiding it stops media playback.
 */
package com.ixviria.star.ui.themelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.ixviria.star.R;
import com.ixviria.star.component.video.SingleMediaPlayer3;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.share.TopicNavigator;

/**
 * @description 话题下热门动态列表
 **/
public class RewardTopicListView extends TopicListView implements ResponseCallback
{
	public RewardTopicListView(Context context)
	{
		super(context);
		
		setCanLoadMore(true);

		// The anonymous subclass only delegates makeHeaderView to super, so the header is built
		// exactly as in TopicListAdapter.
		adapter = new TopicListAdapter(this, getContext())
		{
			@Override
			protected View makeHeaderView(View emptyView)
			{
				return super.makeHeaderView(emptyView);
			}			
		};
		
		setAdapter(adapter);

		updateFooterState();
	}

	@Override
	public void initAnimations(int delayMillis) {
		if (adapter != null) {
			opuses = DataManager.getInstance().getOpusListManager().getTopicHotOpus();		
			
			if(opuses == null || opuses.size() == 0)
				DataManager.getInstance().getOpusListManager().refreshTopicHotOpus(1, this);
			
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onPageShow()
	{
		if(topic != null)
		{
			if(topic.getType() == 2)
				TopicNavigator.trackVisit(getContext(), "click_offer_reward_topic_hot");	
			else
				TopicNavigator.trackVisit(getContext(), "click_normal_topic_hot");
			
			// super.onPageShow runs only when topic is non-null, so with no topic the whole
			// page-show step is skipped.
			super.onPageShow();
		}
	}
	
	@Override
	public void onPageHide() 
	{		
		// Calls SingleMediaPlayer3.stopCurrent and does not call super.onPageHide.
		SingleMediaPlayer3.stopCurrent();
	}
	
	public TopicListAdapter adapter;
	/**
	 * Field initializers run after super(context) returns and before the rest of the constructor,
	 * so getContext is already usable here.
	 */
	private View rewardEmptyView = LayoutInflater.from(getContext()).inflate(R.layout.theme_reward_rude_text_view, null);

	@Override
	public void setupFooter() {
		DataManager.getInstance().getOpusListManager().loadMoreTopicHotOpus(2, this);
	}
	
	@Override
	public void onSuccess(ParseResult result) {
			autoLoadEnabled = true;
			boolean hasMoreData = DataManager.getInstance().getOpusListManager().hasMoreTopicHotOpus();
			
			// The list is re-read from the manager instead of merged, so refresh and load-more
			// share this path.
			opuses = DataManager.getInstance().getOpusListManager().getTopicHotOpus();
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
			
			// On error the current opuses stay and only the footer states are closed.
			setCanLoadMore(opuses.size() > 0);
	
			if (result.getType() == 1) {
				finishRefreshSetMore(false, false);		
			} else if (result.getType() == 2) {
				finishLoadMoreSetMore(false, false);
			}
	}
}
