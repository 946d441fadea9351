/*
 * A ViewPager that ignores swipes and moves only through code. onTouchEvent consumes nothing,
 * setCurrentItem always changes page at once, and layout and size changes briefly allow scrolling
 * so the current page can be repositioned.
 */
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
		return false;
	}

	@Override
	public void scrollTo(int x, int y) {
		// Content only moves while setCurrentItem, layout or a size change has raised the flag,
		// so pages change through code alone.
		if (allowScroll) {
			super.scrollTo(x, y);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The previous value is restored rather than cleared, so a layout that runs inside
		// setCurrentItem does not lower the flag before that call finishes.
		boolean previous = allowScroll;
		allowScroll = true;
		super.onLayout(changed, l, t, r, b);
		allowScroll = previous;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		boolean previous = allowScroll;
		allowScroll = true;
		super.onSizeChanged(w, h, oldw, oldh);
		allowScroll = previous;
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
		// smoothScroll is ignored and the change is always immediate, because an animated scroll
		// would reach scrollTo in later frames, after the flag is lowered.
		super.setCurrentItem(item, false);
		allowScroll = false;
	}
}
