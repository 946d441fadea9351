// Stand-in for ShareSDK's CustomPlatform (a platform the app adds itself). The stand-in's platform
// list holds none; callers only test for it.
package cn.sharesdk.framework;

import android.content.Context;

public abstract class CustomPlatform extends Platform {
	protected CustomPlatform(Context context, String name) {
		super(context, name);
	}
}
