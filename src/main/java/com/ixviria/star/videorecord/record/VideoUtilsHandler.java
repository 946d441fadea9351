/*
 * Receives VideoUtils events as Bundles keyed by event_type and passes concatenation errors,
 * completion and progress on to RecordController's listener.
 */
package com.ixviria.star.videorecord.record;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class VideoUtilsHandler extends Handler {

    private final RecordController controller;

    /**
     * Uses Handler's implicit looper, which is the looper of the thread that constructs
     * RecordController.
     */
    VideoUtilsHandler(RecordController controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle e = msg.getData();
        int eventType = e.getInt("event_type");
        switch (eventType) {
            // Errors and progress reach the listener only after concatVideos has set
            // concatOutputPath.
            case -1:
                if (controller.concatOutputPath != null && controller.listener != null) {
                    controller.listener.onConcatError();
                }
                break;
            case 0:
                int name = e.getInt("event_name");
                // Completion is matched against the CONCAT_VIDEO ordinal and relayed as state
                // message 3, so onConcatFinished runs on the main looper.
                if (name == com.zalsaza.mediarecord2.MediaTaskType.CONCAT_VIDEO.ordinal()) {
                    Message message = controller.stateHandler.obtainMessage();
                    message.what = 3;
                    controller.stateHandler.sendMessage(message);
                }
                break;
            case 2000:
                int frameNum = e.getInt("frame_num", -1);
                float progress = e.getFloat("progress");
                if (controller.concatOutputPath != null && controller.listener != null) {
                    controller.listener.onConcatProgress(progress);
                }
                break;
            default:
                break;
        }

        super.handleMessage(msg);
    }

}
