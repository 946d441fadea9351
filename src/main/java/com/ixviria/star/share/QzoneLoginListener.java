/*
 * Click handler for the Qzone entry. It shows a toast when ShareHelper.qqPlatform is null.
 * Otherwise, if qzonePlatform is valid, it removes that account and calls initPlatforms; if not,
 * it starts authorization on qzonePlatform with helper as the listener.
 */
package com.ixviria.star.share;

import android.view.View;
import android.widget.Toast;

class QzoneLoginListener implements View.OnClickListener {
	final ShareHelper helper;

	QzoneLoginListener(ShareHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onClick(View v) {
		if (ShareHelper.qqPlatform == null) {
			Toast.makeText(helper.context, "未安装QQ客户端!", Toast.LENGTH_SHORT)
					.show();
		} else {
			if (ShareHelper.qzonePlatform.isValid()) {
				ShareHelper.qzonePlatform.removeAccount();
				helper.initPlatforms();
			} else {
				ShareHelper.qzonePlatform.setPlatformActionListener(helper);
				ShareHelper.qzonePlatform.showUser(null);
				ShareHelper.qzonePlatform.SSOSetting(false);
			}
		}
	}
}
