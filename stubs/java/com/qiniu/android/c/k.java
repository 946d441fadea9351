package com.qiniu.android.c;

import com.qiniu.android.b.n;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Placeholder of branch data for the Qiniu stand-in that branch sdk writes: the uploader. It POSTs
 * the file's bytes to star.server + "qiniu/upload?key=KEY&amp;token=TOKEN" and hands the reply
 * {"hash","key"} to the handler. On merge, keep sdk's file.
 */
public class k {

	public void a(String filePath, String key, String token, h handler, l options) {
		int status = -1;
		JSONObject response = null;
		try {
			// Without a key the server picks one.
			URL url = new URL(System.getProperty("star.server") + "qiniu/upload?token=" + URLEncoder.encode(token, "UTF-8")
					+ (key == null ? "" : "&key=" + URLEncoder.encode(key, "UTF-8")));
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			OutputStream out = conn.getOutputStream();
			InputStream in = new FileInputStream(filePath);
			byte[] buf = new byte[8192];
			for (int r; (r = in.read(buf)) > 0; ) {
				out.write(buf, 0, r);
			}
			in.close();
			out.close();
			status = conn.getResponseCode();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream bodyIn = status < 400 ? conn.getInputStream() : conn.getErrorStream();
			for (int r; bodyIn != null && (r = bodyIn.read(buf)) > 0; ) {
				body.write(buf, 0, r);
			}
			response = new JSONObject(body.toString("UTF-8"));
		} catch (Exception e) {
		}
		if (options != null && options.progressHandler != null && status == 200) {
			options.progressHandler.a(key, 1.0);
		}
		handler.a(key, new n(status), response);
	}
}
