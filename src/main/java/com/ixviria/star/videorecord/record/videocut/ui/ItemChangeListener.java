/*
 * Two callbacks: one for a scrolled view with offsets and a left range value, one for an index's
 * new maximum.
 */
package com.ixviria.star.videorecord.record.videocut.ui;

import android.view.View;

public interface ItemChangeListener {

	public abstract void onViewScrolled(View mVideoRangeBar, int l, int x,
			float leftRangeValue);

	public abstract void onValueChanged(int index, float maxValue);
}
