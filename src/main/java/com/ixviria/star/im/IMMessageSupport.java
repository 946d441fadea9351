package com.ixviria.star.im;

import com.hyphenate.easeui.controller.EaseUI;

/**
 * The app's message support for EaseUI, set by IMManager.configureEaseUI.
 */
class IMMessageSupport implements EaseUI.EaseMessageSupport {
	final IMManager manager;

	IMMessageSupport(IMManager manager) {
		this.manager = manager;
	}
}
