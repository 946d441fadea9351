/*
 * Notified by VideoPlayerController shortly after its video surface is created.
 */
package com.ixviria.star.videorecord.record.videocut;

public interface SurfaceReadyListener {
    void onSurfaceReady();
}
