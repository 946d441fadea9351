/*
 * Click handler that toggles WeChat Moments authorization through the static
 * ShareHelper.wechatMomentsPlatform. It shows a toast when that platform is null. When the
 * platform is valid it removes the account and calls initPlatforms. Otherwise it registers helper
 * as the action listener and starts authorization through showUser.
 */
package com.ixviria.star.share;

import android.view.View;
import android.widget.Toast;

class WechatMomentsLoginListener implements View.OnClickListener {

	final ShareHelper helper;

	WechatMomentsLoginListener(ShareHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onClick(View v) {

		if (ShareHelper.wechatMomentsPlatform == null) {
			Toast.makeText(helper.context, "未安装微信客户端!", Toast.LENGTH_SHORT)
					.show();
		} else {
			if (ShareHelper.wechatMomentsPlatform.isValid()) {
				ShareHelper.wechatMomentsPlatform.removeAccount();
				helper.initPlatforms();
			} else {
				ShareHelper.wechatMomentsPlatform.setPlatformActionListener(helper);
				ShareHelper.wechatMomentsPlatform.showUser(null);
				ShareHelper.wechatMomentsPlatform.SSOSetting(false);
			}
		}
	}
}
