/*
 * Shows one user's works in a paged tab list backed by the opus list manager in DataManager.
 * initAnimations must be called with the user id first: it takes the cached list and starts a
 * refresh request only when nothing is cached. Responses come back through this class's
 * ResponseCallback methods, which replace opusList from the manager, end the refresh or load-more
 * state and notify UserOpusAdapter, which reads opusList directly.
 */
package com.ixviria.star.ui.user;

import android.content.Context;
import android.widget.AbsListView;

import com.ixviria.star.data.bean.OpusInfo;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.share.TopicNavigator;
import com.ixviria.star.ui.square.recommend.VideoCardListView;
import com.ixviria.star.ui.tablistview.TabBaseAdapter;

import java.util.ArrayList;

public class UserOpusListView extends VideoCardListView implements ResponseCallback {
  /**
   * Package-private so UserOpusAdapter can read it; it is reassigned whole rather than changed in
   * place.
   */
  ArrayList<OpusInfo> opusList = new ArrayList<OpusInfo>();
  private TabBaseAdapter adapter;
  private int userId;


  public UserOpusListView(Context context) {
    super(context);
    this.setCanLoadMore(true);
    adapter = new UserOpusAdapter(this, getContext());
    this.setAdapter(adapter);

    this.updateFooterState();
  }

  @Override
  public void onPageShow() {
    super.onPageShow();
    TopicNavigator.trackVisit(getContext(), "click_self_detail_opus_tab");
  }

  @Override
  public void setupFooter() {
    // Requests the next page, type 2, for the user id stored by initAnimations.
    DataManager.getInstance().getOpusListManager().loadUserNewOpus(2, this, userId);
  }

  @Override
  public int getCount() {
    // Counts data items only; the adapter's own count adds the spacer and padding rows.
    return opusList.size();
  }

  @Override
  public void initAnimations(int userId) {
    this.userId = userId;
    opusList = DataManager.getInstance().getOpusListManager().getUserNewOpus(this.userId);
    if (opusList == null) {
      opusList = new ArrayList<OpusInfo>();
    }
    if (opusList.size() == 0) {
      // Type 1 marks this as a refresh, so onSuccess ends it with finishRefreshSetMore.
      DataManager.getInstance().getOpusListManager().loadUserNewOpus(1, this, this.userId);
    }
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onSuccess(ParseResult result) {
    autoLoadEnabled = true;
    boolean hasMore = DataManager.getInstance().getOpusListManager().hasMoreUserNewOpus();
    opusList = DataManager.getInstance().getOpusListManager().getUserNewOpus(this.userId);
    // Load-more stays off while the list is empty.
    setCanLoadMore(opusList.size() > 0);
    // 1 is a refresh, 2 a load-more request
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
    // On failure the current list is kept and both completion calls report no further data.
    setCanLoadMore(opusList.size() > 0);
    if (result.getType() == 1) {
      finishRefreshSetMore(false, false);
    } else if (result.getType() == 2) {
      finishLoadMoreSetMore(false, false);
    }
  }

  @Override
  public void onScroll(AbsListView absListView, int i, int i2, int i3) {
    super.onScroll(absListView, i, i2, i3);
  }
}
