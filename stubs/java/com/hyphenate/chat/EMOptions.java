// Stand-in for Hyphenate's EMOptions: the settings EaseUI.init is given; the in-process store keeps
// every message, so they change nothing.
package com.hyphenate.chat;

public class EMOptions {
	public void setNumberOfMessagesLoaded(int number) {
	}

	public void allowChatroomOwnerLeave(boolean allow) {
	}
}
