/*
 * Keeps one lazily created singleton holding a single uploader, and runs each upload inside a
 * Runnable given to ThreadUtil.executeAsync. A caller's UploadCallback is wrapped into a
 * completion handler and a progress listener, which forward events through ThreadUtil.postToMain.
 * Without a callback, a no-op handler and null options are passed instead.
 */
package com.ixviria.star.baseservice.upload;

import com.ixviria.common.util.ThreadUtil;
import com.qiniu.android.b.n;
import com.qiniu.android.c.h;
import com.qiniu.android.c.i;
import com.qiniu.android.c.k;
import com.qiniu.android.c.l;

import org.json.JSONObject;

public class UploadManager {
	/**
	 * Created once in the constructor and reused by every upload call on the singleton.
	 */
	k uploader;
	private static UploadManager instance;

	public static synchronized void init() {
		if (instance == null) {
			instance = new UploadManager();
		}
	}

	/**
	 * init synchronizes on the same class lock, which Java monitors let this thread re-enter.
	 */
	public static synchronized UploadManager getInstance() {
		if (instance == null) {
			init();
		}

		return instance;
	}
	
	private UploadManager() {
		initUploader();
	}

	private void initUploader() {
		uploader = new k();
	}

	public void upload(final UploadCallback callback, final String data,
			final String key, final String token) {

		ThreadUtil.executeAsync(new Runnable() {

			@Override
			public void run() {
				h ch = null;
				l options = null;
				if (callback != null) {

					ch = new h() {

						@Override
						public void a(final String key, n info, final JSONObject response) {

							// On this branch success reports the key read from the response JSON,
							// not the key passed to upload.
							if (info.d()) {
								try {
									final String hash = response.getString("hash");
									final String k = response.getString("key");

									ThreadUtil.postToMain(new Runnable() {
										@Override
										public void run() {
											callback.onSuccess(hash, k, token, response);
										}
									});
								} catch (Exception e) {
								}
							} else {
								ThreadUtil.postToMain(new Runnable() {

									@Override
									public void run() {
										callback.onFailure(key, token);
									}
								});
								
								
							}

						}
					};

					// Only the progress listener is set; percent arrives as a double and is
					// narrowed to float, e.g. 0.5 becomes 0.5f.
					options = new l(null, null, false,
							new i() {
								@Override
								public void a(final String key, double percent) {
									final float finalPercent = (float) percent;
									ThreadUtil.postToMain(new Runnable() {

										@Override
										public void run() {
											callback.onProgress(key, token, finalPercent);
										}
									});
								}
							}, null);
				}
				
				// uploader.a always receives a non-null handler, even when the caller passed no
				// callback.
				if (ch == null) {
					ch = new h() {

						@Override
						public void a(String key, n info, JSONObject response) {

						}
					};
				}
				uploader.a(data, key, token, ch, options);

				// onStart runs on the thread executing this Runnable, after uploader.a returns,
				// not through postToMain like the other events.
				if (callback != null) {
					callback.onStart(key, token);
				}
			}
		});

	}
}
