package com.ixviria.common.component.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 禁止滚动ViewPager
 */
public class NoScrollViewPager extends ViewPager {
	private boolean allowScroll = false;

	public NoScrollViewPager(Context context) {
		super(context);
	}

	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptHoverEvent(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consuming no touch events means swipes never change the page.
		return false;
	}

	@Override
	public void scrollTo(int x, int y) {
		// Content only moves while setCurrentItem has raised the flag, so pages change through
		// code alone.
		if (allowScroll) {
			super.scrollTo(x, y);
		}
	}

	@Override
	public void setCurrentItem(int item) {
		allowScroll = true;
		super.setCurrentItem(item, false);
		allowScroll = false;
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		allowScroll = true;
		// smoothScroll is ignored; the switch is always instant.
		super.setCurrentItem(item, false);
		allowScroll = false;
	}
}
