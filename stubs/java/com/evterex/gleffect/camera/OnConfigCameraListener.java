// Stand-in for the GL effect library's camera configuration listener.
package com.evterex.gleffect.camera;

/**
 * Stand-in for the GL effect library's camera configuration listener (its source is not here);
 * CameraHolder is handed it when the preview starts and calls nothing on it here.
 */
public interface OnConfigCameraListener {
}
