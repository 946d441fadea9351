// Stand-in for the video encoder library's EncoderConfig, which cannot be had. Nothing is held, so
// release only logs.
package com.encoder.core;

import android.content.Context;
import android.util.Log;

public class EncoderConfig {
	public static void release(Context context) {
		Log.i("EncoderConfig", "release");
	}
}
