package com.ixviria.star.im;

import com.hyphenate.easeui.model.EaseNotifier;

/**
 * The app's notification info provider for EaseUI's notifier, set by IMManager.configureEaseUI.
 */
class IMNotificationInfoProvider implements EaseNotifier.EaseNotificationInfoProvider {
	final IMManager manager;

	IMNotificationInfoProvider(IMManager manager) {
		this.manager = manager;
	}
}
