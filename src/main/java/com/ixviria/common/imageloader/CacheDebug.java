/*
 * Off by default; when true, image loader classes emit debug log lines.
 */
package com.ixviria.common.imageloader;

public class CacheDebug {
	public static boolean enabled = false;
}
