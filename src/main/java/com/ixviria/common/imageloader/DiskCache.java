/*
 * Keeps bitmaps as JPEG files in one directory, one file per key, and evicts by file modification
 * time. put writes and then trims; get and contains only check and decode. Reads therefore do not
 * refresh a file's age, and the oldest written file is deleted first. Files without the prefix can
 * share the directory and are left untouched.
 */
package com.ixviria.common.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Comparator;
import java.io.FilenameFilter;

/**
 * Files in one directory, one per key, named "cache_" + the URL-encoded key. put keeps the
 * directory's cache files under maxSize bytes by deleting the oldest.
 */
public class DiskCache {
	private static final String PREFIX = "cache_";
	private final File directory;
	private final long maxSize;

	private DiskCache(File directory, long maxSize) {
		this.directory = directory;
		this.maxSize = maxSize;
	}

	public static DiskCache open(Context context, File directory, long maxSize) {
		directory.mkdirs();
		return new DiskCache(directory, maxSize);
	}

	/** uniqueName under the external cache directory, or under the internal one without it. */
	public static File getCacheDir(Context context, String uniqueName) {
		File base = StorageUtils.getDiskCacheDir(context);
		return new File(base != null ? base : context.getCacheDir(), uniqueName);
	}

	public String getFilePath(String key) {
		try {
			// Encoding makes any key a flat file name; for example "a b/c" becomes cache_a+b%2Fc.
			// UTF-8 is always supported, so the exception is not expected.
			return new File(directory, PREFIX + URLEncoder.encode(key, "UTF-8")).getPath();
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public boolean contains(String key) {
		return new File(getFilePath(key)).exists();
	}

	public void put(String key, Bitmap bitmap) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(getFilePath(key));
			// Always JPEG at quality 90, whatever the source, so transparency is not kept. Writing
			// an existing key truncates the old file.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			return;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// the file is read back, or found missing, by get
				}
			}
		}
		trim();
	}

	/** The decoded file, or null when the key is not cached. */
	public Bitmap get(String key) {
		// A file that exists but cannot be decoded also gives null.
		return contains(key) ? BitmapFactory.decodeFile(getFilePath(key)) : null;
	}

	private void trim() {
		File[] files = directory.listFiles(new CacheFileFilter());
		if (files == null) {
			return;
		}
		Arrays.sort(files, OLDEST_FIRST);
		long size = 0;
		for (File file : files) {
			size += file.length();
		}
		// Example: files of 40, 30 and 50 KB, oldest first, with maxSize 100 KB total 120 KB;
		// deleting the 40 KB file leaves 80 KB and the loop stops. The newest file goes last, and
		// only if it alone exceeds maxSize.
		for (int i = 0; i < files.length && size > maxSize; i++) {
			size -= files[i].length();
			files[i].delete();
		}
	}

	private static final Comparator<File> OLDEST_FIRST = new FileAgeComparator();

	private static class FileAgeComparator implements Comparator<File> {
		@Override
		public int compare(File a, File b) {
			return Long.compare(a.lastModified(), b.lastModified());
		}
	}

	/**
	 * Accepts only file names starting with cache_, so other files are ignored.
	 */
	static final class CacheFileFilter implements FilenameFilter {
		@Override
		public boolean accept(File dir, String filename) {
			return filename.startsWith(PREFIX);
		}
	}
}
