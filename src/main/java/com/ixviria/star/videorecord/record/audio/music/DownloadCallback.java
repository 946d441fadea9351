/*
 * Receives download progress as a fraction, then the finished result.
 */
package com.ixviria.star.videorecord.record.audio.music;

public interface DownloadCallback {
    void onProgress(float percent);

    void onResult(Object result);
}
