/*
 * When enabled, sends tagged messages either to logcat at info level or appended to a per-tag text
 * file under the logger directory, as chosen by the logToFile flag.
 */
package com.ixviria.common.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger {
	public static boolean enabled = false;
	public static boolean logToFile = false;
	
	public static void log(String tag, String msg) {
		if (!enabled) {
			return;
		}
		if (!logToFile) {
			logToLogcat(tag, msg);
		} else {
			logToFile(tag, msg);
		}
	}
	
	private static void logToLogcat(String tag, String msg) {
		Log.i(tag, msg);
	}
	
	private static void logToFile(String tag, String msg) {
		// A null or empty tag falls back to "temp", so such messages share one file.
		if (TextUtils.isEmpty(tag)) {
			tag = "temp";
		}
		String logFileFullPath = StoragePaths.loggerDir + File.separator + tag + ".txt";
		File logFile = new File(logFileFullPath);
		// true when the log file was just created, so no leading line break is written
		boolean created;
		if (!logFile.exists()) {
			File parentFile = logFile.getParentFile();
			if (!parentFile.exists()) {
				parentFile.mkdirs();
			}
			created = true;
			// If the new file cannot be created, the message is dropped.
			try {
				logFile.createNewFile();
			} catch (Exception e) {
				created = false;
			}
			if (!created) {
				return;
			}
			created = true;
		} else {
			created = false;
		}
		
		RandomAccessFile accessFile = null;
		try {
			accessFile = new RandomAccessFile(logFile, "rw");
			// Entries are joined by writing this break ahead of each later entry, not after each
			// entry.
			byte[] bytes = {13, 10};
			String newLine = new String(bytes);
			// Each entry reads as month-day hours:minutes:seconds, then " # ", then the message.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
			String date = simpleDateFormat.format(new Date(System.currentTimeMillis()));
			String data;
			if (!created) {
				data = newLine + date + " # " + msg;
			} else {
				data = date + " # " + msg;
			}
			// Seeking to the current length turns the write into an append instead of overwriting
			// from the start.
			accessFile.seek(logFile.length());
			accessFile.write(data.getBytes());
			accessFile.close();
		} catch (Exception e) {
			if (accessFile != null) {
				try {
					accessFile.close();
				} catch (Exception e1) {
				}
			}
		} finally {
			if (accessFile != null) {
				try {
					accessFile.close();
				} catch (Exception e) {
				}
			}
		}
		
	}
}
