/*
 * Probes a video once at construction and cuts spans out of it to a smaller file. The constructor
 * reads duration, rotation and size through MediaProbe, swaps width and height for quarter-turn
 * rotations and sizes the output to 480 px on its longer side. It then prepares a VideoTranscode
 * writing to the path from VideoPathManager. cutVideo configures and starts the asynchronous
 * transcode and a 10 s stall check; handler relays progress events to the listener on the main
 * thread and reports the finish once progress reaches 1. progress, lastProgress and listener are
 * shared between handler and the stall check.
 */
package com.ixviria.star.videorecord.record.videocut;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixviria.star.videorecord.common.VideoPathManager;
import com.zalsaza.mediarecord2.MediaProbe;
import com.zalsaza.mediarecord2.VideoTranscode;

public class VideoTranscoder {

    private String videoPath;
    private int videoHeight;
    private int videoWidth;
    private int outputHeight;
    private int outputWidth;

    VideoTranscode videoTranscode = null;
    private double duration;
    /**
     * Field initializers run before the constructor body, so this handler and handler below
     * already exist when MediaProbe and VideoTranscode are created.
     */
    private final Handler probeHandler = new ProbeHandler(this);
    TranscodeListener listener;
    /**
     * Latest fraction from event 5000; the stall check stops once it equals exactly 1.
     */
    float progress = 0;
    /**
     * Value seen at the previous stall check; equal values 10 s apart make the transcode count as
     * failed.
     */
    float lastProgress = 0;
    String outputDir;
    private double rotation;

    public VideoTranscoder(Context context, String videoPath) {
        this.videoPath = videoPath;

        // 生成剪切输出视频路径
        outputDir = VideoPathManager.getInstance().getTranscodePath();

        MediaProbe probe = new MediaProbe(probeHandler);
        com.zalsaza.mediarecord2.MediaInfo params = probe.getMediaInfo(videoPath);
        probe.release();
        // Longer output side in pixels; e.g. 1920x1080 becomes 480x270 and 1080x1920 becomes
        // 270x480.
        int maxSize = 480;
        // When the probe returns null, duration and all sizes stay 0.
        if (params != null) {
            duration = params.duration;
            rotation = params.rotation;
            // Swap the dimensions when the video is rotated by 90 or 270 degrees
            if (rotation / 90d % 2 == 0) {
                videoWidth = params.width;
                videoHeight = params.height;
            } else {
                videoWidth = params.height;
                videoHeight = params.width;
            }
            // Square videos take the else branch and come out 480x480.
            if (videoHeight > videoWidth) {
                outputHeight = maxSize;
                outputWidth = (int) (outputHeight * videoWidth / (float) videoHeight);
            } else {
                outputWidth = maxSize;
                outputHeight = (int) (outputWidth * videoHeight / (float) videoWidth);
            }
        }

        videoTranscode = new VideoTranscode(handler);
        videoTranscode.setPath(videoPath, outputDir);

    }

    public void cutVideo(final double left, final double right, TranscodeListener listener) {
        // Kept for the handler and the stall check; a later call replaces the listener of an
        // earlier one.
        this.listener = listener;
        videoTranscode.setVideoSize(outputWidth, outputHeight);
        // The second value is the span minus 0.1; e.g. left 2 and right 12 pass 2 and 9.9.
        videoTranscode.setMediaTime(left, right - left - 0.1);
        videoTranscode.SetLauchMediaCodecTranscode(false);
        videoTranscode.setVideoComment("origanal");
        videoTranscode.videoTranscodeAsyn();
        // Started right after launching, so the first check happens 10 s into the transcode.
        scheduleProgressPoll();
    }

    // Reports a failure when the progress has not moved within 10 seconds
    final void scheduleProgressPoll() {
        // The handler belongs to the thread that calls cutVideo; each run either stops or
        // schedules exactly one more.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // e.g. progress 0.3 at the first check (lastProgress 0) stores 0.3 and checks
                // again; if it is still 0.3 ten seconds later, failure is reported and checking
                // stops.
                if (progress != 1) {
                    if (progress == lastProgress) {
                        if (listener != null) {
                            listener.onTranscodeFailed();
                        }
                    } else {
                        lastProgress = progress;
                        scheduleProgressPoll();
                    }
                }
            }
        }, 10000);
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public double getDuration() {
        return duration;
    }

    public void release() {

    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            Bundle bundle = msg.getData();
            int event_type = bundle.getInt("event_type");

            switch (event_type) {
                // Progress event; progress is a fraction where 1 means done.
                case 5000:
                    if (bundle != null) {
                        progress = bundle.getFloat("progress");
                        if (listener != null) {
                            // The posted runnable reads the progress field when it runs, so it may
                            // report a newer value than this message carried.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onTranscodeProgress(progress);
                                }
                            });
                        }
                        if (listener != null) {
                            if (progress == 1) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // outputDir, the path from VideoPathManager, is reported
                                        // as the output; clearing listener afterwards keeps later
                                        // events from reporting again.
                                        listener.onTranscodeFinished(outputDir);
                                        listener = null;
                                    }
                                });
                            }
                        }
                    }
                    break;

                case 0: {
                    if (bundle != null) {
                        int event_name = bundle.getInt("event_name", -1);
                        event_type = bundle.getInt("event_type", -1);
                        if (event_name == com.zalsaza.mediarecord2.MediaTaskType.TRANSCODE_VIDEO.ordinal()) {

                        }
                    }
                    break;
                }
            }
        }

    };

}
