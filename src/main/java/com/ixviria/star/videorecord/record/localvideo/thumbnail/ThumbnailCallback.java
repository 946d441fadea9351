/*
 * Receives the drawable that a thumbnail load produced, once delivery is allowed.
 */
package com.ixviria.star.videorecord.record.localvideo.thumbnail;

import android.graphics.drawable.Drawable;

public interface ThumbnailCallback {

    void onLoaded(Drawable drawable);
}
