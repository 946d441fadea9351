// Stand-in for Qiniu's upload progress handler (obfuscated name com.qiniu.android.c.i); percent
// runs from 0 to 1.
package com.qiniu.android.c;

public interface i {
	void a(String key, double percent);
}
