/*
 * Liked-works page for one user, reading the liked list from the opus list manager and letting
 * UserLikeAdapter draw it. initAnimations, called by the container with the user id, shows a
 * cached list or requests the first page with type 1; setupFooter requests with type 2. Each
 * response returns with its type, which picks whether the refresh or the load-more state is
 * finished, and sets autoLoadEnabled so the adapter may show its empty-data row.
 */
package com.ixviria.star.ui.user;

import android.content.Context;
import android.util.AttributeSet;

import com.ixviria.star.data.bean.OpusInfo;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.ui.square.recommend.VideoCardListView;
import com.ixviria.star.ui.tablistview.TabBaseAdapter;

import java.util.ArrayList;

public class UserListViewLike extends VideoCardListView implements ResponseCallback {

	/**
	 * Package-private so UserLikeAdapter can read it; each load replaces the reference instead of
	 * adding to the list.
	 */
	ArrayList<OpusInfo> likes = new ArrayList<OpusInfo>();
	private TabBaseAdapter adapter;
	private int userId;

	public UserListViewLike(Context context, AttributeSet set) {
		super(context, set);
	}

	public UserListViewLike(Context context) {
		super(context);
		setCanLoadMore(true);
		adapter = new UserLikeAdapter(this, getContext());
		setAdapter(adapter);
		updateFooterState();
	}

	@Override
	public void initAnimations(int userId) {
		this.userId = userId;
		likes = DataManager.getInstance().getOpusListManager().getUserNewLikeOpus(this.userId);
		if (likes == null || likes.size() == 0) {
			DataManager.getInstance().getOpusListManager().loadUserNewLikeOpus(1, UserListViewLike.this, this.userId);
		}
		adapter.notifyDataSetChanged();
	}

	
	@Override
	public void onPageShow() {
		super.onPageShow();
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public void setupFooter() {
		DataManager.getInstance().getOpusListManager().loadUserNewLikeOpus(2, UserListViewLike.this, userId);
	}

	@Override
	public void onSuccess(ParseResult result) {
		autoLoadEnabled = true;
		boolean hasMore = DataManager.getInstance().getOpusListManager().hasMoreUserNewLikeOpus();
		likes = DataManager.getInstance().getOpusListManager().getUserNewLikeOpus(userId);
		// Paging stays enabled only while at least one like is present, whereas hasMore tells the
		// finish call whether further pages exist.
		setCanLoadMore(likes.size() > 0);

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
		// A failed load keeps the previous list, which may still be the null taken from the cache
		// in initAnimations, hence the null check.
		setCanLoadMore(likes != null && likes.size() > 0);
		if (result.getType() == 1) {
			finishRefreshSetMore(false, false);
		} else if (result.getType() == 2) {
			finishLoadMoreSetMore(false, false);
		}
	}

}
