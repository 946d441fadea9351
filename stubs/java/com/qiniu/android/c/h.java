package com.qiniu.android.c;

import com.qiniu.android.b.n;

import org.json.JSONObject;

/**
 * Placeholder of branch data for the Qiniu stand-in that branch sdk writes: the completion handler
 * of an upload. On merge, keep sdk's file.
 */
public interface h {
	void a(String key, n info, JSONObject response);
}
