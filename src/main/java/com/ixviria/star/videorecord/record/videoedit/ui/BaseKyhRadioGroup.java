/*
 * LinearLayout base for the selector groups, holding the OnSelectedListener that FilterRadioGroup
 * and FilterTabView notify when an item is chosen.
 */
package com.ixviria.star.videorecord.record.videoedit.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class BaseKyhRadioGroup extends LinearLayout{
	protected OnSelectedListener selectedListener;

	public BaseKyhRadioGroup(Context context) {
		super(context);
	}

	public BaseKyhRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSelectedListener(OnSelectedListener listener) {
		selectedListener = listener;
	}
}
