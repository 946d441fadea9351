package com.ixviria.star.ui.addmenu;

import android.os.Handler;
import android.view.View;

class SendTopicActivity$5 implements com.ixviria.common.component.OnAmountInputListener {
	final SendTopicActivity activity;
	final View view;
	
	SendTopicActivity$5(SendTopicActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}
	
	@Override
	public void onAmountInput(int cents) {
		// rewardAmount is whole yuan; the dialog reports cents. The dialog closes without a
		// cancel, so what opening it turned off is turned on again here.
		activity.rewardAmount = cents / 100;
		SendTopicActivity.inputEnabled = true;
		activity.sendTopicView.setVisibility(View.VISIBLE);
		activity.highlightRewardButton(view);
		// The Handler binds to the calling thread's looper, and the keyboard is dismissed 50 ms
		// later.
		new Handler().postDelayed(new SendTopicActivity$5$1(this), 50);
	}
}
