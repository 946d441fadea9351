/*
 * Callbacks that report a time range with a position, an array of frame values, and a position.
 */
package com.ixviria.star.videorecord.record.videocut.ui;

public interface PreviewCallback {

	void onRangeUpdate(double range1, double range2, double positionTime);

	void onRangesUpdate(double[] frames);

	void onPositionChanged(int position);
}
