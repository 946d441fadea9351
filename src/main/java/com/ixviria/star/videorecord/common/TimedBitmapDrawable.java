/*
 * BitmapDrawable that carries a read-only timestamp. The only constructor always overwrites the -1
 * default.
 */
package com.ixviria.star.videorecord.common;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * 带有时间戳属性的BitmapDrawable
 */
public class TimedBitmapDrawable extends BitmapDrawable {

    private long timestamp = -1;//时间戳

    public TimedBitmapDrawable(Bitmap bitmap, long timestamp) {
        super(bitmap);
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
