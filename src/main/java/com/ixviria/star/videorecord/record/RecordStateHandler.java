/*
 * Turns RecordController's numbered state messages into RecordListener2 calls, reading the
 * controller's listener and paths at the moment each message is handled.
 */
package com.ixviria.star.videorecord.record;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class RecordStateHandler extends Handler {

    private final RecordController controller;

    /**
     * RecordController passes the main looper, so these callbacks run on the main thread whichever
     * thread posted the message.
     */
    public RecordStateHandler(RecordController controller, Looper looper) {
        super(looper);
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Sent by startRecording after a delay of the requested duration; the timestamp is the
            // time of handling.
            case 0:
                if (controller.listener != null) {
                    controller.listener.onRecordStart(System.currentTimeMillis());
                }
                break;
            // Stop report: isLastSegment is false here, and outputPath is read now, so a newer
            // startRecording in between changes the reported path.
            case 1:
                if (controller.listener != null) {
                    controller.listener.onSegmentFinished(controller.outputPath, System.currentTimeMillis(), false);
                }
                break;
            case 2:
                if (controller.listener != null) {
                    controller.listener.onRecordStop(System.currentTimeMillis());
                }
                break;
            case 3:
                if (controller.listener != null) {
                    if (controller.concatOutputPath != null) {
                        controller.listener.onConcatFinished(controller.concatOutputPath);
                    }
                }
                break;
            // Width and height arrive in arg1 and arg2 from the recorder's event 144, 200 ms after
            // it fired.
            case 4:
                if (controller.listener != null) {
                    int width = msg.arg1;
                    int height = msg.arg2;
                    controller.listener.onVideoSizeChanged(width, height);
                }
                break;
            default:
                break;
        }
    }

}
