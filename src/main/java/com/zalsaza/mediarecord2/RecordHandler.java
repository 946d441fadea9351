/*
 * Runs every message on the looper given to the constructor, so the camera calls and frame writes
 * happen on that thread and not on the thread that posts them. Each message reads the recorder's
 * fields directly: camera, surfaceHolder, recording, mediaRecord, videoFrame, startTimeMs and
 * frameListener.
 */
package com.zalsaza.mediarecord2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalsaza.log.Logger;

import java.io.IOException;

/**
 * CameraRecorder's record thread in SurfaceView mode: what 1 starts the preview on the held
 * surface, what 0 records one preview frame and gives its buffer back to the camera.
 */
class RecordHandler extends Handler {
    private final CameraRecorder recorder;

    RecordHandler(CameraRecorder recorder, Looper looper) {
        super(looper);
        this.recorder = recorder;
    }

    @Override
    public void handleMessage(Message msg) {
        // Once the camera is released, every queued message does nothing, including frames still
        // waiting in the queue.
        if (recorder.camera == null) {
            return;
        }
        switch (msg.what) {
            case 1:
                try {
                    recorder.camera.setPreviewDisplay(recorder.surfaceHolder);
                    recorder.camera.startPreview();
                } catch (IOException | RuntimeException e) {
                    Logger.error(this, "start preview fail: " + e.getMessage());
                }
                break;
            case 0: {
                byte[] data = (byte[]) msg.obj;
                if (recorder.recording && recorder.mediaRecord != null && data != null) {
                    recorder.videoFrame.data = data;
                    recorder.videoFrame.size = data.length;
                    // Timestamps are milliseconds since startTimeMs; for example, a frame arriving
                    // 40 ms after the start gets 40.
                    recorder.videoFrame.timestamp = System.currentTimeMillis() - recorder.startTimeMs;
                    recorder.mediaRecord.record_video_data(recorder.videoFrame);
                }
                if (recorder.frameListener != null && data != null) {
                    recorder.frameListener.onDataReceived(data);
                }
                // The buffer goes back to the camera whether or not the frame was recorded, so the
                // camera has a buffer to fill next. Frames are written through the single reused
                // videoFrame before the buffer is returned.
                recorder.camera.addCallbackBuffer(data);
                break;
            }
            default:
                break;
        }
    }
}
