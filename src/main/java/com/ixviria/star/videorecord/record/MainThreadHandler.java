/*
 * Turns the numbered messages posted by VideoRecordController into RecordListener callbacks on the
 * main looper, stamping each with the current time: what 0 reports a started segment, 1 a finished
 * segment, 2 a stop and 3 a finished merge.
 */
package com.ixviria.star.videorecord.record;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class MainThreadHandler extends Handler {

    final VideoRecordController controller;

    public MainThreadHandler(VideoRecordController controller, Looper mainLooper) {
        super(mainLooper);
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                if (controller.listener != null) {
                    controller.listener.onRecordStarted(System.currentTimeMillis());
                }
                break;
            case 1:
                if (controller.listener != null) {
                    // The path is read when the message is handled, so it is whatever output path
                    // the recorder holds at that moment, and finished is always false here.
                    controller.listener.onSegmentRecorded(controller.recorder.getOutputPath(), System.currentTimeMillis(), false);
                }
                break;
            case 2:
                if (controller.listener != null) {
                    controller.listener.onRecordStopped(System.currentTimeMillis());
                }
                break;
            case 3:
                if (controller.listener != null && controller.concatOutputPath != null) {
                    controller.listener.onVideoConcatenated(controller.concatOutputPath);
                }
                break;
            default:
                break;
        }
    }
}
