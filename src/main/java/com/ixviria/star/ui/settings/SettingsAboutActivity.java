/*
 * Shows version details and handles taps on four rows of the about screen. Ten taps on the icon
 * within a ten-second window flip ApiUrls.useTestServer and save it in the public preferences
 * under "runtime_debug". The other rows copy the settings_abount_qqnum string, open
 * VersionUpdateActivity when the stored version info reports a newer build, or open
 * SettingsUserRuleActivity.
 */
package com.ixviria.star.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.ixviria.common.activity.ActionBarActivity;
import com.ixviria.common.component.ActionTitleBar;
import com.ixviria.common.util.ClipboardUtils;
import com.ixviria.common.util.DeviceInfo;
import com.ixviria.star.ApiUrls;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.AppVersionInfo;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.prefs.PrefsUtil;

public class SettingsAboutActivity extends ActionBarActivity implements OnClickListener {

	/**
	 * Icon taps counted in the current window. It is reset to 0 after a switch or when the window
	 * has expired.
	 */
	private int clickCount;

	/**
	 * Start time of the current tap window, in milliseconds.
	 */
	private long lastClickTime;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_settings_about);

		ActionTitleBar actionTitleBar = (ActionTitleBar) findViewById(R.id.title_layout);
		actionTitleBar.setBackButton(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		}, "  ");
		actionTitleBar.setTitleText(R.string.settings_about);

		TextView versionText = (TextView) findViewById(R.id.about_version);
		versionText.setText(getString(R.string.version_name) + " " + DeviceInfo.appVersionName);

		TextView versionNameText = (TextView) findViewById(R.id.abount_version_name);
		AppVersionInfo versionInfo = DataManager.getInstance().getConfigManager().getVersionInfo();
		// The label changes only when version info exists and reports a new build; otherwise the
		// layout's default is kept.
		if (versionInfo != null && versionInfo.hasNew()) {
			versionNameText.setText(R.string.settings_abount_version_newest2);
			versionNameText.setTextColor(Color.WHITE);
			versionNameText.setBackgroundResource(R.drawable.version_new);
		}

		lastClickTime = System.currentTimeMillis();
		clickCount = 0;

		findViewById(R.id.abount_icon).setOnClickListener(this);
		findViewById(R.id.abount_qq).setOnClickListener(this);
		findViewById(R.id.abount_version_checker).setOnClickListener(this);
		findViewById(R.id.abount_version_copyright).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.abount_icon:
				// The first tap starts the window. A tap more than 10000 ms after the window start
				// restarts it, so that tap counts as 1. Example: taps at 0 s and at 11 s leave the
				// count at 1, not 2.
				if (clickCount == 0) {
					lastClickTime = System.currentTimeMillis();
				} else if ((System.currentTimeMillis() - lastClickTime) > 10000) {
					clickCount = 0;
					lastClickTime = System.currentTimeMillis();
				}
				
				clickCount++;
				
				//10秒内连续点击10次，则切换环境
				if (clickCount >= 10) {
					SharedPreferences config = PrefsUtil.getPublicPreferences(this, Context.MODE_PRIVATE);
					// Reads the saved flag, falling back to the in-memory value, and inverts it.
					// The new value is stored in both the static field and the preference, and
					// commit writes it synchronously.
					ApiUrls.useTestServer = !config.getBoolean("runtime_debug", ApiUrls.useTestServer);
					config.edit().putBoolean("runtime_debug", ApiUrls.useTestServer).commit();

					if (ApiUrls.useTestServer) {
						Toast.makeText(this, "切换到测试模式", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(this, "切换到正式模式", Toast.LENGTH_SHORT).show();
					}
					
					// Starts a fresh window, so another switch needs ten more taps.
					clickCount = 0;
					lastClickTime = System.currentTimeMillis();
				}
				break;
			case R.id.abount_qq:
				ClipboardUtils.copyToClipboard(this, getString(R.string.settings_abount_qqnum));
				Toast.makeText(this, R.string.settings_abount_copyqqnum, Toast.LENGTH_SHORT).show();
				break;
			case R.id.abount_version_checker:
				AppVersionInfo versionInfo = DataManager.getInstance().getConfigManager().getVersionInfo();
				// Passes the version info as JSON under "version", with "shownotip" set to false.
				if (versionInfo != null && versionInfo.hasNew()) {
					String json = versionInfo.toJson();
					Intent intent = new Intent(this, VersionUpdateActivity.class);
					intent.putExtra("version", json);
					intent.putExtra("shownotip", false);
					startActivity(intent);
				} else {
					Toast.makeText(this, R.string.version_newest_tip, Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.abount_version_copyright:
				startActivity(new Intent(this, SettingsUserRuleActivity.class));
				break;
			default:
				break;
		}
	}
}
