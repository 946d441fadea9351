/*
 * Callbacks that video player views fire on play, pause and stop.
 */
package com.ixviria.star.component.video;

public interface MediaPlayListener {
    void onPlay();
    void onPause();
    void onStop();
}
