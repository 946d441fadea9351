/*
 * Compact login prompt with buttons for phone login, registration and three third-party sign-ins.
 * The phone buttons open LoginActivity, on its login page when the "login" extra is true, and then
 * close this screen. Third-party sign-in runs the same callback flow as OpenIdLoginActivity,
 * checking the nickname up to three times and then saving the profile. Where OpenIdLoginActivity
 * sets AppNavigator.loggedIn and opens the main screen, this activity calls finish instead.
 */
package com.ixviria.star.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ixviria.common.activity.ActionBarActivity;
import com.ixviria.star.R;
import com.ixviria.star.baseservice.login.LoginAuthHelper;
import com.ixviria.star.data.bean.AccountInfo;
import com.ixviria.star.data.bean.UserInfo;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.api.SessionHandler;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;

import java.util.Random;

public class QuickLoginActivity extends ActionBarActivity implements View.OnClickListener, AccountCallback {
	/**
	 * Checks left for the nickname loop; reset to 3 for each loaded account.
	 */
	int retryCount;
	String nickName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_quick);
		findViewById(R.id.quick_login).setOnClickListener(this);
		findViewById(R.id.quick_register).setOnClickListener(this);
		findViewById(R.id.login_openid_qq).setOnClickListener(this);
		findViewById(R.id.login_openid_weibo).setOnClickListener(this);
		findViewById(R.id.login_openid_weixin).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quick_login:
			Intent login = new Intent(this, LoginActivity.class);
			// Makes LoginActivity open on its login page with the login tab selected.
			login.putExtra("login", true);
			startActivity(login);
			finish();
			break;
		case R.id.quick_register:
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			break;
		case R.id.login_openid_qq:
			loginWithPlatform(3);
			break;
		case R.id.login_openid_weixin:
			loginWithPlatform(2);
			break;
		case R.id.login_openid_weibo:
			loginWithPlatform(4);
			break;
		}
	}

	private void loginWithPlatform(int platform) {
		showLoading();
		LoginAuthHelper loginHelper = new LoginAuthHelper(this, this);
		loginHelper.login(platform);
	}

	@Override
	public void onAccountLoaded(AccountInfo accountInfo) {
		hideLoading();
		if (1 == accountInfo.getRegProgress()) {
			UserInfo userInfo = accountInfo.getUserInfo();
			if (userInfo != null && !TextUtils.isEmpty(userInfo.getNickName()) && userInfo.getGender() != 0) {
				retryCount = 3;
				nickName = userInfo.getNickName();
				checkNickname(userInfo);
			} else {
				startActivity(new Intent(this, UserWriteInfoActivity.class));
				// Each hand-off to UserWriteInfoActivity here also closes this screen, unlike the
				// matching path in OpenIdLoginActivity.
				finish();
			}
		} else if (2 == accountInfo.getRegProgress()) {
			if (1 == accountInfo.getState()) {
				// An account in state 1 just closes the prompt. States 2 and 3 show the frozen tip
				// and leave the prompt open.
				finish();
			} else if (2 == accountInfo.getState() || 3 == accountInfo.getState()) {
				Toast.makeText(this, R.string.login_frozen_tip, Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	public void onLoadFailed() {
		hideLoading();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the shared SessionHandler flag. This activity never registers with AppNavigator,
		// so there is nothing to remove.
		SessionHandler.loginRedirecting = false;
	}

	@Override
	protected boolean isSlidingEnabled() {
		return false;
	}

	private void checkNickname(final UserInfo info) {
		if (DataManager.getInstance().getUserRepository().checkNickname(0, new ResponseCallback() {
			@Override
			public void onSuccess(ParseResult result) {
				hideLoading();
				// Same retry rule as OpenIdLoginActivity: each true result retries with the
				// original name plus a random number from 0 to 998. Once retryCount reaches 0, the
				// original name is restored.
				if ((Boolean) result.getData()) {
					int nextInt = new Random().nextInt(999);
					info.setNickName(nickName + nextInt);
					retryCount--;
					if (retryCount <= 0) {
						info.setNickName(nickName);
						Intent intent = new Intent(QuickLoginActivity.this, UserWriteInfoActivity.class);
						startActivity(intent);
						finish();
					} else {
						checkNickname(info);
					}
				} else {
					registerAccount(info);
				}
			}

			@Override
			public void onError(ParseResult result) {
				hideLoading();
				info.setNickName(nickName);
				Intent intent = new Intent(QuickLoginActivity.this, UserWriteInfoActivity.class);
				startActivity(intent);
				finish();
			}
		}, info.getNickName())) {
			showLoading();
		}
	}

	private void registerAccount(final UserInfo info) {
		// Success closes this screen. An error restores the original nickname and hands off to
		// UserWriteInfoActivity.
		if (DataManager.getInstance().getUserRepository().saveUserInfo(0, new ResponseCallback() {

			@Override
			public void onSuccess(ParseResult result) {
				hideLoading();
				finish();
			}

			@Override
			public void onError(ParseResult result) {
				hideLoading();
				info.setNickName(nickName);
				Intent intent = new Intent(QuickLoginActivity.this, UserWriteInfoActivity.class);
				startActivity(intent);
				finish();
			}
		}, info.getNickName(), info.getGender(), info.getPortraitUrl(), null, "1995-01-01", "广州", null, null)) {
			showLoading();
		}
	}
}
