/*
 * A ViewPager that moves forward one page on a timer and jumps from the last page back to the
 * first. startAutoScrollWithDelay posts a SCROLL_WHAT message to AutoScrollHandler, which scrolls
 * and calls scheduleDefaultScroll to queue the next step. While autoScrolling is set, a touch
 * press cancels the pending step and a release or cancel queues it again after 4000 ms. The
 * scroller is swapped at construction so the handler can change how long each scroll takes.
 */
package com.ixviria.common.component.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import com.ixviria.common.component.FixedSpeedScroller;

import java.lang.reflect.Field;

public class AutoScrollViewPager extends ViewPager {

	private boolean autoScrolling;

	private AutoScrollHandler handler;
	
	/**
	 * Package-private so AutoScrollHandler can change its duration factor; it may stay null if the
	 * reflective swap fails.
	 */
	FixedSpeedScroller scroller;

	public AutoScrollViewPager(Context context) {
		super(context);
		initAutoScroll();
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAutoScroll();
	}

	private void initAutoScroll() {
		handler = new AutoScrollHandler(this);
		replaceScroller();
	}
	
	// Swaps ViewPager's private scroller for one whose scroll speed can be changed
	@SuppressWarnings("unchecked")
	private void replaceScroller(){
		try {
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			Field sInterpolator = ViewPager.class.getDeclaredField("sInterpolator");
			sInterpolator.setAccessible(true);

			scroller = new FixedSpeedScroller(getContext(), (Interpolator) sInterpolator.get(null));
			mScroller.set(this, scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}  
	}

	public void startAutoScroll() {
		startAutoScrollWithDelay(4000);
	}

	public void startAutoScrollWithDelay(long delayTimeInMills) {
		// With fewer than two pages the loop is not started and autoScrolling keeps its previous
		// value.
		if (getAdapter().getCount() <= 1)
			return;

		autoScrolling = true;

		scheduleNextScroll(delayTimeInMills);
	}

	private void scheduleNextScroll(long delayTimeInMills) {
		// Removing before sending keeps at most one scroll pending, so repeated starts or touch
		// releases never stack timers.
		handler.removeMessages(AutoScrollHandler.SCROLL_WHAT);
		handler.sendEmptyMessageDelayed(AutoScrollHandler.SCROLL_WHAT, delayTimeInMills);
	}

	public void stopAutoScroll() {
		autoScrolling = false;
		handler.removeMessages(AutoScrollHandler.SCROLL_WHAT);
	}

	final void scheduleDefaultScroll() {
		long defaultDelayMills = 4000;
		scheduleNextScroll(defaultDelayMills);
	}

	public void scrollToNextItem() {
		PagerAdapter adapter = getAdapter();
		int itemCount = adapter.getCount();
		if (adapter != null && itemCount > 1) {
			int nextPos = getCurrentItem() + 1;
			if (nextPos < 0) {
				setCurrentItem(itemCount - 1, false);
			} else if (nextPos == itemCount) {
				// Past the last page, the pager jumps to page 0 without animation; for example,
				// with 5 pages and page 4 showing, nextPos is 5, so page 0 is shown.
				setCurrentItem(0, false);
			} else {
				setCurrentItem(nextPos, true);
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (autoScrolling) {
				handler.removeMessages(AutoScrollHandler.SCROLL_WHAT);
			}
		} else if ((ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)
				&& autoScrolling) {
			scheduleDefaultScroll();
		}

		return super.dispatchTouchEvent(ev);
	}
}
