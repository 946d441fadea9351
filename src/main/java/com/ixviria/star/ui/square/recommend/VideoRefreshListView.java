/*
 * Extends the refresh list so that, once scrolling has settled, it finds the row whose center sits
 * nearest the list's center and, when Wi-Fi is connected or connecting, calls releasePlayer on
 * that row's TopicCardView. onScroll keeps centerChild up to date. A touch release,
 * updateHeaderState or finishRefreshSetMore starts a polling chain on scrollHandler. Each poll
 * compares getListScrollY with lastScrollY and either reposts itself or, when they match, acts on
 * centerChild.
 */
package com.ixviria.star.ui.square.recommend;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.ixviria.common.component.RefreshListView;
import com.ixviria.star.R;
import com.ixviria.star.ui.carditem.TopicCardView;

public class VideoRefreshListView extends RefreshListView {

	Handler scrollHandler;
	int lastScrollY;
	/**
	 * Stays null until onScroll runs with a non-null view; while null, a settled poll does
	 * nothing.
	 */
	View centerChild;

	private final int initialOffset = 0;

	public VideoRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Polls for the end of scrolling. All three constructors install the same logic, and the
		// no-argument Handler runs it on the looper of the thread that builds the view.
		scrollHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					if (lastScrollY == getListScrollY()) {
						if (centerChild != null) {
							boolean isNetWarn = setupFooter();
							if (isNetWarn) {
								View videoView = centerChild.findViewById(R.id.item_layout);
								if (videoView != null && (videoView instanceof TopicCardView)) {
									TopicCardView videoItemView = (TopicCardView) videoView;
									videoItemView.releasePlayer();
								}
							}
						}
					} else {
						// Still moving, so check again in 50 ms against the new position: 300 then
						// 340 reposts, and a following 340 counts as settled.
						scrollHandler.sendEmptyMessageDelayed(0, 50);
						lastScrollY = getListScrollY();
					}
				}
			}
		};
	}

	public VideoRefreshListView(Context context) {
		super(context);
		scrollHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					if (lastScrollY == getListScrollY()) {
						if (centerChild != null) {
							boolean isNetWarn = setupFooter();
							if (isNetWarn) {
								View videoView = centerChild.findViewById(R.id.item_layout);
								if (videoView != null && (videoView instanceof TopicCardView)) {
									TopicCardView videoItemView = (TopicCardView) videoView;
									videoItemView.releasePlayer();
								}
							}
						}
					} else {
						scrollHandler.sendEmptyMessageDelayed(0, 50);
						lastScrollY = getListScrollY();
					}

				}
			}
		};
	}

	public VideoRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scrollHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					if (lastScrollY == getListScrollY()) {
						if (centerChild != null) {
							boolean isNetWarn = setupFooter();
							if (isNetWarn) {
								View videoView = centerChild.findViewById(R.id.item_layout);
								if (videoView != null && (videoView instanceof TopicCardView)) {
									TopicCardView videoItemView = (TopicCardView) videoView;
									videoItemView.releasePlayer();
								}
							}
						}
					} else {
						scrollHandler.sendEmptyMessageDelayed(0, 50);
						lastScrollY = getListScrollY();
					}
				}
			}
		};
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		if (view != null) {
			// A child becomes centerChild only if its center lies closer than twice the list
			// height to the list center. The strict comparison below keeps the upper child on
			// ties.
			int minDis = getHeight() * 2;
			int childCount = view.getChildCount();
			for (int i = 0; i < childCount; i++) {
				View child = view.getChildAt(i);
				int position = view.getPositionForView(child);

				int thisCenter = child.getTop() + child.getHeight() / 2;
				int listCenter = getScrollY() + getHeight() / 2;
				int dis = Math.abs(listCenter - thisCenter);
				if (minDis > dis) {
					minDis = dis;
					centerChild = child;
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// Dropping any queued poll keeps a single chain running, restarted from the position
			// recorded here.
			scrollHandler.removeMessages(0);
			scrollHandler.sendEmptyMessageDelayed(0, 100);
			lastScrollY = getListScrollY();
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Estimates scroll distance by assuming every row is as tall as the first visible one:
	 * position 3, height 200 and top -50 give 650. Returns 0 when there are no children.
	 */
	public int getListScrollY() {
		int top = 0;
		View v = getChildAt(0);
		if (v != null) {
			int firstVisiblePosition = getFirstVisiblePosition();
			int firstTop;
			firstTop = initialOffset;
			top = -v.getTop() + firstVisiblePosition * v.getHeight() + firstTop;

		}
		return top;
	}

	public boolean setupFooter() {
		NetworkInfo.State wifi = ((ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI)
				.getState();// 获取网络的连接情况
		// Only the CONNECTED and CONNECTING Wi-Fi states yield true, and that result decides
		// whether the handler releases the player.
		if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
			// wifi网络
			return true;
		}
		return false;
	}

	/**
	 * Restarts the settle check with a 1000 ms delay, replacing any pending poll.
	 */
	public void updateHeaderState() {
		scrollHandler.removeMessages(0);
		scrollHandler.sendEmptyMessageDelayed(0, 1000);
		lastScrollY = getListScrollY();
	}

	@Override
	public void finishRefreshSetMore(boolean isMore, boolean isRefresh) {
		// The check is rescheduled only after the superclass has finished its refresh handling.
		super.finishRefreshSetMore(isMore, isRefresh);
		scrollHandler.removeMessages(0);
		scrollHandler.sendEmptyMessageDelayed(0, 1000);
		lastScrollY = getListScrollY();
	}
}
