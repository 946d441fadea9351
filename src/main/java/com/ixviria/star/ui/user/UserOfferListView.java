/*
 * Offered-rewards page that keeps the reward topics loaded through the topic repository and hands
 * them to UserOfferAdapter with setTopics after each change. initAnimations stores the user id and
 * shows the cached list or requests the first page with type 1; setupFooter requests with type 2.
 * Both responses come back with that type to close the matching refresh or load-more state.
 */
package com.ixviria.star.ui.user;

import android.content.Context;

import com.ixviria.star.data.bean.TopicInfo;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.share.TopicNavigator;
import com.ixviria.star.ui.tablistview.TabBaseListView;

import java.util.ArrayList;

/**
 * 悬赏界面
 * 
 */
public class UserOfferListView extends TabBaseListView implements
		ResponseCallback {

	ArrayList<TopicInfo> offers = new ArrayList<TopicInfo>();
	private UserOfferAdapter adapter;
	private int userId;

	public UserOfferListView(Context context) {
		super(context);
		setCanLoadMore(true);
		adapter = new UserOfferAdapter(this,getContext());
		setAdapter(adapter);
		updateFooterState();
	}

	@Override
	public void onPageShow() {
		// Records a visit under a fixed event key whenever onPageShow runs.
		super.onPageShow();
		TopicNavigator.trackVisit(getContext(),"click_self_detail_offer_reward_tab");
	}

	@Override
	public void setupFooter() {
		DataManager.getInstance().getTopicRepository()
				.loadUserNewRewardTopics(2, this, userId, 4);
	}

	@Override
	public int getCount() {
		return offers.size();
	}

	@Override
	public void initAnimations(int userId) {
		this.userId = userId;
		offers = DataManager.getInstance().getTopicRepository().getUserNewRewardTopics();
		// A missing cache becomes an empty list so getCount and the size checks never see null.
		if (offers == null) {
			offers = new ArrayList<TopicInfo>();
		}
		if (offers.size() == 0) {
			DataManager.getInstance().getTopicRepository()
					.loadUserNewRewardTopics(1, this, this.userId, 4);
		}
		adapter.setTopics(offers);
	}


	@Override
	public void onSuccess(ParseResult result) {
		autoLoadEnabled = true; 
		boolean hasMore = DataManager.getInstance().getTopicRepository().hasMoreUserNewRewardTopics();
		offers = DataManager.getInstance().getTopicRepository().getUserNewRewardTopics();
		// Paging stays enabled only while the list is non-empty; hasMore decides whether the
		// finish call reports further pages.
		setCanLoadMore(offers.size() > 0);

		if (result.getType() == 1) {
			finishRefreshSetMore(true, hasMore);
		} else if (result.getType() == 2) {
			finishLoadMoreSetMore(true, hasMore);
		}
		
		adapter.setTopics(offers);
	}

	@Override
	public void onError(ParseResult result) {
		autoLoadEnabled = true; 
		// On failure the previous list is kept, and the finish call reports neither success nor
		// more pages.
		setCanLoadMore(offers.size() > 0);
		if (result.getType() == 1) {
			finishRefreshSetMore(false, false);
		} else if (result.getType() == 2) {
			finishLoadMoreSetMore(false, false);
		}
	}

}
