package com.ixviria.star.ui.addmenu;

import android.view.View;

/**
 * Title-bar back: dismisses the keyboard, then closes. The close does nothing while a publish is
 * in flight.
 */
class SendTopicActivity$1 implements View.OnClickListener {
	final SendTopicActivity activity;
	
	SendTopicActivity$1(SendTopicActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.topicInput != null) {
			activity.topicInput.dismissKeyboard();
		}
		activity.finish();
	}		
}
