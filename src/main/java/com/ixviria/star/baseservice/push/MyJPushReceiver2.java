/*
 * Handles the two app-local broadcasts sent by MyJPushReceiver. An unread-update broadcast that
 * carries a message triggers fetchUnreadCount on the message manager. A token-report broadcast
 * triggers uploadPushId on the user manager. Every other action is ignored.
 */
package com.ixviria.star.baseservice.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixviria.star.data.manager.DataManager;

public class MyJPushReceiver2 extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.ixviria.star.JPush_Update_Unread".equals(action)) {
			String message = intent.getStringExtra("message");

			// Only the presence of message matters; its text is not passed to fetchUnreadCount.
			if (message != null) {
				DataManager.getInstance().getMessageManager().fetchUnreadCount(0, null);
			}
		}else if("com.ixviria.star.JPush_Report_Token".equals(action)){
			DataManager.getInstance().getUserManager().uploadPushId();
		}
	}

	
	
}
