/*
 * Carries the inputs of one media operation as public mutable fields: source and target paths,
 * format, timing, dimensions, audio and video paths, sample rate, volume, quality, speed, scale,
 * ratio, rotation and codec names, starting as null or zero.
 */
package com.zalsaza.mediarecord2;

public class MediaParams {
    public String sourcePath = null;
    public String targetPath = null;
    public String format = null;

    public int width = 0;
    public double durationSeconds = 0;
    public long startTimeMs = 0;
    public long endTimeMs = 0;

    public String audioPath = null;
    public String videoPath = null;
    public int sampleRate = 0;


    public int height = 0;
    public double volume = 0;
    public int quality  = 0;
    public double speed = 0;
    public double scale = 0;
    public String tag = null;
    public double ratio = 0;

    public double rotate = 0;
    public String videoCodec = null;
    public String audioCodec = null;
}
