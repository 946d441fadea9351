// Stand-in for the obfuscated image loader's (com.a.a) GlideAnimation.
package com.a.a.h.a;

/**
 * Stand-in for the image loader's GlideAnimation (the stand-in delivers without animation: null).
 */
public interface d<R> {
}
