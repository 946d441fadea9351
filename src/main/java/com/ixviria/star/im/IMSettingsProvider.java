package com.ixviria.star.im;

import com.hyphenate.easeui.controller.EaseUI;

/**
 * The app's settings provider for EaseUI, set by IMManager.configureEaseUI.
 */
class IMSettingsProvider implements EaseUI.EaseSettingsProvider {
	final IMManager manager;

	IMSettingsProvider(IMManager manager) {
		this.manager = manager;
	}
}
