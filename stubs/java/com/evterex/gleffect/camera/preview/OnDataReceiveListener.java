// Stand-in for the GL effect library's preview frame listener.
package com.evterex.gleffect.camera.preview;

/**
 * Stand-in for the GL effect library's frame listener (its source is not here): told on the GL
 * thread that a new preview frame is drawn.
 */
public interface OnDataReceiveListener {
    void onDataReceive();
}
