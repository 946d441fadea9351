/*
 * Called by AudioRecordProgressBar when the recorded time reaches its target.
 */
package com.ixviria.star.videorecord.record.videoedit.ui;

public interface ProgressCompleteListener {
    void onRecordComplete();
}
