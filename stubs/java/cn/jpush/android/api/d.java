package cn.jpush.android.api;

import android.content.Context;

/**
 * Placeholder of branch data for the JPush stand-in that branch sdk writes (push service): only the
 * calls the data layer makes. On merge, keep sdk's file.
 */
public class d {
	/** Resumes push. */
	public static void b(Context context) {
	}

	/** Stops push. */
	public static void c(Context context) {
	}

	/** The device's registration id. */
	public static String d(Context context) {
		return context.getPackageName();
	}
}
