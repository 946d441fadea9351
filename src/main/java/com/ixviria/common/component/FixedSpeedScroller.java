/*
 * Overrides only the five-argument startScroll, scaling the requested duration by a settable
 * factor.
 */
package com.ixviria.common.component;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A Scroller whose scroll durations are multiplied by a factor, so a pager can page slower.
 */
public class FixedSpeedScroller extends Scroller {
	private double durationFactor = 1.0;

	public FixedSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	public void setScrollDurationFactor(double factor) {
		durationFactor = factor;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// Example: factor 2.0 turns 250 ms into 500 ms; the product is truncated to int.
		super.startScroll(startX, startY, dx, dy, (int) (duration * durationFactor));
	}
}
