// Stand-in for the GL effect library's screen renderer (draws nothing).
package com.evterex.gleffect.camera.preview;

/**
 * Stand-in for the GL effect library's screen renderer (a GLES program drawing a texture over the
 * viewport), which is not here. No GL is used; draw draws nothing.
 */
public class ScreenRenderer {
    public ScreenRenderer(int width, int height) {
    }

    public void draw(int textureId) {
    }
}
