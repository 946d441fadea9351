package com.zalsaza.mediarecord2;

/**
 * Concrete FrameData with no behavior of its own.
 */
public class DefaultRecord extends FrameData {
    public DefaultRecord() {
    }
}
