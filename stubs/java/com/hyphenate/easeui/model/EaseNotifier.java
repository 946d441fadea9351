// Stand-in for EaseUI's notifier: keeps the app's notification info provider; the stand-in posts
// no notifications of its own.
package com.hyphenate.easeui.model;

public class EaseNotifier {
	private EaseNotificationInfoProvider provider;

	public void setNotificationInfoProvider(EaseNotificationInfoProvider provider) {
		this.provider = provider;
	}

	/**
	 * EaseUI's provider declares methods for the notification's text, title, icon and launch
	 * intent; this one declares none.
	 */
	public interface EaseNotificationInfoProvider {
	}
}
