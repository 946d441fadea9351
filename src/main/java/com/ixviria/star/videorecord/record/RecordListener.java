/*
 * Callback contract through which VideoRecordController reports segment starts, finished segments,
 * stops, merge progress and the final merged file to its screen.
 */
package com.ixviria.star.videorecord.record;

public interface RecordListener {

    /**
     * 每个片段开始录制的回调
     */
    void onRecordStarted(long startTime);

    /**
     * 一段片段录制完成的回调
     */
    void onSegmentRecorded(String path, long stopTime,boolean finished);

    /**
     * 合成进度的回调
     */
    void onConcatProgress(float progress);

    /**
     * 停止录制的回调
     */
    void onRecordStopped(long stopTime);

    /**
     * 合并后的视频全路径
     */
    void onVideoConcatenated(String videoPath);
}
