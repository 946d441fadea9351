/*
 * Loads images from urls in two ways. loadImage hands the url to an external request builder and
 * forwards a bitmap or a failure to an ImageCallback. The processBitmap(Object) override instead
 * resolves the url to a local file through getCachedFile, downloading it into a disk cache
 * directory when absent. It then decodes that file sampled to the worker's target size. One shared
 * instance is kept in a static field.
 */
package com.ixviria.common.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.a.a.d_2;
import com.a.a.g_2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageFetcher extends ImageWorker {
	public static ImageFetcher instance;
	
	public static ImageFetcher getInstance(Context context) {
		return getInstance(context, 0);
	}
	
	/**
	 * The first call creates the shared instance with a 600 by 600 target; later calls reuse it,
	 * ignore their context and only change the placeholder type.
	 */
	public static ImageFetcher getInstance(Context context, int type) {
		if (instance == null) {
			instance = new ImageFetcher(context, 600);
			instance.setExitTasksEarly(false);
		}
		instance.setPlaceholderType(type);
		return instance;
	}
	
	public ImageFetcher(Context context, int imageSize) {
		super(context, imageSize);
		initCache(context);
	}

	private void initCache(Context context) {
	}
	
	public void loadImage(final String url, final ImageCallback callback) {
		if (url != null) {
			try {
				d_2<String> request = g_2.b(context).a(url);
				request.h();
				// Success is reported only when the resource is an instance of the checked class
				// and a callback exists; any other resource type reaches neither callback method.
				request.c().a(new com.a.a.h.b.g<com.a.a.d.d.b.b_2>() {
					@Override
					public void a(com.a.a.d.d.b.b_2 resource, com.a.a.h.a.d<? super com.a.a.d.d.b.b_2> animation) {
						// 代码示范如何获取Bitmap类型结果
						if (resource != null && resource instanceof com.a.a.d.d.a.j) {
							if (callback != null) {
								Bitmap bitmap = ((com.a.a.d.d.a.j)resource).b();
								callback.onBitmapLoaded(url, bitmap);
							}
						}
					}

					@Override
					public void a(Exception exception, Drawable errorDrawable) {
						super.a(exception, errorDrawable);
						if (callback != null) {
							callback.onLoadFailed(url);
						}
					}
				});
			} catch (Exception e) {
				System.out.println();
			}
		}
	}
	
	/**
	 * Passes a callback that ignores both outcomes, so only the returned Bitmap matters, and it is
	 * null on failure.
	 */
	private Bitmap fetchBitmap(final String url) {
		return processBitmap(url, new ImageCallback() {

			@Override
			public void onBitmapLoaded(String url, Bitmap bitmap) {
			}

			@Override
			public void onLoadFailed(String url) {
			}
		});
	}

	/**
	 * Resolves the url to a local file, downloading if needed, then decodes it sampled to
	 * imageWidth by imageHeight; the callback gets the bitmap, which is null if decoding fails, or
	 * a failure when no file was obtained.
	 */
	private Bitmap processBitmap(String url, ImageCallback callback) {
		if (CacheDebug.enabled) {
			Log.d("ImageFetcher", "processBitmap - " + url);
		}
		Bitmap bitmap = null;

		File file = getCachedFile(context, url);
		if (file != null) {
			bitmap = decodeSampledBitmapFromFile(file.toString(), imageWidth, imageHeight);
			callback.onBitmapLoaded(url, bitmap);
		} else {
			callback.onLoadFailed(url);
		}
		return bitmap;
	}

	@Override
	protected Bitmap processBitmap(Object data) {
		// String.valueOf turns a null key into the text "null" rather than throwing.
		return fetchBitmap(String.valueOf(data));
	}

	/**
	 * Opens the disk cache under the "star" directory on every call and takes the target path from
	 * it; a cache hit returns that file without any network access.
	 */
	public static File getCachedFile(Context context, String urlString) {
		File file = null;
		DiskCache cache = DiskCache.open(context, DiskCache.getCacheDir(context, "star"), 10485760L);
		file = new File(cache.getFilePath(urlString));
		if (cache.contains(urlString)) {
			if (CacheDebug.enabled) {
				Log.d("ImageFetcher", "downloadBitmap - found in http cache - " + urlString);
			}
		} else {
			if (CacheDebug.enabled) {
				Log.d("ImageFetcher", "downloadBitmap - downloading - " + urlString);
			}
			StorageUtils.disableHttpKeepAlive();
			HttpURLConnection conn = null;
			BufferedOutputStream out = null;
			try {
				URL url = new URL(urlString);
				conn = (HttpURLConnection) url.openConnection();
				// Copies the response one byte at a time; both streams use 8192-byte buffers, so
				// most reads and writes stay in memory.
				InputStream in = new BufferedInputStream(conn.getInputStream(), 8192);
				out = new BufferedOutputStream(new FileOutputStream(file), 8192);
				int b;
				while ((b = in.read()) != -1) {
					out.write(b);
				}
				// The finally block runs before this return completes, so out.close() flushes the
				// buffered bytes to the file before the caller decodes it.
				return file;
			} catch (final IOException e) {
				Log.e("ImageFetcher", "Error in downloadBitmap - " + e);
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
				if (out != null) {
					try {
						out.close();
					} catch (final IOException e) {
						Log.e("ImageFetcher", "Error in downloadBitmap - " + e);
					}
				}
			}
			// Reached only after an IOException, so the caller treats the url as failed.
			return null;
		}
		return file;
	}
}
