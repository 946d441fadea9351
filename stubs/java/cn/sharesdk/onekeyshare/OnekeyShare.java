// Stand-in for ShareSDK's onekeyshare: show() is a plain dialog listing the platforms that shares
// to the one clicked (through the customize callback when one is set, which shares itself);
// share(map) shares each platform's parameters directly.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.theme.classic.PlatformListPage;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

public class OnekeyShare {
	private String title;
	private String text;
	private ShareContentCustomizeCallback customizeCallback;
	private boolean videoToWechat;

	/** There is no platform client, so sign-in is always the stand-in's own. */
	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.customizeCallback = callback;
	}

	/** Marks WeChat shares made by share(map) as video shares ("shareVideo" true). */
	public void shareVideoToWechat() {
		videoToWechat = true;
	}

	public void show(Context context) {
		ShareSDK.initSDK(context);
		final Platform[] list = ShareSDK.getPlatformList();
		String[] labels = new String[list.length];
		for (int i = 0; i < list.length; i++) {
			labels[i] = label(list[i].getName());
		}
		new AlertDialog.Builder(context)
				.setTitle(PlatformListPage.sTitleText)
				.setItems(labels, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						shareTo(list[which]);
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	private void shareTo(Platform platform) {
		Platform.ShareParams params = new Platform.ShareParams();
		params.setTitle(title);
		params.setText(text);
		if (customizeCallback != null) {
			customizeCallback.onShare(platform, params);
		} else {
			platform.share(params);
		}
	}

	public void share(HashMap<Platform, HashMap<String, Object>> requests) {
		for (Map.Entry<Platform, HashMap<String, Object>> request : requests.entrySet()) {
			Platform platform = request.getKey();
			HashMap<String, Object> values = new HashMap<String, Object>(request.getValue());
			if (videoToWechat && (Wechat.NAME.equals(platform.getName())
					|| WechatMoments.NAME.equals(platform.getName()))) {
				values.put("shareVideo", true);
			}
			platform.share(new Platform.ShareParams(values));
		}
	}

	private static String label(String name) {
		if (QQ.NAME.equals(name)) {
			return "QQ";
		} else if (QZone.NAME.equals(name)) {
			return "QQ空间";
		} else if (Wechat.NAME.equals(name)) {
			return "微信好友";
		} else if (WechatMoments.NAME.equals(name)) {
			return "微信朋友圈";
		} else if (SinaWeibo.NAME.equals(name)) {
			return "新浪微博";
		}
		return name;
	}
}
