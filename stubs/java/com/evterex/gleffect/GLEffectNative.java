// Stand-in for the GL effect library's native side (no .so is here).
package com.evterex.gleffect;

/**
 * Stand-in for the GL effect library's native side (no .so is here): it would set up its effect
 * buffers on the preview texture and free them. Nothing is set up here.
 */
public class GLEffectNative {
    public static void init(int textureId, int width, int height) {
    }

    public static void clear() {
    }
}
