// Stand-in for the GL effect library's preview surface listener.
package com.evterex.gleffect.camera.preview;

/**
 * Stand-in for the GL effect library's surface listener (its source is not here): the preview
 * surface's new size.
 */
public interface OnSurfaceListener {
    void onSurfaceChanged(int width, int height);
}
