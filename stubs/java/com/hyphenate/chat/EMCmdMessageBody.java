// Stand-in for Hyphenate's command message body: an action name.
package com.hyphenate.chat;

public class EMCmdMessageBody extends EMMessageBody {
	private final String action;

	/**
	 * Package-private here, unlike Hyphenate's public constructor, so build command messages with
	 * EMMessage.createCmdSendMessage.
	 */
	EMCmdMessageBody(String action) {
		this.action = action;
	}

	public String action() {
		return action;
	}
}
