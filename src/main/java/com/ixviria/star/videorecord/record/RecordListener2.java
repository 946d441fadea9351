/*
 * Callbacks through which RecordController and its handlers report recording start, segment ends,
 * video size and concatenation progress, result or error.
 */
package com.ixviria.star.videorecord.record;

public interface RecordListener2 {
    void onRecordStart(long startTime);

    void onRecordStop(long stopTime);

    void onVideoSizeChanged(int width, int height);

    void onConcatProgress(float progress);

    void onConcatFinished(String path);

    void onConcatError();

    void onSegmentFinished(String path, long timeStamp, boolean isLastSegment);
}
