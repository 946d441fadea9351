// Stand-in for the JPush push interface (obfuscated name cn.jpush.android.api.d), which cannot be
// had. There is no push connection: init broadcasts nothing. A push is delivered the way the
// receivers are registered for it: a plain sendBroadcast with one of the actions below and its
// extras.
package cn.jpush.android.api;

import android.content.Context;
import android.provider.Settings;

import java.security.MessageDigest;

public class d {
	/** Action: the connection changed; extra {@link #k_3} says whether it is up. */
	public static final String a = "cn.jpush.android.intent.CONNECTION";
	/** Action: a registration id was given (the token report). */
	public static final String b = "cn.jpush.android.intent.REGISTRATION";
	/** Action: a custom message arrived; extras {@link #t} and {@link #w}. */
	public static final String e = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	/** Action: a notification arrived; extra {@link #x}. */
	public static final String f = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	/** Action: a notification was opened. */
	public static final String g = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	/** Action: a notification's action was clicked. */
	public static final String E = "cn.jpush.android.intent.NOTIFICATION_CLICK";
	/** Extra (boolean): connected. */
	public static final String k_3 = "connected";
	/** Extra (String): the message text. */
	public static final String t = "message";
	/** Extra (String): the message's extra data. */
	public static final String w = "extra";
	/** Extra (int): the notification id. */
	public static final String x = "notification_id";

	private static String registrationId = "";

	/** Init: makes this device's registration id; broadcasts nothing. */
	public static void a(Context context) {
		String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		String seed = context.getPackageName() + "/" + (device != null ? device : "device");
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(seed.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < 8; i++) {
				sb.append(String.format("%02x", digest[i]));
			}
			registrationId = sb.toString();
		} catch (Exception ex) {
			registrationId = Integer.toHexString(seed.hashCode());
		}
	}

	/** Called when the session is re-checked; there is no connection to restart. */
	public static void b(Context context) {
	}

	/** Called after init and on logout; there is no connection state to change. */
	public static void c(Context context) {
	}

	/** The registration id made by init, "" before it. */
	public static String d(Context context) {
		return registrationId;
	}
}
