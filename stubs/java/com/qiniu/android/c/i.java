package com.qiniu.android.c;

/**
 * Placeholder of branch data for the Qiniu stand-in that branch sdk writes: the progress handler
 * of an upload. On merge, keep sdk's file.
 */
public interface i {
	void a(String key, double percent);
}
