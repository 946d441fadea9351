/*
 * Tracks which child sits nearest the vertical centre of the list and, once scrolling has settled,
 * calls releasePlayer on that child's TopicCardView if Wi-Fi is connected or connecting. A settle
 * check is scheduled when the finger lifts and after each refresh. The handler compares the
 * estimated scroll offset with the one recorded when the check was scheduled, and keeps polling
 * every 50 ms until they match. lastScrollY and centerView are the state shared by the scroll,
 * touch, refresh and handler paths.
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

import com.ixviria.star.R;
import com.ixviria.star.ui.carditem.TopicCardView;
import com.ixviria.star.ui.tablistview.TabBaseListView;

public class VideoCardListView extends TabBaseListView {
    /**
     * Scroll offset from getListScrollY, recorded when the latest settle check was scheduled.
     */
    int lastScrollY;
    private final int headerOffset = 0;
    /**
     * The child found closest to the list centre by the last onScrollChanged pass. It keeps its
     * old value when the list has no children.
     */
    View centerView;

    public VideoCardListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoCardListView(Context context) {
        super(context);
    }

    @Override
    public void setupFooter() {
    }

    @Override
    public void initAnimations(int duration) {
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        int childCount = getChildCount();
        // Starts at twice the list height, so any child whose centre lies within that distance of
        // the list centre can replace it.
        int difMin = getHeight() * 2;
        // Remember the child closest to the vertical center of the list
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            getPositionForView(child);
            // Child tops are in list coordinates, so this compares each child's centre with
            // getScrollY() plus half the list height. Ties keep the earlier child because the
            // comparison is strict.
            int distance = Math.abs(getScrollY() + getHeight() / 2
                    - (child.getTop() + child.getHeight() / 2));
            if (difMin > distance) {
                difMin = distance;
                centerView = child;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Drops any pending check so only one settle check runs per lift. It then records
                // the offset the check will compare against 100 ms later.
                scrollHandler.removeMessages(0);
                scrollHandler.sendEmptyMessageDelayed(0, 100);
                lastScrollY = getListScrollY();
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Created with the no-argument Handler constructor, so messages run on the looper of the
     * thread that constructs the view.
     */
    Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Act only once the scroll position has stopped changing
                if (lastScrollY == getListScrollY()) {
                    if (centerView != null) {
                        // The centre card's player is released only with Wi-Fi connected or
                        // connecting, and only if its item_layout is a TopicCardView.
                        if (updateHeaderState()) {
                            View layout = centerView.findViewById(R.id.item_layout);
                            if (layout != null && layout instanceof TopicCardView) {
                                ((TopicCardView) layout).releasePlayer();
                            }
                        }
                    }
                } else {
                    // The list is still moving, so the new offset is recorded and checked again in
                    // 50 ms, repeating until two readings match.
                    scrollHandler.sendEmptyMessageDelayed(0, 50);
                    lastScrollY = getListScrollY();
                }
            }
        }
    };

    /**
     * Estimates the offset from the first visible child alone, assuming every row has that child's
     * height. For example, first visible position 3, row height 200 px and top -50 px give 50 +
     * 600 = 650. Returns 0 when there are no children.
     */
    public int getListScrollY() {
        View c = getChildAt(0);
        if (c == null)
            return 0;
        int firstVisiblePostion = getFirstVisiblePosition();
        int top = c.getTop();
        return -top + firstVisiblePostion * c.getHeight();
    }

    /**
     * Returns true when the Wi-Fi network state is CONNECTED or CONNECTING, and false for any
     * other state.
     */
    public boolean updateHeaderState() {
        ConnectivityManager connMgr = (ConnectivityManager) getContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo netWorkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo.State state = netWorkInfo.getState();
        return state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING;
    }

    @Override
    public void finishRefreshSetMore(boolean isSuccess, boolean isMoreData) {
        super.finishRefreshSetMore(isSuccess, isMoreData);
        // After new data, the settle check waits a full second, replacing any pending one, and
        // compares against the offset recorded here.
        scrollHandler.removeMessages(0);
        scrollHandler.sendEmptyMessageDelayed(0, 1000);
        lastScrollY = getListScrollY();
    }
}
