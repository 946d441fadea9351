/*
 * Runs one step of the pager's auto-scroll loop for each SCROLL_WHAT message and then queues the
 * next step, so the loop continues until the pager removes the message.
 */
package com.ixviria.common.component.viewpager;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class AutoScrollHandler extends Handler {
	final static int SCROLL_WHAT = 1000;

	public WeakReference<AutoScrollViewPager> pagerRef;

	public AutoScrollHandler(AutoScrollViewPager pager) {
		pagerRef = new WeakReference<AutoScrollViewPager>(pager);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		// The reference is weak, so a queued message does not keep the pager alive; once the pager
		// is collected, the message is dropped.
		AutoScrollViewPager pager = pagerRef.get();
		if (pager != null) {
			switch (msg.what) {
			case SCROLL_WHAT:
				pager.scroller.setScrollDurationFactor(5.0);
				pager.scrollToNextItem();
				pager.scroller.setScrollDurationFactor(1.0);
				pager.scheduleDefaultScroll();
				break;
			}
		}
	}
}
