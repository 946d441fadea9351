// Stand-in for the obfuscated image loader's (com.a.a) GlideDrawable.
package com.a.a.d.d.b;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the image loader's GlideDrawable: the drawables it delivers.
 */
public abstract class b_2 extends Drawable {
}
