/*
 * Receives progress, the output path, or failure for a VideoTranscoder cut.
 */
package com.ixviria.star.videorecord.record.videocut;

public interface TranscodeListener {
    void onTranscodeProgress(float progress);
    void onTranscodeFinished(String outPath);
    void onTranscodeFailed();
}
