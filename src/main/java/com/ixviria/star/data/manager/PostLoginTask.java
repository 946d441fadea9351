/*
 * Reads the static DeviceInfo fields and owner.account when it runs, not when it is created, so
 * owner.account must be set by then. The report goes out first, followed by the play-count flush,
 * the chatroom load and the filter-word request.
 */
package com.ixviria.star.data.manager;

import com.ixviria.common.util.DeviceInfo;
import com.ixviria.star.data.api.AccountApi;
import com.ixviria.star.statistics.StatisticsManager;

/**
 * Post-login work. It reports device details with the current session, flushes play counts and
 * loads chatrooms. Config is fetched only when no session state is present.
 */
class PostLoginTask implements Runnable {
	final UserManager service;

	PostLoginTask(UserManager paramUserManager) {
		this.service = paramUserManager;
	}

	@Override
	public void run() {
		// The device values are read into locals first. The report passes them in this order:
		// model, both screen sizes, OS version, app version, channel, then device id last.
		String str1 = DeviceInfo.deviceId;
		String str2 = DeviceInfo.model;
		int[] arrayOfInt = DeviceInfo.screenSize;
		String str3 = DeviceInfo.osVersion;
		String str4 = DeviceInfo.appVersionName;
		String str5 = DeviceInfo.channel;
		// Both screen dimensions fall back to -1 when the size array is null.
		AccountApi.reportPhoneInfo(0, null, this.service.owner.account
				.getSessionId(), this.service.owner.account.getUserId(), str2,
				arrayOfInt == null ? -1 : arrayOfInt[0],
				arrayOfInt != null ? arrayOfInt[1] : -1, str3, str4, str5, str1);
		StatisticsManager.peekInstance().flushPlayCounts();
		DataManager.getInstance().loadChatrooms();
		// Filter words are requested only while DataManager has no word filter, so a run after
		// they have loaded skips the request.
		if (DataManager.getInstance().getWordFilter() == null)
			DataManager.getInstance().getConfigManager().listFilterWords(0, null);
	}
}
