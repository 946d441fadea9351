/*
 * Listens to the IM connection and acts only on a disconnect whose code says the same user logged
 * in on another device. Connects and all other disconnect codes are ignored.
 */
package com.ixviria.star.im;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

/**
 * Registered by IMManager.registerConnectionListener: a login of the same account on another
 * device is a connection conflict.
 */
class IMConnectionListener implements EMConnectionListener {
	final IMManager manager;

	IMConnectionListener(IMManager manager) {
		this.manager = manager;
	}

	@Override
	public void onConnected() {
	}

	@Override
	public void onDisconnected(int error) {
		if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
			manager.onConnectionConflict();
		}
	}
}
