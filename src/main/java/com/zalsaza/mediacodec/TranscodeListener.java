/*
 * Callbacks for a transcode job: start, progress, success and error.
 */
package com.zalsaza.mediacodec;

public interface TranscodeListener {

     void onSuccess();

     void onProgress(double progress);

     void onError(Exception e);

     void onStart();
}
