/*
 * Routes push broadcasts by action. One action sends an app-local token-report broadcast. Another
 * passes the pushed message to the message manager and rebroadcasts it as an unread update.
 * ClearNotify clears notifications, all of them or one type. The other matched actions do no work,
 * and MyJPushReceiver2 acts on both app-local actions sent from here.
 */
package com.ixviria.star.baseservice.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.d;
import com.ixviria.star.data.manager.DataManager;

public class MyJPushReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		// getExtras returns null when the intent has no extras, and the update and clear branches
		// dereference bundle, so those actions need extras present.
		Bundle bundle = intent.getExtras();

		// The token report is handed to MyJPushReceiver2, which calls uploadPushId.
		if (d.b.equals(intent.getAction())) {
			sendTokenReport(context);
		} else if (d.e.equals(intent.getAction())) {
			updateUnread(context, bundle);
		} else if (d.f.equals(intent.getAction())) {
			bundle.getInt(d.x);
		} else if (d.g.equals(intent.getAction())) {
			// nothing to do
		} else if (d.E.equals(intent.getAction())) {
			// nothing to do
		} else if (d.a.equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra(
					d.k_3, false);
		} else if ("cn.jpush.android.intent.ClearNotify".equals(intent.getAction())) {
			clearNotification(context, bundle);
		}
	}

	
	/**
	 * Sends a bare broadcast with no extras, so the receiving side needs nothing but the action
	 * string.
	 */
	private void sendTokenReport(Context context) {
		Intent intent = new Intent();
		intent.setAction("com.ixviria.star.JPush_Report_Token");
		context.sendBroadcast(intent);
	}
	
	/**
	 * 更新统计数字信息
	 */
	private void updateUnread(Context context, Bundle bundle) {
		String message = bundle.getString(d.t);
		String extra = bundle.getString(d.w);
		
		// A null or empty message skips both handleNotification and the rebroadcast, so no unread
		// refresh follows.
		if (!TextUtils.isEmpty(message)) {
			DataManager.getInstance().getMessageManager().handleNotification(message);

			Intent intent = new Intent();
			intent.setAction("com.ixviria.star.JPush_Update_Unread");
			intent.putExtra("message", message);

			context.sendBroadcast(intent);
		}
	}

	private void clearNotification(Context ctx, Bundle bundle) {
		int type = bundle.getInt("type");
		// Bundle.getInt returns 0 when "type" is absent, so such an intent cancels type 0; only an
		// explicit -1 clears everything.
		if (-1 == type) {
			DataManager.getInstance().getMessageManager().clearAll();
		} else {
			DataManager.getInstance().getMessageManager().cancelByType(type);
		}
	}
}
