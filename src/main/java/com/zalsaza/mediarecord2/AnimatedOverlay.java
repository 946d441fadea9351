/*
 * Overlay that moves: after startTime, xSpeed and ySpeed are added to x and y for each second of
 * playback.
 */
package com.zalsaza.mediarecord2;

class AnimatedOverlay extends OverlayItem {
    int xSpeed;
    int ySpeed;

    public AnimatedOverlay() {
    }
}
