/*
 * Click handler that toggles QQ authorization through the static ShareHelper.qqPlatform. It shows
 * a toast when that platform is null. When the platform is valid it removes the account and calls
 * initPlatforms. Otherwise it starts authorization with helper as the listener.
 */
package com.ixviria.star.share;

import android.view.View;
import android.widget.Toast;

class QqLoginListener implements View.OnClickListener {
	final ShareHelper helper;

	QqLoginListener(ShareHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onClick(View v) {

		if (ShareHelper.qqPlatform == null) {
			Toast.makeText(helper.context, "未安装QQ客户端!", Toast.LENGTH_SHORT)
					.show();
		} else {
			if (ShareHelper.qqPlatform.isValid()) {
				ShareHelper.qqPlatform.removeAccount();
				helper.initPlatforms();
			} else {
				ShareHelper.qqPlatform.setPlatformActionListener(helper);
				ShareHelper.qqPlatform.showUser(null);
				ShareHelper.qqPlatform.SSOSetting(false);
			}
		}
	}
}
