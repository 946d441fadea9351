/*
 * Implemented by code that wants the camera screen's touch and focus events through one callback.
 */
package com.zalsaza.media;

/**
 * Camera touch events: the action (or 162 double tap, 144 focus start, 137 focus done), the touch
 * point and one more value.
 */
public interface MediaEvent {
    void onEvent(int event, int x, int y, int extra);
}
