/*
 * Builds the app's storage paths once, at class load, under baseDir. The fields are not final, but
 * reassigning baseDir later does not move shareImagePath or loggerDir.
 */
package com.ixviria.common.util;

import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps its files on external storage.
 */
public class StoragePaths {
	public static String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "star";
	public static String shareImagePath = baseDir + File.separator + "share_icon.png";
	public static String loggerDir = baseDir + File.separator + "log";
}
