package com.ixviria.star.ui.addmenu;

import android.content.DialogInterface;
import android.view.View;

/**
 * Undoes what opening the amount dialog did: it re-enables overlay handling and shows the send
 * button again.
 */
class SendTopicActivity$6 implements DialogInterface.OnCancelListener {
	final SendTopicActivity activity;
	
	SendTopicActivity$6(SendTopicActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		SendTopicActivity.inputEnabled = true;
		activity.sendTopicView.setVisibility(View.VISIBLE);
	}
}
