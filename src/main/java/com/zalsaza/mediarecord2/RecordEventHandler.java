/*
 * Forwards recording events to the recorder's mrListener; each event carries an event_type in the
 * message's data bundle. The recorder is held through a weak reference, so events that arrive
 * after it has been collected are dropped.
 */
package com.zalsaza.mediarecord2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class RecordEventHandler extends Handler {
    private final WeakReference<VideoRecord> recordRef;
    /**
     * The no-argument Handler constructor binds this handler to the creating thread's Looper.
     */
    public RecordEventHandler(VideoRecord recorder)
    {
        recordRef = new WeakReference<VideoRecord>(recorder);
    }

    @Override
    public void handleMessage(Message inMessage)
    {
        Bundle extraData = inMessage.getData();
        int eventType = extraData.getInt("event_type");
        VideoRecord record = recordRef.get();
        if(record == null)
        {
            return;
        }
        switch(eventType)
        {
            // Maps 3000 to listener code 3, 3001 to 2, and 3002 to 6 with the statistics_content
            // text; other types are ignored.
            case 3000:
                record.mrListener.onMessage(3, "");
                break;
            case 3001:
                record.mrListener.onMessage(2, "");
                break;
            case 3002:
                record.mrListener.onMessage(6,extraData.getString("statistics_content"));
                break;
            default:
                break;
        }
        super.handleMessage(inMessage);
    }
}
