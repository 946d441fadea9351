// Stand-in for the obfuscated image loader's (com.a.a) SimpleTarget.
package com.a.a.h.b;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the image loader's SimpleTarget: receives the loaded resource, or the failure.
 */
public abstract class g<Z> {

	public abstract void a(Z resource, com.a.a.h.a.d<? super Z> animation);

	public void a(Exception exception, Drawable errorDrawable) {
	}
}
