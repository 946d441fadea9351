/*
 * Waits for a connectivity broadcast when the app started offline. It then runs the network
 * start-up work that StarApplication.initAppData skipped and signs the IM user in. It shares the
 * application's sensitiveWordsValid flag and receiver field, and unregisters itself after the
 * first broadcast that finds a connected network.
 */
package com.ixviria.star;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixviria.common.util.DeviceInfo;
import com.ixviria.star.data.bean.AccountInfo;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.im.IMManager;

class ConnectivityReceiver extends BroadcastReceiver {

	final StarApplication app;

	ConnectivityReceiver(StarApplication app) {
		this.app = app;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connMgr = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// Broadcasts that report no usable network fall through and leave the receiver registered
		// for the next change.
		if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
			DataManager.getInstance().getConfigManager().checkVersion(0, null, DeviceInfo.appVersionCode);
			DataManager.getInstance().getConfigManager().postDelayed(0L);
			if (!app.sensitiveWordsValid) {
				DataManager.getInstance().getConfigManager().listFilterWords(0, null);
				app.sensitiveWordsValid = true;
			}
			DataManager.getInstance().getTopicRepository().loadTopicWarehouse(0, null);
			DeviceInfo.networkType = DeviceInfo.getNetworkType(context);

			// auto login
			if (!DataManager.getInstance().getUserManager().isGuest()) {
				final AccountInfo accountInfo = DataManager.getInstance().getAccount();
				if (accountInfo.getUserInfo() != null) {
					IMManager.getInstance().loginOnce(accountInfo.getImUserId(), accountInfo.getImPassword(),
							accountInfo.getUserInfo().getNickName());
				}
			}

			// app.receiver must be this instance, which initAppData assigns before registering it,
			// so the work above runs once per registration.
			app.unregisterReceiver(app.receiver);
		}
	}
}
