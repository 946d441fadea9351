/*
 * Page listing a user's works from the opus list manager's adopted-opus cache, drawn by
 * OpusAdapter. initAnimations stores the user id and either shows the cached list or requests the
 * first page with type 1; setupFooter requests with type 2. Each response arrives with its type,
 * finishes the matching refresh or load-more state and sets autoLoadEnabled; only success notifies
 * the adapter.
 */
package com.ixviria.star.ui.user;

import android.content.Context;

import com.ixviria.star.data.bean.OpusInfo;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.share.TopicNavigator;
import com.ixviria.star.ui.square.recommend.VideoCardListView;
import com.ixviria.star.ui.tablistview.TabBaseAdapter;

import java.util.ArrayList;

public class UserOfferToMeListView extends VideoCardListView implements
		ResponseCallback {
	/**
	 * Replaced, not extended, on each load; getCount reports its size.
	 */
	ArrayList<OpusInfo> rewards = new ArrayList<OpusInfo>();
	private int userId;
	private TabBaseAdapter adapter;

	public UserOfferToMeListView(Context context) {
		super(context);
		setCanLoadMore(true);
		adapter = new OpusAdapter(this, getContext());
		setAdapter(adapter);
		updateFooterState();
	}

	@Override
	public void onPageShow() {
		super.onPageShow();
		// Records a visit under a fixed event key whenever onPageShow runs.
		TopicNavigator.trackVisit(getContext(),"click_self_detail_reward_tab");
	}
	
	@Override
	public void setupFooter() {
		DataManager.getInstance().getOpusListManager()
				.loadUserNewBeenAdoptedOpus(2, this, userId);
	}

	@Override
	public int getCount() {
		return rewards.size();
	}

	@Override
	public void initAnimations(int userId) {
		this.userId = userId;
		rewards = DataManager
				.getInstance().getOpusListManager().getUserNewBeenAdoptedOpus(this.userId);
		// A null cache entry becomes an empty list so getCount and the size checks never see null.
		if (rewards == null) {
			rewards = new ArrayList<OpusInfo>();
		}
		// A load is requested only when the cached list for this user is missing or empty.
		if (rewards.size() == 0) {
			DataManager.getInstance()
					.getOpusListManager().loadUserNewBeenAdoptedOpus(1, this, this.userId);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onSuccess(ParseResult result) {
		autoLoadEnabled = true;
		boolean hasMore = DataManager.getInstance()
				.getOpusListManager().hasMoreUserNewBeenAdoptedOpus();
		rewards = DataManager
				.getInstance().getOpusListManager().getUserNewBeenAdoptedOpus(userId);

		// Paging stays enabled only while the list is non-empty; hasMore tells the finish call
		// whether further pages exist.
		setCanLoadMore(rewards.size() > 0);

		if (result.getType() == 1) {
			finishRefreshSetMore(true, hasMore);
		} else if (result.getType() == 2) {
			finishLoadMoreSetMore(true, hasMore);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onError(ParseResult result) {
		autoLoadEnabled = true;
		// A failed load keeps the previous list and notifies nothing, so the rows already shown
		// stay as they are.
		setCanLoadMore(rewards.size() > 0);
		if (result.getType() == 1) {
			finishRefreshSetMore(false, false);
		} else if (result.getType() == 2) {
			finishLoadMoreSetMore(false, false);
		}
	}
}
