package com.qiniu.android.c;

import java.util.Map;

/**
 * Placeholder of branch data for the Qiniu stand-in that branch sdk writes: the options of an
 * upload, of which only the progress handler is used. On merge, keep sdk's file.
 */
public class l {
	final i progressHandler;

	public l(Map<String, String> params, String mimeType, boolean checkCrc, i progressHandler,
			Object cancellationSignal) {
		this.progressHandler = progressHandler;
	}
}
