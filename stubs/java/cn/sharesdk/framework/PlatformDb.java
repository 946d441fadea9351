// Stand-in for ShareSDK's PlatformDb: the signed-in account of one platform, kept in the app's
// SharedPreferences ("sharesdk_" + platform name). The account is made from the platform name and
// the device id, so it is the same every time on one device.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.security.MessageDigest;

public class PlatformDb {
	private final Context context;
	private final String platform;
	private final SharedPreferences prefs;

	PlatformDb(Context context, String platform) {
		this.context = context;
		this.platform = platform;
		this.prefs = context.getSharedPreferences("sharesdk_" + platform, Context.MODE_PRIVATE);
	}

	public String getUserId() {
		return prefs.getString("userId", null);
	}

	public String getToken() {
		return prefs.getString("token", null);
	}

	public String getUserName() {
		return prefs.getString("userName", null);
	}

	public String getUserIcon() {
		return prefs.getString("userIcon", null);
	}

	/** "m" or "f". */
	public String getUserGender() {
		return prefs.getString("userGender", null);
	}

	public String get(String key) {
		return prefs.getString(key, null);
	}

	boolean isValid() {
		return getToken() != null;
	}

	void clear() {
		prefs.edit().clear().commit();
	}

	/**
	 * Unlike ShareSDK, which fills the account from the platform's own authorization, this stub
	 * derives it from SHA-1 hashes of the platform name and device id, so one device always gets
	 * the same id, token, name and gender.
	 */
	void signIn() {
		String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		String seed = platform + "/" + (device != null ? device : "device");
		String id = hex("id:" + seed);
		prefs.edit()
				.putString("userId", platform.toLowerCase() + "_" + id.substring(0, 16))
				.putString("token", hex("token:" + seed))
				.putString("userName", platform + "用户" + id.substring(0, 4))
				.putString("userIcon", "")
				.putString("userGender", (Character.digit(id.charAt(4), 16) & 1) == 0 ? "m" : "f")
				.putString("secret", hex("secret:" + seed).substring(0, 32))
				.putString("resume", "")
				.commit();
	}

	void setProfile(String userName, String gender) {
		prefs.edit().putString("userName", userName).putString("userGender", gender).commit();
	}

	private static String hex(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
