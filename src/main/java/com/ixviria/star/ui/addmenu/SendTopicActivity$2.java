package com.ixviria.star.ui.addmenu;

import android.view.MotionEvent;
import android.view.View;

/**
 * Returning true consumes every touch, so the content cannot scroll while the input overlay is
 * shown.
 */
class SendTopicActivity$2 implements View.OnTouchListener {
	final SendTopicActivity activity;
	
	SendTopicActivity$2(SendTopicActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
