/*
 * Delivers incoming IM messages to the manager's listeners by posting each batch to the main
 * thread. Every message goes to every listener in list order, and command messages are dropped.
 */
package com.ixviria.star.im;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMMessage;
import com.ixviria.common.util.ThreadUtil;

import java.util.List;

/**
 * Registered by IMManager.registerMessageListener: hands each received message to the manager's
 * listeners on the main thread, the thread that adds and removes them.
 */
class IMMessageListener implements EMMessageListener {
	final IMManager manager;

	IMMessageListener(IMManager manager) {
		this.manager = manager;
	}

	@Override
	public void onMessageReceived(final List<EMMessage> messages) {
		ThreadUtil.postToMain(new Runnable() {
			@Override
			public void run() {
				// Messages form the outer loop and listeners the inner one. With 2 messages and 3
				// listeners, each listener sees both messages in order, six calls in all.
				for (EMMessage message : messages) {
					for (MessageListener listener : manager.listeners) {
						listener.onMessage(message);
					}
				}
			}
		});
	}

	@Override
	public void onCmdMessageReceived(List<EMMessage> messages) {
	}
}
