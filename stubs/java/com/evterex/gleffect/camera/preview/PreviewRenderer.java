// Stand-in for the GL effect library's camera preview renderer (draws nothing).
package com.evterex.gleffect.camera.preview;

/**
 * Stand-in for the GL effect library's preview renderer (a GLES program drawing the camera's
 * external texture into its own texture), which is not here. No GL is used: no texture is made
 * and draw draws nothing.
 */
public class PreviewRenderer {
    private final float[] transform = new float[16];

    public PreviewRenderer(int width, int height) {
    }

    public int getTextureId() {
        return 0;
    }

    public void setTransformMatrix(float[] matrix) {
        System.arraycopy(matrix, 0, transform, 0, Math.min(matrix.length, transform.length));
    }

    public void draw() {
    }
}
