/*
 * Turns MediaRecord's event codes into RecordListener codes while holding the recorder only
 * weakly, so pending messages do not keep it alive. Once the recorder is collected, every message
 * is dropped.
 */
package com.zalsaza.mediarecord2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Receives MediaRecord's results on the thread that made the recorder and hands them to the
 * recorder's listener: 3000 as 3 (stop error), 3001 as 2 (stopped), 3002 as 6 with the statistics.
 */
class CameraEventHandler extends Handler {
    private final WeakReference<CameraRecorder> recorderRef;

    CameraEventHandler(CameraRecorder recorder) {
        recorderRef = new WeakReference<CameraRecorder>(recorder);
    }

    @Override
    public void handleMessage(Message msg) {
        // getData returns an empty Bundle when none was set, so a missing event_type reads as 0
        // and falls through to default.
        Bundle data = msg.getData();
        CameraRecorder recorder = recorderRef.get();
        if (recorder == null) {
            return;
        }
        switch (data.getInt("event_type")) {
            case 3000:
                recorder.internalRecordListener.onMessage(3, "");
                break;
            case 3001:
                recorder.internalRecordListener.onMessage(2, "");
                break;
            case 3002:
                // getString gives null when statistics_content is absent, and that null is passed
                // on as the message.
                recorder.internalRecordListener.onMessage(6, data.getString("statistics_content"));
                break;
            default:
                break;
        }
    }
}
