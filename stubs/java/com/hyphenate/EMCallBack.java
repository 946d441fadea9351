// Stand-in for Hyphenate's EMCallBack: the answer to EMClient.login and
// EMChatRoomManager.joinChatRoom (see com.hyphenate.chat.EMClient).
package com.hyphenate;

/**
 * Hyphenate's EMCallBack also has onProgress(int, String), which this stub leaves out.
 */
public interface EMCallBack {
	void onSuccess();

	void onError(int code, String error);
}
