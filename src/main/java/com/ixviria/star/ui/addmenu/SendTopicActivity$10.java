package com.ixviria.star.ui.addmenu;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class SendTopicActivity$10 implements View.OnClickListener {
	final SendTopicActivity activity;
	final Dialog dialog;
	final int balance;
	
	SendTopicActivity$10(SendTopicActivity activity, int balance, Dialog dialog) {
		this.activity = activity;
		this.balance = balance;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// Enough balance publishes directly. Otherwise the shortfall goes to SendTopicPayActivity,
		// whose RESULT_OK for request 1000 closes the activity.
		if (balance >= activity.rewardAmount * 100) {
			activity.publishTopic();
		} else {
			String title = activity.titleInput.getText().toString();
			String content = activity.contentInput.getText().toString();
			Intent intent = new Intent(activity, SendTopicPayActivity.class);
			intent.putExtra("reward", activity.rewardAmount * 100);
			intent.putExtra("balance", balance);
			intent.putExtra("reward_title", title);
			intent.putExtra("reward_content", content);
			// Duration is passed in minutes, matching publishTopic.
			intent.putExtra("reward_duration", activity.durationHours * 60);
			activity.startActivityForResult(intent, 1000);
		}
		dialog.dismiss();
	}
}
