/*
 * Callback that receives the view whose thumbnail frame has just been shown.
 */
package com.ixviria.star.videorecord.record.videocut.thumbnail;

public abstract interface OnThumbnailListener
{
    public abstract void onLoaded(Object paramObject);
}
