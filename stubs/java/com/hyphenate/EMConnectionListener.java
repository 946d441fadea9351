// Stand-in for Hyphenate's EMConnectionListener: told when an EMClient logs in, and when it is
// logged out because the same user logged in on another EMClient (EMError.USER_LOGIN_ANOTHER_DEVICE).
package com.hyphenate;

public interface EMConnectionListener {
	void onConnected();

	void onDisconnected(int error);
}
