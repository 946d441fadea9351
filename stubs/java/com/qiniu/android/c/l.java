// Stand-in for Qiniu's upload options (obfuscated name com.qiniu.android.c.l). Only the progress
// handler is used; the callers pass null for the rest.
package com.qiniu.android.c;

import java.util.Map;

public class l {
	final i progressHandler;

	public l(Map<String, String> params, String mimeType, boolean checkCrc, i progressHandler,
			Object cancellationSignal) {
		this.progressHandler = progressHandler;
	}
}
