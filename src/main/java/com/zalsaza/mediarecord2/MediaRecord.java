/*
 * Wraps a native recorder context: the constructor creates a handle, and every media_recorder_*
 * call for parameters, start, audio and video data and stop passes that handle. Stop runs either
 * on the caller's thread or on a new thread that reports its result to the handler given at
 * construction. After release the handle is zero.
 */
package com.zalsaza.mediarecord2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class MediaRecord extends MediaNative {
    public MediaRecord(Handler handler) {
        super(handler);

        mr_handle = media_recorder_create_ctx();
        mEventHandler = handler;
    }

    @Override
    public void release() {
        media_recorder_destroy_ctx(mr_handle);
        // Zeroed so that later calls pass 0 rather than the destroyed handle.
        mr_handle = 0;
        super.release();
    }


    public Parameters getParameters() {
        Parameters parameters = new Parameters(this);
        // The native call fills the new Parameters object in place.
        media_recorder_get_params(mr_handle, parameters);
        return parameters;
    }

    public int setParameters(Parameters parameters) {
        return media_recorder_set_params(mr_handle, parameters);
    }


    public int start() {
        return media_recorder_start(mr_handle);
    }


    public int record_audio_data(DefaultMediaWorker defMediaWork) {
        int ret = media_recorder_receive_audio_data(mr_handle, defMediaWork.data,
        defMediaWork.size, defMediaWork.timestamp);
        return ret;
    }

    public int stop(int force) {

        // Kept in a field because the worker thread reads it later, so a second stop call before
        // that thread runs changes the value it uses.
        this.force = force;

        // Stop on a worker thread and report the result through the event handler.
        Thread th1 = new Thread(new Runnable() {
            @Override
            public void run() {
                int ret = media_recorder_stop(mr_handle, MediaRecord.this.force);

                Message m = new Message();
                Bundle b = m.getData();

                // A native result of 0 gives event 3001 and any other value gives 3000, for
                // example -5 gives 3000, while ret_code carries the raw value.
                b.putInt("event_type", ret == 0 ? 3001 : 3000);
                b.putInt("ret_code", ret);
                m.setData(b);
                if (mEventHandler != null)
                    mEventHandler.sendMessage(m);
            }
        });

        th1.start();

        // Returns 0 whatever the stop outcome, which arrives only through the message.
        return 0;
    }

    public int stop2(int force) {
        // Blocks the caller until the native stop returns.
        int ret = media_recorder_stop(mr_handle, force);
        return ret;
    }

    public int force_stop() {
        return media_recorder_stop(mr_handle, 1);
    }

    public int record_video_data(DefaultRecord defMediaWork) {
        int ret = media_recorder_receive_video_data(
                mr_handle,
                defMediaWork.data,
                defMediaWork.size,
                defMediaWork.timestamp);

        return ret;
    }

    /**
     * Same arguments as record_video_data, sent to a different native call.
     */
    public int record_video_data2(DefaultRecord defMediaWork) {
        int ret = media_recorder_receive_video_data2(
                mr_handle,
                defMediaWork.data,
                defMediaWork.size,
                defMediaWork.timestamp);

        return ret;
    }

    int force = 0;
    long mr_handle = 0;
    Handler mEventHandler = null;
}
