/*
 * Holds one frame's bytes together with a timestamp and size.
 */
package com.zalsaza.mediarecord2;

public class FrameData {
    public byte[] data;
    public long timestamp;
    public int size;

}
