/*
 * A plain mutable holder whose public fields stay at zero until the probe writes them.
 */
package com.zalsaza.mediarecord2;

/**
 * What MediaProbe reads from a media file: the stored frame size, the rotation in degrees to show
 * it upright, and the duration in seconds.
 */
public class MediaInfo {
    public int width;
    public int height;
    public int rotation;
    public double duration;
}
