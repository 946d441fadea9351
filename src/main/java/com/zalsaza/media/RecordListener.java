/*
 * One callback for recorder status; msg may be empty, as CameraEventHandler sends it for codes 2
 * and 3.
 */
package com.zalsaza.media;

/**
 * Recorder messages: 2 stopped (the segment file is complete), 3 stop error, 5 audio error, 100
 * camera error.
 */
public interface RecordListener {
    void onMessage(int what, String msg);
}
