/*
 * Icon and title for one filter entry, read by FilterRadioGroup.setAdapter.
 */
package com.ixviria.star.videorecord.record.videoedit.ui;

import android.graphics.drawable.Drawable;

public class FilterItem {

	public Drawable icon;
	public String title;
}
