/*
 * Carries the arguments of one IM login attempt, so a failure can call doLogin again with the same
 * user id, password and nickname and one attempt fewer. A success hands the nickname to
 * initSessionStatic.
 */
package com.ixviria.star.im;

import com.hyphenate.EMCallBack;

/**
 * The answer to IMManager.doLogin: a success loads the user's session under its nickname; a
 * failure tries again while attempts are left.
 */
class IMLoginCallback implements EMCallBack {
	final IMManager manager;
	final String nickname;
	final int times;
	final String hxuserId;
	final String hxpassword;

	IMLoginCallback(IMManager manager, String nickname, int times, String hxuserId, String hxpassword) {
		this.manager = manager;
		this.nickname = nickname;
		this.times = times;
		this.hxuserId = hxuserId;
		this.hxpassword = hxpassword;
	}

	@Override
	public void onSuccess() {
		IMManager.initSessionStatic(manager, nickname);
	}

	@Override
	public void onError(int code, String error) {
		// times counts the attempts left, this one included. With times 3, a failure calls doLogin
		// with 2; a failure at 1 ends retrying with no report.
		if (times > 1) {
			manager.doLogin(hxuserId, hxpassword, nickname, times - 1);
		}
	}
}
