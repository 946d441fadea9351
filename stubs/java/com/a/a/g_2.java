// Stand-in for the obfuscated image loader (com.a.a): its request manager.
package com.a.a;

import android.content.Context;

/**
 * Stand-in for the obfuscated image loader (Glide 3 under ProGuard names) that
 * com.ixviria.common.imageloader calls: b(context) is the request manager, a(url) a load request.
 */
public class g_2 {
	private final Context context;

	private g_2(Context context) {
		this.context = context;
	}

	public static g_2 b(Context context) {
		return new g_2(context);
	}

	public d_2<String> a(String url) {
		return new d_2<String>(context, url);
	}
}
