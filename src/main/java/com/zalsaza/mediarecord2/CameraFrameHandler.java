/*
 * Runs camera work on the Looper it is given, and reads and updates the VideoRecord it was built
 * with. Message what 1 attaches the recorder's surface holder as the preview display and starts
 * the preview. Message what 0 carries one preview frame as a byte array in obj. While recording is
 * active, the frame goes to the native recorder and then to the data listener.
 */
package com.zalsaza.mediarecord2;

import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalsaza.log.Logger;

import java.io.IOException;

class CameraFrameHandler extends Handler {
    final VideoRecord recorder;

    public CameraFrameHandler(VideoRecord recorder, Looper looper) {
        super(looper);

        this.recorder = recorder;
    }

    @Override
    public void handleMessage(Message msg){
        int arg1 = msg.arg1;
        switch (msg.what) {
        // startPreview is still tried when setPreviewDisplay fails. Each failure is logged and
        // reported to onInfoErrorListener with code 4.
        case 1: {
            try {
                recorder.camera.setPreviewDisplay(recorder.mSurfaceHolder);
            } catch (IOException e) {
                Logger.d(this, "setPreviewDisplay fail");
                if (recorder.onInfoErrorListener != null) {
                    recorder.onInfoErrorListener.onMessage(4, null);
                }
            }

            try {
                recorder.camera.startPreview();
            } catch (Exception e) {
                Logger.d(this, "startPreview error");
                if (recorder.onInfoErrorListener != null) {
                    recorder.onInfoErrorListener.onMessage(4, null);
                }
            }
            break;
        }
        case 0: {
            byte[] libPointer = (byte[])((byte[])msg.obj);
            if (recorder.mEnableVideo && recorder.isRecording && !recorder.isPaused && recorder.mMediaRecorder != null && libPointer != null) {
                recorder.mVideoPacket.data = libPointer;
                recorder.mVideoPacket.size = libPointer.length;
                // The timestamp is in milliseconds and leaves out paused time. For example, start
                // 1000, now 6000 and paused 1500 give 3500.
                recorder.mVideoPacket.timestamp = System.currentTimeMillis() - recorder.record_start_time - recorder.paused_time;
                // The flip works in place on the array already set as packet data, so the recorded
                // packet and the listener both get the flipped bytes.
                if(recorder.cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT&& Build.MODEL.contains("Moto X Pro")) {
                    recorder.image_flip(libPointer, recorder.mPreviewHeight, recorder.mPreviewWidth, 2);
                }

                if (recorder.mMediaRecorder.record_video_data(recorder.mVideoPacket) < 0) {
                    Logger.d(this, "record_video_data fail");
                }

                if (recorder.onVideoRecordOnDataListener != null) {
                    recorder.onVideoRecordOnDataListener.onDataReceived(libPointer);
                }
            }
            break;
        }
        default:
            break;
        }
        super.handleMessage(msg);
    }
}
