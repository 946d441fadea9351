/*
 * Pairs an optional memory cache and disk cache keyed by string; put ignores null arguments and
 * writes each layer only where the key is missing, while get reads the disk layer alone and
 * returns null without one.
 */
package com.ixviria.common.imageloader;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class ImageCache {
	private static final Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
	private DiskCache diskCache;
	private LruCache<String,Bitmap> memoryCache;
	
	public void put(String key, Bitmap bitmap) {
		if (key != null && bitmap != null) {
			if (memoryCache != null && memoryCache.get(key) == null) {
				memoryCache.put(key, bitmap);
			}
			if (diskCache != null && !diskCache.contains(key)) {
				diskCache.put(key, bitmap);
			}
		}
	}
	
	public Bitmap get(String key) {
		if (diskCache != null) {
			return diskCache.get(key);
		}
		return null;
	}
}
