// Stand-in for ShareSDK's entry class: holds one instance per platform (QQ, QZone, Wechat,
// WechatMoments, SinaWeibo) and the last share made through any of them (getLastShare).
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.LinkedHashMap;

public class ShareSDK {
	private static Context context;
	private static final LinkedHashMap<String, Platform> platforms = new LinkedHashMap<String, Platform>();
	static Platform.ShareParams lastShare;

	public static synchronized void initSDK(Context ctx) {
		Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
		if (app != context) {
			context = app;
			platforms.clear();
			platforms.put(QQ.NAME, new QQ(app));
			platforms.put(QZone.NAME, new QZone(app));
			platforms.put(Wechat.NAME, new Wechat(app));
			platforms.put(WechatMoments.NAME, new WechatMoments(app));
			platforms.put(SinaWeibo.NAME, new SinaWeibo(app));
		}
	}

	public static void closeDebug() {
	}

	/** Keeps the platforms: later sign-ins still look them up. */
	public static void stopSDK(Context ctx) {
	}

	/** The same instance for a name every time; null before initSDK or for an unknown name. */
	public static synchronized Platform getPlatform(String name) {
		return platforms.get(name);
	}

	public static synchronized Platform[] getPlatformList() {
		return context == null ? null : platforms.values().toArray(new Platform[platforms.size()]);
	}

	/** The parameters of the last completed share (with "platform" set to its name), or null. */
	public static Platform.ShareParams getLastShare() {
		return lastShare;
	}
}
