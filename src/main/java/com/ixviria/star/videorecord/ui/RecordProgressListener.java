package com.ixviria.star.videorecord.ui;

/**
 * VideoProgressBar 通知录制界面的回调
 */
public interface RecordProgressListener {
    /** 是否已有可保存的录制内容 */
    void setSaveEnabled(boolean enabled);

    /** true：已录满，须暂停；false：回删后又可以继续录制 */
    void onPauseStateChanged(boolean paused);

    /** 已录制的总时长（毫秒） */
    void onTimeChanged(long time);
}
