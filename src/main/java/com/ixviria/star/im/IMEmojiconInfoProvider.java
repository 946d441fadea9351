/*
 * Keeps only a reference to the IMManager passed in and overrides no methods.
 */
package com.ixviria.star.im;

import com.hyphenate.easeui.controller.EaseUI;

/**
 * The app's emojicon provider for EaseUI, set by IMManager.configureEaseUI.
 */
class IMEmojiconInfoProvider implements EaseUI.EaseEmojiconInfoProvider {
	final IMManager manager;

	IMEmojiconInfoProvider(IMManager manager) {
		this.manager = manager;
	}
}
