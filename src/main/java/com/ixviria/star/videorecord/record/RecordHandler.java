/*
 * Receives VideoUtils events, whose type sits under the bundle key event_type, and routes them: an
 * error becomes a toast, a finished merge is forwarded to the main-thread handler as message 3,
 * and progress goes straight to the listener while a merge output path is set.
 */
package com.ixviria.star.videorecord.record;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.zalsaza.mediarecord2.MediaTaskType;

class RecordHandler extends Handler {

    final VideoRecordController controller;

    /**
     * The no-argument Handler constructor binds to the creating thread's looper; the controller
     * builds this handler as a field initializer, so it runs on the thread that created the
     * controller.
     */
    RecordHandler(VideoRecordController controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        int type = bundle.getInt("event_type");
        switch (type) {
            case -1:
                new Handler(Looper.myLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(controller.context, "error:" + bundle.getString("error"), Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case 0: {
                if (bundle.getInt("event_name") == MediaTaskType.CONCAT_VIDEO.ordinal()) {
                    Message message = controller.uiHandler.obtainMessage();
                    message.what = 3;
                    controller.uiHandler.sendMessage(message);
                }
            }
            break;
            case 2000:
                bundle.getInt("frame_num", -1);
                float progress = bundle.getFloat("progress");

                if (controller.concatOutputPath != null && controller.listener != null) {
                    controller.listener.onConcatProgress(progress);
                }
            default:
                break;
        }
        super.handleMessage(msg);
    }

}
