// Stand-in for Qiniu's upload response info (obfuscated name com.qiniu.android.b.n): the HTTP
// status of an upload and its error text.
package com.qiniu.android.b;

public class n {
	private final int statusCode;
	private final String error;

	public n(int statusCode, String error) {
		this.statusCode = statusCode;
		this.error = error;
	}

	/** True when the upload was stored. */
	public boolean d() {
		return statusCode == 200 && error == null;
	}
}
