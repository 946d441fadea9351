/*
 * Writes a bitmap as a full-quality PNG, creating missing parent directories first. The stream is
 * always closed in finally, and a failed close is only logged, so it never changes the returned
 * result.
 */
package com.ixviria.common.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes bitmaps to files.
 */
public class ImageFileUtils {

	/** Saves as PNG, making the parent directories; false when the file cannot be written. */
	public static boolean saveBitmap(Bitmap bitmap, String path) {
		File file = new File(path);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			// When mkdirs fails, the FileOutputStream constructor throws, and the catch below
			// turns that into false.
			dir.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			Logger.log("ImageFileUtils", "cannot save " + path + ": " + e);
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Logger.log("ImageFileUtils", "cannot close " + path + ": " + e);
				}
			}
		}
	}
}
