/*
 * Connects the preview surface and the camera frames to CameraRecorder's record thread. Surface
 * callbacks keep recorder.surfaceHolder current, creation posts message 1, and each frame is
 * posted as message 0 carrying the frame bytes. Nothing is sent while the recorder has no handler.
 */
package com.zalsaza.mediarecord2;

import android.hardware.Camera;
import android.view.SurfaceHolder;

/**
 * SurfaceView preview of CameraRecorder: keeps the holder, has the record thread start the preview
 * when the surface exists, and passes each preview frame to that thread.
 */
class CameraCallback implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private final CameraRecorder recorder;

    CameraCallback(CameraRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        recorder.surfaceHolder = holder;
        // If the surface is created before the handler exists, nothing is sent, though the holder
        // is still stored.
        if (recorder.handler != null) {
            recorder.handler.obtainMessage(1).sendToTarget();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        recorder.surfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the recorder is not left holding a destroyed surface's holder.
        recorder.surfaceHolder = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (recorder.handler != null) {
            // The frame array is placed in the message as it is, not copied.
            recorder.handler.obtainMessage(0, data).sendToTarget();
        }
    }
}
