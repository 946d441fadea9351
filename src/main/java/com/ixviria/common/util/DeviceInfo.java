/*
 * Holds its values in static fields shared by the whole process. The fields keep their defaults
 * until init runs, and each call to init overwrites them. networkType is a snapshot taken at init,
 * while getNetworkType reads the current connection on every call.
 */
package com.ixviria.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * What the app tells its server about the device: read once by init, userId set on login.
 */
public class DeviceInfo {
	public static int userId;
	public static String deviceId = "";
	public static String channel = "official";
	public static int appVersionCode;
	public static String appVersionName = "";
	public static Locale locale = Locale.getDefault();
	public static String model = Build.MODEL;
	public static String osVersion = Build.VERSION.RELEASE;
	public static int sdkVersion = Build.VERSION.SDK_INT;
	public static String providerId = "";
	/** {width, height} in pixels, or null before init. */
	public static int[] screenSize;
	public static String networkType = "none";

	public static void init(Context context) {
		try {
			// If the package lookup fails, the error is only logged and the version fields keep
			// their defaults.
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			appVersionCode = info.versionCode;
			appVersionName = info.versionName == null ? "" : info.versionName;
		} catch (Exception e) {
			Logger.log("DeviceInfo", "no package info: " + e);
		}
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// A missing ANDROID_ID leaves deviceId empty rather than null.
		deviceId = androidId == null ? "" : androidId;
		locale = context.getResources().getConfiguration().locale;
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		screenSize = new int[] { metrics.widthPixels, metrics.heightPixels };
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// providerId stays unchanged when there is no telephony service; getNetworkOperator gives
		// the operator's numeric MCC plus MNC code.
		if (telephony != null && telephony.getNetworkOperator() != null) {
			providerId = telephony.getNetworkOperator();
		}
		networkType = getNetworkType(context);
	}

	public static void setUserId(int id) {
		userId = id;
	}

	/** "wifi", "mobile" or "none". */
	public static String getNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "none";
		}
		// Any connected network that is not Wi-Fi, Ethernet for example, is reported as mobile.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}
}
