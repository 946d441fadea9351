/*
 * Sets share parameters per target platform and then triggers the share itself. Sina Weibo gets
 * weiboText, WeChat Moments gets title and url, WeChat gets title as its text plus url, and any
 * other platform gets defaultText and url. An image is always attached.
 */
package com.ixviria.star.share;

import android.graphics.Bitmap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

final class ShareContentCustomizer implements ShareContentCustomizeCallback {
	final String weiboText;
	final String title;
	final String url;
	final String defaultText;
	final String imageUrl;
	final Bitmap imageData;

	ShareContentCustomizer(String weiboText, String title, String url,
			String defaultText, String imageUrl, Bitmap imageData) {
		this.weiboText = weiboText;
		this.title = title;
		this.url = url;
		this.defaultText = defaultText;
		this.imageUrl = imageUrl;
		this.imageData = imageData;
	}

	@Override
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
		// Platforms are compared by identity, so platform must be the very instance
		// ShareSDK.getPlatform returns for that name.
		if (platform == ShareSDK.getPlatform(SinaWeibo.NAME)) {
			paramsToShare.setText(weiboText);
		} else if (platform == ShareSDK.getPlatform(WechatMoments.NAME)) {
			paramsToShare.setTitle(title);
			paramsToShare.setTitleUrl(url);
			paramsToShare.setUrl(url);
			paramsToShare.setShareType(4);
		} else if (platform == ShareSDK.getPlatform(Wechat.NAME)) {
			paramsToShare.setText(title);
			paramsToShare.setUrl(url);
			paramsToShare.setShareType(4);
		} else {
			paramsToShare.setText(defaultText);
			paramsToShare.setTitleUrl(url);
			paramsToShare.setUrl(url);
		}

		// imageUrl wins whenever it is non-null; otherwise imageData is set even if it is null.
		if (imageUrl != null) {
			paramsToShare.setImageUrl(imageUrl);
		} else {
			paramsToShare.setImageData(imageData);
		}

		// The share happens here, so the callback must run after every parameter above is set.
		platform.share(paramsToShare);

	}
}
