package com.ixviria.common.imageloader;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts only file names starting with cache_, so other files are ignored.
 */
final class DiskCache$1 implements FilenameFilter {
	@Override
	public boolean accept(File dir, String filename) {
		return filename.startsWith("cache_");
	}
}
