package com.ixviria.star.ui.addmenu;

import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;

/**
 * The confirm dialog opens on success and on error alike, so a failed refresh shows whatever
 * balance the session already holds.
 */
class SendTopicActivity$7 implements ResponseCallback {
	final SendTopicActivity activity;
	
	SendTopicActivity$7(SendTopicActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(ParseResult parseResult) {
		activity.showConfirmDialog();
		activity.hideLoading();
	}
	
	@Override
	public void onError(ParseResult parseResult) {
		activity.showConfirmDialog();
		activity.hideLoading();
	}
}
