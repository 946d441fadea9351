package com.ixviria.star.ui.addmenu;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

class SendTopicActivity$4 implements TextWatcher {
	final SendTopicActivity activity;
	
	SendTopicActivity$4(SendTopicActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		// Counts UTF-16 chars, the same measure validateAndSubmit uses for the 50 limit.
		int len = s != null ? s.length() : 0;
		activity.contentCount.setText(len + "/50");

		// Over-length text is not trimmed. It is only shown in red and later rejected on submit.
		if (len > 50) {
			activity.contentCount.setTextColor(Color.RED);
		} else {
			activity.contentCount.setTextColor(0xffd8d8d8);
		}
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

	}
	
	@Override
	public void afterTextChanged(final Editable s) {

	}
}
