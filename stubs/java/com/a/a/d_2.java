// Stand-in for the obfuscated image loader's (com.a.a) load request.
package com.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.a.a.d.d.a.j;
import com.a.a.d.d.b.b_2;
import com.a.a.h.b.g;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the image loader's load request: fetches the URL (http(s), file:// or a path) on a
 * background thread, decodes it and delivers the bitmap on the main thread, into an ImageView or to
 * a target. Decoded bitmaps stay in a memory cache, so a later request for the same URL is
 * answered at once without fetching.
 */
public class d_2<T> {
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(16 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	/** The URL each view waits for, so a late result does not replace a newer request's. */
	private static final Map<ImageView, String> PENDING = new WeakHashMap<ImageView, String>();

	private final String url;
	private Drawable placeholder;

	d_2(Context context, String url) {
		this.url = url;
	}

	/** A request option the stand-in does not need. */
	public d_2<T> h() {
		return this;
	}

	/** A request option the stand-in does not need. */
	public d_2<T> c() {
		return this;
	}

	/** The drawable shown while loading. */
	public d_2<T> a(Drawable placeholder) {
		this.placeholder = placeholder;
		return this;
	}

	public void a(final ImageView view) {
		if (placeholder != null) {
			view.setImageDrawable(placeholder);
		}
		PENDING.put(view, url);
		load(new g<b_2>() {
			@Override
			public void a(b_2 resource, com.a.a.h.a.d<? super b_2> animation) {
				if (url.equals(PENDING.get(view))) {
					PENDING.remove(view);
					view.setImageDrawable(resource);
				}
			}
		});
	}

	public void a(g<b_2> target) {
		load(target);
	}

	private void load(final g<b_2> target) {
		Bitmap cached = url == null ? null : CACHE.get(url);
		if (cached != null) {
			target.a(new j(cached), null);
			return;
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				Exception error = null;
				try {
					bitmap = fetch(url);
				} catch (Exception e) {
					error = e;
				}
				final Bitmap result = bitmap;
				final Exception failure = result == null && error == null ? new Exception("cannot decode " + url) : error;
				if (result != null) {
					CACHE.put(url, result);
				}
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						if (result != null) {
							target.a(new j(result), null);
						} else {
							target.a(failure, null);
						}
					}
				});
			}
		});
	}

	private static Bitmap fetch(String url) throws Exception {
		InputStream in;
		HttpURLConnection connection = null;
		if (url.startsWith("http://") || url.startsWith("https://")) {
			connection = (HttpURLConnection) new URL(url).openConnection();
			in = connection.getInputStream();
		} else {
			in = new FileInputStream(url.startsWith("file://") ? new File(new URL(url).getPath()) : new File(url));
		}
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
