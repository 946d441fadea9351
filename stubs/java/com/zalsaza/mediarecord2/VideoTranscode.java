// Stand-in for the media SDK's native transcoder (no .so is here).
package com.zalsaza.mediarecord2;

import android.os.Bundle;
import android.os.Handler;

import com.zalsaza.utils.MediaHandlerThread;
import com.zalsaza.utils.TaskCallback;

/**
 * Stand-in for the media SDK's native transcoder (ffmpeg in libycmedia), which is not here: a
 * cut, audio extraction or volume change copies the input to the output. The async cut reports
 * event_type 5000 with progress 1 and then TRANSCODE_VIDEO done, as the SDK does when it ends.
 */
public class VideoTranscode extends MediaBase {
    private String inputPath;
    private String outputPath;

    public VideoTranscode(Handler handler) {
        super(handler);
    }

    public void setPath(String inputPath, String outputPath) {
        this.inputPath = inputPath;
        this.outputPath = outputPath;
    }

    public void setVideoSize(int width, int height) {
    }

    public void setMediaTime(double start, double length) {
    }

    public void SetLauchMediaCodecTranscode(boolean useMediaCodec) {
    }

    public void setVideoComment(String comment) {
    }

    public void setVolume(double volume) {
    }

    private boolean copy() {
        com.zalsaza.utils.FileUtils.deleteFile(outputPath);
        return "0".equals(media_process(3, "ffmpeg -y -i \"" + inputPath + "\" \"" + outputPath + "\""));
    }

    public boolean audioExtract() {
        return copy();
    }

    public boolean adjustVolume() {
        return copy();
    }

    public void videoTranscodeAsyn() {
        if (mediaHandlerThread == null) {
            mediaHandlerThread = new MediaHandlerThread("videoTranscode");
        }
        mediaHandlerThread.setTask(null, new TaskCallback() {
            @Override
            public boolean doTask() {
                return copy();
            }

            @Override
            public void onResult(boolean result) {
                if (result) {
                    Bundle progress = new Bundle();
                    progress.putInt("event_type", 5000);
                    progress.putInt("event_name", MediaTaskType.TRANSCODE_VIDEO.ordinal());
                    progress.putFloat("progress", 1f);
                    sendUserMessage(progress);
                    sendMyHandlerSucccessMessage(MediaTaskType.TRANSCODE_VIDEO);
                } else {
                    sendMyHandlerErrorMessage(40110, MediaTaskType.TRANSCODE_VIDEO);
                }
            }
        });
        mediaHandlerThread.execute();
    }
}
