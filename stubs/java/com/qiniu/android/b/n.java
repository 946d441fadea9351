package com.qiniu.android.b;

/**
 * Placeholder of branch data for the Qiniu stand-in that branch sdk writes: the response info of an
 * upload. On merge, keep sdk's file.
 */
public class n {
	final int statusCode;

	public n(int statusCode) {
		this.statusCode = statusCode;
	}

	/** True when the upload was stored. */
	public boolean d() {
		return statusCode == 200;
	}
}
