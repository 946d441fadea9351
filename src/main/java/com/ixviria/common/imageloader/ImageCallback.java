/*
 * Reports one image load's result by url: a bitmap or a failure.
 */
package com.ixviria.common.imageloader;

import android.graphics.Bitmap;

public interface ImageCallback {
	void onBitmapLoaded(String url, Bitmap bitmap);
	void onLoadFailed(String url);
}
