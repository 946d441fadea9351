/*
 * Builds and sends the account requests: registration and login, session checks, third-party
 * account binding, logout, password reset and device reports. Each static method makes a new spec
 * that carries the requestId and the response shape, wraps it in a new BaseHttpClient, and fills a
 * SignedParams with form fields. It then hands these and the callback to postWithSession under the
 * account module. Calls made without a session build SignedParams with no secret, and the rest
 * sign with the caller's secret and send userId. Nothing is kept between calls, and every method
 * returns void, so results reach the caller only through the callback.
 */
package com.ixviria.star.data.api;

import com.ixviria.common.util.DeviceInfo;
import com.ixviria.common.util.DigestUtil;
import com.ixviria.star.data.bean.AccountInfo;
import com.ixviria.star.data.bean.AccountInfo2;
import com.ixviria.star.data.bean.OpenIdInfoGroup;
import com.ixviria.star.data.net.BaseHttpClient;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.net.SignedParams;
import com.ixviria.star.data.d.b.spec.CodeMsgSpec;
import com.ixviria.star.data.d.b.spec.GsonSpec;
import com.ixviria.star.data.d.b.spec.JsonStringSpec;

public class AccountApi {
	/**
	 * Appended to the first password digest before the second digest. Every method that sends
	 * passwd must use this value and the same formula, or the hashes from register, login, binding
	 * and reset would not match.
	 */
	private static final String APPKEY = "PASSWORD_SALT_PLACEHOLDER";

	/* 根据手机号注册 */
	public static void registerByMobile(int requestId,
			ResponseCallback callback, String mobile, String password,
			String validateCode) {
		// Uses AccountInfo2 as the response type, unlike the login calls. It sets no API version,
		// so the spec keeps whatever version it starts with.
		GsonSpec spec = new GsonSpec(requestId, AccountInfo2.class);
		BaseHttpClient client = new BaseHttpClient(spec);

		SignedParams params = new SignedParams();
		params.put("mobile", mobile);
		// The password is digested, APPKEY is appended to that digest, and the result is digested
		// again, so for a password p the field is digest(digest(p) + APPKEY). The plain password
		// is never put into the params.
		params.put("passwd",
				DigestUtil.digest(DigestUtil.digest(password) + APPKEY));
		params.put("validateCode", validateCode);
		// sysType is the fixed value 2 in every call here that sends it. deviceId and channelCode
		// are read from DeviceInfo's static fields at call time, so whatever they hold then is
		// sent.
		params.put("sysType", 2);
		params.put("deviceId", DeviceInfo.deviceId);
		params.put("channelCode", DeviceInfo.channel);

		// Signs with the no-argument SignedParams, because this method takes no secret.
		client.postWithSession("account", "register_by_mobile", params,
				callback);
	}

	/* 根据手机号登陆 */
	public static void loginByMobile(int requestId, ResponseCallback callback,
			String mobile, String password) {
		GsonSpec spec = new GsonSpec(requestId, AccountInfo.class);
		// Login sets the default API version, which registration does not.
		spec.setApiVersion(BaseHttpClient.defaultVersion);
		BaseHttpClient client = new BaseHttpClient(spec);

		SignedParams params = new SignedParams();
		params.put("mobile", mobile);
		params.put("passwd",
				DigestUtil.digest(DigestUtil.digest(password) + APPKEY));
		params.put("sysType", 2);
		params.put("deviceId", DeviceInfo.deviceId);
		params.put("channelCode", DeviceInfo.channel);

		client.postWithSession("account", "login_by_mobile", params, callback);
	}

	/* 第三方登陆 */
	public static void loginByOpenId(int requestId, ResponseCallback callback,
			int accountType, String account, String accessToken,
			String nickname, String originalPortraitUrl, int gender,
			String personalitySignature, String authenticationInfo) {
		GsonSpec spec = new GsonSpec(requestId, AccountInfo.class);
		spec.setApiVersion(BaseHttpClient.defaultVersion);
		// Passes 2 as a second constructor argument, the only call in this class that does. Its
		// effect is defined by BaseHttpClient.
		BaseHttpClient client = new BaseHttpClient(spec, 2);

		SignedParams params = new SignedParams();
		params.put("accountType", accountType);
		params.put("account", account);
		params.put("accessToken", accessToken);
		params.put("nickname", nickname);
		// Optional profile fields are left out of the request when null rather than sent empty.
		// nickname has no such check and is put even when null.
		if (originalPortraitUrl != null)
			params.put("originalPortraitUrl", originalPortraitUrl);
		params.put("gender", gender);
		if (personalitySignature != null)
			params.put("personalitySignature", personalitySignature);
		if (authenticationInfo != null)
			params.put("authenticationInfo", authenticationInfo);
		params.put("sysType", 2);
		params.put("deviceId", DeviceInfo.deviceId);
		params.put("channelCode", DeviceInfo.channel);
		client.postWithSession("account", "login_by_openid", params, callback);
	}

	/* 检验sessionId */
	public static void checkAndUpdateSessionId(int requestId,
			ResponseCallback callback, String sessionId, int userId) {
		// The spec is given the key sessionId instead of a bean class.
		JsonStringSpec spec = new JsonStringSpec(requestId, "sessionId");
		spec.setApiVersion(BaseHttpClient.defaultVersion);
		BaseHttpClient client = new BaseHttpClient(spec);

		// The sessionId being checked is also the signing secret, and it is sent again as a field,
		// so the same value appears in both places.
		SignedParams params = new SignedParams(true, sessionId);
		params.put("userId", userId);
		params.put("sessionId", sessionId);
		client.postWithSession("account", "check_and_update_sessionid", params,
				callback);
	}

	/* 绑定手机号 */
	public static void bindMobile(int requestId, ResponseCallback callback,
			String secret, int userId, String mobile, String password,
			String validateCode) {
		CodeMsgSpec spec = new CodeMsgSpec(requestId);
		BaseHttpClient client = new BaseHttpClient(spec);

		// Binding signs with the caller's secret and sends userId. It carries the same
		// double-digested passwd and the validateCode used by registration.
		SignedParams params = new SignedParams(true, secret);
		params.put("userId", userId);
		params.put("mobile", mobile);
		params.put("passwd",
				DigestUtil.digest(DigestUtil.digest(password) + APPKEY));
		params.put("validateCode", validateCode);
		client.postWithSession("account", "binding_mobile", params, callback);
	}

	/* 绑定第三方 */
	public static void bindPlatformAccount(int requestId,
			ResponseCallback callback, String secret, int userId,
			int accountType, String account, String accessToken,
			String nickname, String originalPortraitUrl, int gender,
			String personalitySignature, String authenticationInfo) {
		CodeMsgSpec spec = new CodeMsgSpec(requestId);
		BaseHttpClient client = new BaseHttpClient(spec);

		// Same null rules for optional fields as loginByOpenId. The secret and userId take the
		// place of the sysType, deviceId and channelCode fields, none of which are sent here.
		SignedParams params = new SignedParams(true, secret);
		params.put("userId", userId);
		params.put("accountType", accountType);
		params.put("account", account);
		params.put("accessToken", accessToken);
		params.put("nickname", nickname);
		if (originalPortraitUrl != null)
			params.put("originalPortraitUrl", originalPortraitUrl);
		params.put("gender", gender);
		if (personalitySignature != null)
			params.put("personalitySignature", personalitySignature);
		if (authenticationInfo != null)
			params.put("authenticationInfo", authenticationInfo);
		client.postWithSession("account", "binding_platform_account", params,
				callback);
	}

	/* 解绑第三方 */
	public static void unbindPlatformAccount(int requestId,
			ResponseCallback callback, String secret, int userId,
			int accountType) {
		CodeMsgSpec spec = new CodeMsgSpec(requestId);
		BaseHttpClient client = new BaseHttpClient(spec);

		// Only accountType says which binding to remove; no account id or token is sent.
		SignedParams params = new SignedParams(true, secret);
		params.put("userId", userId);
		params.put("accountType", accountType);
		client.postWithSession("account", "unbundling_account", params,
				callback);
	}

	/* 查询第三方绑定列表 */
	public static void listBindingPlatformInfo(int requestId,
			ResponseCallback callback, String secret, int userId) {
		// The reply is typed as OpenIdInfoGroup, the list of bound platform accounts.
		GsonSpec spec = new GsonSpec(requestId, OpenIdInfoGroup.class);
		BaseHttpClient client = new BaseHttpClient(spec);

		SignedParams params = new SignedParams(true, secret);
		params.put("userId", userId);
		client.postWithSession("account", "list_binding_platform_info", params,
				callback);
	}

	/* 用户注销 */
	public static void logout(int requestId, ResponseCallback callback,
			String secret, int userId) {
		CodeMsgSpec spec = new CodeMsgSpec(requestId);
		spec.setApiVersion(BaseHttpClient.defaultVersion);
		BaseHttpClient client = new BaseHttpClient(spec);

		// Logout sends nothing but userId, signed with the secret.
		SignedParams params = new SignedParams(true, secret);
		params.put("userId", userId);
		client.postWithSession("account", "logout", params, callback);
	}

	/* 根据手机号重设密码 */
	public static void resetPassword(int requestId, ResponseCallback callback,
			String mobile, String password, String validateCode) {
		CodeMsgSpec spec = new CodeMsgSpec(requestId);
		spec.setApiVersion(BaseHttpClient.defaultVersion);
		BaseHttpClient client = new BaseHttpClient(spec);

		// Reset takes no secret: it signs without one and identifies the user by mobile and
		// validateCode. The new password goes out in the same double-digest form as registration.
		SignedParams params = new SignedParams();
		params.put("mobile", mobile);
		params.put("passwd",
				DigestUtil.digest(DigestUtil.digest(password) + APPKEY));
		params.put("validateCode", validateCode);
		client.postWithSession("account", "reset_passwd", params, callback);
	}

	/* 上报push token */
	public static void reportPushToken(int requestId,
			ResponseCallback callback, String secret, int userId,
			String pushToken) {
		CodeMsgSpec spec = new CodeMsgSpec(requestId);
		spec.setApiVersion(BaseHttpClient.defaultVersion);
		BaseHttpClient client = new BaseHttpClient(spec);

		SignedParams p = new SignedParams(true, secret);

		p.put("userId", userId);
		p.put("sysType", 2);
		// pushChannelType is fixed at 1 and sysType at 2; only pushToken changes between calls.
		p.put("pushChannelType", 1);
		p.put("pushToken", pushToken);
		client.postWithSession("account", "report_push_token", p, callback);
	}

	/* 上报手机信息 */
	public static void reportPhoneInfo(int requestId,
			ResponseCallback callback, String secret, int userId,
			String phoneType, int resolutionWidth, int resolutionHeight,
			String sysVersionName, String appVersionName, String channelCode,
			String deviceId) {
		CodeMsgSpec spec = new CodeMsgSpec(requestId);
		spec.setApiVersion(BaseHttpClient.defaultVersion);
		BaseHttpClient client = new BaseHttpClient(spec);

		SignedParams p = new SignedParams(true, secret);
		p.put("userId", userId);
		p.put("sysType", 2);
		// Every field after sysType is optional: strings are skipped when null and resolutions
		// when equal to -1. For example, width 1080 and height -1 send only resolutionWidth, while
		// a value of 0 is still sent. deviceId and channelCode come from the parameters here, not
		// from DeviceInfo.
		if (phoneType != null) {
			p.put("phoneType", phoneType);
		}
		if (-1 != resolutionWidth) {
			p.put("resolutionWidth", resolutionWidth);
		}
		if (-1 != resolutionHeight) {
			p.put("resolutionHeight", resolutionHeight);
		}
		if (sysVersionName != null) {
			p.put("sysVersionName", sysVersionName);
		}
		if (appVersionName != null) {
			p.put("appVersionName", appVersionName);
		}
		if (channelCode != null) {
			p.put("channelCode", channelCode);
		}
		if (deviceId != null) {
			p.put("deviceId", deviceId);
		}
		client.postWithSession("account", "report_phone_info", p, callback);
	}
}
