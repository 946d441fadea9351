/*
 * Entry screen where the user can continue as a visitor, open LoginActivity, or sign in through
 * one of three third-party buttons. A third-party sign-in goes through LoginAuthHelper, which
 * calls back onAccountLoaded or onLoadFailed on this activity. With registration progress 1 and a
 * usable profile, checkNickname and registerAccount chain asynchronously, sharing retryCount and
 * nickName, to save the profile and open the main screen. When the profile lacks a nickname or
 * gender, or when any check or save fails, the user is sent to UserWriteInfoActivity.
 */
package com.ixviria.star.ui.login;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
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

public class OpenIdLoginActivity extends ActionBarActivity implements View.OnClickListener, AccountCallback {
	/**
	 * Checks left before giving up on a nickname. onAccountLoaded sets it to 3 and checkNickname
	 * decrements it.
	 */
	int retryCount;
	/**
	 * The nickname as the account first reported it. Suffixed tries are built from it, and it is
	 * put back on the profile when the flow gives up or fails.
	 */
	String nickName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_openid_login);
		AppNavigator.pushActivity(this);
		findViewById(R.id.login_visitor).setOnClickListener(this);
		findViewById(R.id.login_phone).setOnClickListener(this);
		findViewById(R.id.login_openid_qq).setOnClickListener(this);
		findViewById(R.id.login_openid_weibo).setOnClickListener(this);
		findViewById(R.id.login_openid_weixin).setOnClickListener(this);

		View rootView = findViewById(R.id.login_main);
		if (hasSoftNavigationKeys()) {
			int navigationHeight = getNavigationBarHeight();
			if (navigationHeight > 0) {
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootView.getLayoutParams();
				params.topMargin -= navigationHeight;
				rootView.setLayoutParams(params);
			}
		}
	}

	public boolean hasSoftNavigationKeys() {
		boolean hasMenuKey = ViewConfiguration.get(this).hasPermanentMenuKey();
		boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
		return !hasMenuKey && !hasBackKey;
	}

	public int getNavigationBarHeight() {
		Resources resources = getResources();
		int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
		int height = resources.getDimensionPixelSize(resourceId);
		return height;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_visitor:
			// Clears and then saves the stored account before opening the main screen as a
			// visitor.
			DataManager.getInstance().clearAccount();
			DataManager.getInstance().saveAccount();
			AppNavigator.startMainActivity(this);
			break;
		case R.id.login_phone:
			startActivity(new Intent(this, LoginActivity.class));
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

	/**
	 * Shows the loading state before the helper starts; onAccountLoaded and onLoadFailed hide it.
	 */
	private void loginWithPlatform(int platform) {
		showLoading();
		LoginAuthHelper loginHelper = new LoginAuthHelper(this, this);
		loginHelper.login(platform);
	}

	@Override
	public void onAccountLoaded(AccountInfo accountInfo) {
		hideLoading();
		// Progress 1 with a non-empty nickname and a nonzero gender takes the automatic path. A
		// null profile or a missing field sends the user to fill in their details.
		if (1 == accountInfo.getRegProgress()) {
			UserInfo userInfo = accountInfo.getUserInfo();
			if (userInfo != null && !TextUtils.isEmpty(userInfo.getNickName()) && userInfo.getGender() != 0) {
				retryCount = 3;
				nickName = userInfo.getNickName();
				checkNickname(userInfo);
			} else {
				startActivity(new Intent(this, UserWriteInfoActivity.class));
			}
		} else if (2 == accountInfo.getRegProgress()) {
			// Progress 2 opens the main screen only for state 1, and states 2 and 3 show the
			// frozen tip. Any other state or progress value does nothing beyond hiding the loading
			// state.
			if (1 == accountInfo.getState()) {
				AppNavigator.loggedIn = true;
				AppNavigator.startMainActivity(this);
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
		AppNavigator.removeActivity(this);
		// Resets the shared SessionHandler flag when this screen goes away.
		SessionHandler.loginRedirecting = false;
	}

	@Override
	protected boolean isSlidingEnabled() {
		return false;
	}

	private void checkNickname(final UserInfo info) {
		// showLoading runs only when the repository call returns true, and each callback hides it.
		if (DataManager.getInstance().getUserRepository().checkNickname(0, new ResponseCallback() {
			@Override
			public void onError(ParseResult result) {
				hideLoading();
				info.setNickName(nickName);
				Intent intent = new Intent(OpenIdLoginActivity.this, UserWriteInfoActivity.class);
				startActivity(intent);

			}

			@Override
			public void onSuccess(ParseResult result) {
				hideLoading();
				// A true result retries with the original nickName plus a random number from 0 to
				// 998, so "Star" might become "Star417". Since retryCount starts at 3, at most
				// three checks run before the original name is restored and UserWriteInfoActivity
				// opens.
				if ((Boolean) result.getData()) {
					int nextInt = new Random().nextInt(999);
					info.setNickName(nickName + nextInt);
					retryCount--;
					if (retryCount <= 0) {
						info.setNickName(nickName);
						Intent intent = new Intent(OpenIdLoginActivity.this, UserWriteInfoActivity.class);
						startActivity(intent);
					} else {
						checkNickname(info);
					}
				} else {
					// A false result means the current nickname is accepted, so the profile is
					// saved with it.
					registerAccount(info);
				}
			}
		}, info.getNickName())) {
			showLoading();
		}
	}

	private void registerAccount(final UserInfo info) {
		// Sends the nickname, gender and portrait, with fixed values for the other fields. On
		// success it sets AppNavigator.loggedIn and opens the main screen; on error it restores
		// the original nickname and opens UserWriteInfoActivity.
		if (DataManager.getInstance().getUserRepository().saveUserInfo(0, new ResponseCallback() {

			@Override
			public void onSuccess(ParseResult result) {
				hideLoading();
				AppNavigator.loggedIn = true;
				AppNavigator.startMainActivity(OpenIdLoginActivity.this);
			}

			@Override
			public void onError(ParseResult result) {
				hideLoading();
				info.setNickName(nickName);
				Intent intent = new Intent(OpenIdLoginActivity.this, UserWriteInfoActivity.class);
				startActivity(intent);

			}
		}, info.getNickName(), info.getGender(), info.getPortraitUrl(), null, "1995-01-01", "广州", null, null)) {
			showLoading();
		}
	}
}
