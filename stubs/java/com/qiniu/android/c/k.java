// Stand-in for Qiniu's upload manager (obfuscated name com.qiniu.android.c.k). It uploads the
// file's bytes to the server replacement: POST to System.getProperty("star.server") +
// "qiniu/upload?key=KEY&token=TOKEN" (key left out when null) on a background thread, and answers
// the completion handler on the main thread with the server's JSON ({"hash":..,"key":..}).
// Without the star.server setting, or when the file can't be read or sent, the answer is an error.
package com.qiniu.android.c;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.b.n;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class k {

	public void a(final String filePath, final String key, final String token, final h handler,
			final l options) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				n info;
				JSONObject response = null;
				try {
					String server = System.getProperty("star.server");
					if (server == null || server.length() == 0) {
						throw new IllegalStateException("no star.server setting");
					}
					String url = server + "qiniu/upload?"
							+ (key != null ? "key=" + URLEncoder.encode(key, "UTF-8") + "&" : "")
							+ "token=" + URLEncoder.encode(token != null ? token : "", "UTF-8");
					byte[] data = read(new File(filePath));
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "application/octet-stream");
					conn.setFixedLengthStreamingMode(data.length);
					OutputStream out = conn.getOutputStream();
					int chunk = 64 * 1024;
					for (int done = 0; done < data.length; done += chunk) {
						out.write(data, done, Math.min(chunk, data.length - done));
						// Nothing here checks a cancellation signal, since the options keep only
						// the progress handler, whereas the library stops an upload once its
						// cancellation signal reports cancelled.
						if (options != null && options.progressHandler != null) {
							options.progressHandler.a(key, Math.min(done + chunk, data.length) / (double) data.length);
						}
					}
					out.close();
					int status = conn.getResponseCode();
					InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
					String body = in != null ? new String(readAll(in), "UTF-8") : "";
					conn.disconnect();
					if (status == 200) {
						response = new JSONObject(body);
						info = new n(status, null);
					} else {
						info = new n(status, body);
					}
				} catch (Exception e) {
					info = new n(-1, String.valueOf(e));
				}
				final n finalInfo = info;
				final JSONObject finalResponse = response;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						handler.a(key, finalInfo, finalResponse);
					}
				});
			}
		}).start();
	}

	private static byte[] read(File file) throws Exception {
		InputStream in = new FileInputStream(file);
		try {
			return readAll(in);
		} finally {
			in.close();
		}
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int len;
		while ((len = in.read(buf)) > 0) {
			out.write(buf, 0, len);
		}
		return out.toByteArray();
	}
}
