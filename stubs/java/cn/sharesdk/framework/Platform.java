// Stand-in for ShareSDK's Platform (sign-in and share through a social platform), which cannot be
// had. Nothing leaves the device: showUser signs in a local account per platform and device (kept
// in PlatformDb) and answers the listener; share records the parameters (ShareSDK.getLastShare)
// and answers onComplete. failNext makes the next answer onError or onCancel; nextProfile sets the
// next sign-in's name and gender.
package cn.sharesdk.framework;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;

public abstract class Platform {
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	/** 0: answer normally; 1: the next answer is onError; 2: the next answer is onCancel. */
	private static int failNext;
	/** The profile the next sign-in gives instead of the made-up one: {user name, gender}. */
	private static String[] nextProfile;

	private final Context context;
	private final String name;
	private PlatformActionListener listener;

	protected Platform(Context context, String name) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.name = name;
	}

	/** The next showUser or share answers onCancel (cancelled) or onError instead of onComplete. */
	public static void failNext(boolean cancelled) {
		failNext = cancelled ? 2 : 1;
	}

	/** The next showUser signs in an account with this name and gender ("m", "f", or null when not given). */
	public static void nextProfile(String userName, String gender) {
		nextProfile = new String[] {userName, gender};
	}

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** There is no platform client to sign in through, so this changes nothing. */
	public void SSOSetting(boolean disabled) {
	}

	public PlatformDb getDb() {
		return new PlatformDb(context, name);
	}

	public boolean isValid() {
		return getDb().isValid();
	}

	public void removeAccount() {
		removeAccount(true);
	}

	public void removeAccount(boolean removeCookie) {
		getDb().clear();
	}

	/** Signs the platform's local account in and answers with its user info. */
	public void showUser(String account) {
		if (answeredFailure(ACTION_USER_INFOR)) {
			return;
		}
		PlatformDb db = getDb();
		db.signIn();
		if (nextProfile != null) {
			db.setProfile(nextProfile[0], nextProfile[1]);
			nextProfile = null;
		}
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("id", db.getUserId());
		res.put("nickname", db.getUserName());
		res.put("icon", db.getUserIcon());
		res.put("gender", db.getUserGender());
		if (listener != null) {
			// Answers synchronously on the caller's thread before showUser or share returns,
			// failures included; ShareSDK answers later from a worker thread, so listener code
			// that touches views works here without posting to the main thread.
			listener.onComplete(this, ACTION_USER_INFOR, res);
		}
	}

	/** Records the share as ShareSDK's last share and answers onComplete. */
	public void share(ShareParams params) {
		if (answeredFailure(ACTION_SHARE)) {
			return;
		}
		params.values.put("platform", name);
		ShareSDK.lastShare = params;
		if (listener != null) {
			listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
		}
	}

	private boolean answeredFailure(int action) {
		int failure = failNext;
		failNext = 0;
		if (failure == 0) {
			return false;
		}
		if (listener != null) {
			if (failure == 2) {
				listener.onCancel(this, action);
			} else {
				listener.onError(this, action, new Throwable(name + " unavailable"));
			}
		}
		return true;
	}

	/** What is shared; read back with get(key): text, title, titleUrl, url, imageUrl, imageData, shareType, platform. */
	public static class ShareParams {
		final HashMap<String, Object> values;

		public ShareParams() {
			values = new HashMap<String, Object>();
		}

		public ShareParams(HashMap<String, Object> values) {
			this.values = new HashMap<String, Object>(values);
		}

		public Object get(String key) {
			return values.get(key);
		}

		public void setText(String text) {
			values.put("text", text);
		}

		public void setTitle(String title) {
			values.put("title", title);
		}

		public void setTitleUrl(String titleUrl) {
			values.put("titleUrl", titleUrl);
		}

		public void setUrl(String url) {
			values.put("url", url);
		}

		public void setImageUrl(String imageUrl) {
			values.put("imageUrl", imageUrl);
		}

		public void setImageData(Bitmap imageData) {
			values.put("imageData", imageData);
		}

		public void setShareType(int shareType) {
			values.put("shareType", shareType);
		}
	}
}
