/*
 * Message handler given to MediaProbe by VideoTranscoder; it reads each message's event_type, but
 * every value falls to the default branch and goes to Handler's own handleMessage.
 */
package com.ixviria.star.videorecord.record.videocut;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class ProbeHandler extends Handler {
    private final VideoTranscoder transcoder;

    ProbeHandler(VideoTranscoder transcoder) {
        this.transcoder = transcoder;
    }

    @Override
    public void handleMessage(Message msg) {

        Bundle bundle = msg.getData();
        int event_type = bundle.getInt("event_type");
        switch (event_type) {

            default: {
                super.handleMessage(msg);
            }
        }
    }
}
