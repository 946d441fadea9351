// Stand-in for Qiniu's upload completion handler (obfuscated name com.qiniu.android.c.h).
package com.qiniu.android.c;

import com.qiniu.android.b.n;

import org.json.JSONObject;

public interface h {
	void a(String key, n info, JSONObject response);
}
