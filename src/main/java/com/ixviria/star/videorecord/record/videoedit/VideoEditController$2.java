package com.ixviria.star.videorecord.record.videoedit;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zalsaza.mediarecord2.MediaTaskType;

/**
 * Handles recorder events that arrive as values in the message bundle.
 */
class VideoEditController$2
extends Handler {
    final VideoEditController controller;

    VideoEditController$2(VideoEditController videoEditController) {
        this.controller = videoEditController;
    }

    @Override
    public void handleMessage(Message message) {
        Bundle bundle = message.getData();
        // A bundle without event_type reads as 0 and takes case 0.
        int eventType = bundle.getInt("event_type");
        switch (eventType) {
            case 0: {
                int eventName = bundle.getInt("event_name", -1);
                int type = bundle.getInt("event_type", -1);
                // An event type of 0 with the VIDEO_EXPORT name means export finished. The output
                // path goes to the listener.
                if (eventName == MediaTaskType.VIDEO_EXPORT.ordinal() && type == 0 && this.controller.listener != null) {
                    this.controller.listener.loadVideo(this.controller.outputPath);
                    return;
                }
                break;
            }
            default: {
                int eventName = bundle.getInt("event_name", -1);
                int type = bundle.getInt("event_type", -1);
                // In this branch type is neither 0 nor 4000, so only case 0 reaches loadVideo.
                if (eventName == MediaTaskType.VIDEO_EXPORT.ordinal() && type == 0 && this.controller.listener != null) {
                    this.controller.listener.loadVideo(this.controller.outputPath);
                    return;
                }
                break;
            }
            // 4000 carries export progress as the float "progress", which is forwarded through
            // onVolumeChanged.
            case 4000: {
                float progress = bundle.getFloat("progress");
                if (this.controller.listener != null) {
                    this.controller.listener.onVolumeChanged(progress);
                    return;
                }
                break;
            }
        }
    }
}
