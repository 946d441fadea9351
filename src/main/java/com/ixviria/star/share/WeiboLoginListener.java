/*
 * Click handler that toggles Sina Weibo authorization through the static
 * ShareHelper.weiboPlatform. It shows a toast when that platform is null. When the platform is
 * valid it removes the account and calls initPlatforms. Otherwise it starts authorization with
 * helper as the listener.
 */
package com.ixviria.star.share;

import android.view.View;
import android.widget.Toast;

class WeiboLoginListener implements View.OnClickListener {
	final ShareHelper helper;

	WeiboLoginListener(ShareHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onClick(View v) {

		if (ShareHelper.weiboPlatform == null) {
			Toast.makeText(helper.context, "未安装新浪微博客户端!", Toast.LENGTH_SHORT)
					.show();
		} else {
			if (ShareHelper.weiboPlatform.isValid()) {
				ShareHelper.weiboPlatform.removeAccount();
				helper.initPlatforms();
			} else {
				ShareHelper.weiboPlatform.setPlatformActionListener(helper);
				ShareHelper.weiboPlatform.showUser(null);
				ShareHelper.weiboPlatform.SSOSetting(false);
			}
		}
	}
}
