/*
 * Wraps a player view, the shared RecordManager's recorder and a VideoExport so a screen can
 * preview a clip with filters, music and volumes, then export it. loadVideo must run first: it
 * stores the source path that exportVideo reads and probes duration and orientation. Each filter,
 * music or volume change updates RecordManager and then, except for volume, pushes its recorder
 * back into the VideoView. Export runs asynchronously, and its events reach RecorderEventHandler,
 * which reports outputPath or a progress value to the VideoEditListener. release() nulls the
 * collaborators, after which the methods guarded by videoView do nothing.
 */
package com.ixviria.star.videorecord.record.videoedit;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ixviria.star.videorecord.common.RecordManager;
import com.ixviria.star.videorecord.common.VideoPathManager;
import com.zalsaza.mediarecord2.MediaProbe;
import com.zalsaza.mediarecord2.VideoExport;
import com.zalsaza.player.widget.VideoView;
import android.os.Bundle;
import com.zalsaza.mediarecord2.MediaTaskType;

public class VideoEditController implements com.zalsaza.player.widget.b_2 {

    private Context context;
    private boolean isPortrait;
    private VideoExport videoExport;
    private boolean started = true;
    /**
     * Read by a(Message); when false, message code 4 is ignored.
     */
    private boolean autoPlayEnabled = true;
    private String videoPath;
    private String currentPath;
    private double duration;
    VideoView videoView;
    RecordManager filterManager;
    VideoEditListener listener;
    /**
     * Built in a field initializer, so it exists before the constructor body passes it to
     * VideoExport; a Handler made without a Looper binds to the constructing thread's looper.
     */
    Handler handler = new RecorderEventHandler(this);
    /**
     * Fixed when the controller is built; the export-finished callback hands this same path to the
     * listener.
     */
    String outputPath = VideoPathManager.getInstance().getResultPath();


    public VideoEditController(Context context, VideoView player) {
        this.context = context;
        this.filterManager = RecordManager.getInstance(context);
        this.videoExport = new VideoExport(handler, context);
        this.videoView = player;
        this.videoView.setVFilters(filterManager.getRecorder());
        this.videoView.requestFocus();
    }

    public void onSurfaceReady() {

        if (videoView != null) {
            // Re-attaches the current recorder once the surface exists; filter and music changes
            // and postStart do the same.
            videoView.setVFilters(filterManager.getRecorder());
        }

    }

    public void startPlayback() {
        if (videoView != null) {
        }
    }

    public void hideLoading() {
        if (videoView != null) {
            videoView.b();
        }
    }

    public void loadVideo(String path) {
        if (path != null) {
            videoPath = path;
            videoView.setVideoPath(path);
            currentPath = path;
            // The probe is released before the info is read; if getMediaInfo returns null,
            // duration and isPortrait keep their previous values.
            MediaProbe mp = new MediaProbe(null);
            com.zalsaza.mediarecord2.MediaInfo info = mp.getMediaInfo(currentPath);
            mp.release();
            if (info != null) {
                duration = info.duration;
                // Square frames count as portrait: 720x720 gives true, 1280x720 gives false.
                isPortrait = info.width <= info.height;
            }
        }
    }

    public boolean isPortrait() {
        return isPortrait;
    }

    public void exportVideo() {
        // Uses videoPath from the last loadVideo call, which is null if there was none; the call
        // returns at once and completion comes back through handler.
        videoExport.setmVideoFilter(filterManager.getRecorder());
        videoExport.setPath(videoPath, outputPath);
        videoExport.setmBitRate(500000);
        videoExport.setMode(0);
        videoExport.setCRF(23);
        videoExport.setFrameRate(25);
        videoExport.filterVideoExportAsyn();
    }

    public void setFilterIndex(int index) {
        if (videoView != null) {
            filterManager.setFilterIndex(index);
            videoView.setVFilters(filterManager.getRecorder());
        }
    }

    public void setVolumes(float micVolume, float musicVolume) {
        if (videoView != null) {
            // The mic volume goes to the audio volume and the video track, and the music volume
            // goes to the audio balance and the background track.
            filterManager.setAudioVolume(micVolume);
            filterManager.setAudioBalance(musicVolume);
            videoView.setVideoVolume(micVolume);
            videoView.setBackgroundMusicVolume(musicVolume);
        }
    }

    public void setMusic(String musicPath, float vol, float backgroundVol) {
        if (videoView != null) {
            filterManager.addMusic(musicPath, vol, backgroundVol, true);
            videoView.setVFilters(filterManager.getRecorder());
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlayEnabled = autoPlay;
    }

    /**
     * Only message code 4 is handled, and only while autoPlayEnabled is set.
     */
    @Override
    public void a(Message msg) {
        switch (msg.what) {
            case 4:
                if (autoPlayEnabled) {
                    startPlayback();
                }
                break;
        }
    }

    public void postStart() {
        // Re-applies the filters one second later on the calling thread's looper; the task holds
        // the controller until it runs.
        new Handler().postDelayed(new FilterApplyTask(this), 1000);
    }

    public void setListener(VideoEditListener listener) {
        this.listener = listener;
    }

    public void release() {
        // Export events can still arrive after this; with listener null, RecorderEventHandler
        // drops them.
        videoExport.release();
        videoExport = null;
        filterManager = null;
        listener = null;
        this.context = null;
        videoView = null;
    }

    public double getDuration() {
        return duration;
    }

    public String getCurrentPath() {
        return currentPath;
    }

    static class FilterApplyTask
    implements Runnable {
        final VideoEditController controller;

        FilterApplyTask(VideoEditController videoEditController) {
            this.controller = videoEditController;
        }

        @Override
        public void run() {
            if (this.controller.videoView != null) {
                this.controller.videoView.setVFilters(this.controller.filterManager.getRecorder());
            }
        }
    }

    static class RecorderEventHandler
    extends Handler {
        final VideoEditController controller;

        RecorderEventHandler(VideoEditController videoEditController) {
            this.controller = videoEditController;
        }

        @Override
        public void handleMessage(Message message) {
            Bundle bundle = message.getData();
            // A missing key reads as 0, so such a message lands in case 0.
            int eventType = bundle.getInt("event_type");
            switch (eventType) {
                case 0: {
                    int eventName = bundle.getInt("event_name", -1);
                    // Re-read with a -1 default, so a message without event_type fails the type
                    // check below even though it entered this case.
                    int type = bundle.getInt("event_type", -1);
                    if (eventName == MediaTaskType.VIDEO_EXPORT.ordinal() && type == 0 && this.controller.listener != null) {
                        this.controller.listener.loadVideo(this.controller.outputPath);
                        return;
                    }
                    break;
                }
                default: {
                    int eventName = bundle.getInt("event_name", -1);
                    int type = bundle.getInt("event_type", -1);
                    if (eventName == MediaTaskType.VIDEO_EXPORT.ordinal() && type == 0 && this.controller.listener != null) {
                        this.controller.listener.loadVideo(this.controller.outputPath);
                        return;
                    }
                    break;
                }
                case 4000: {
                    // Event 4000 carries a progress float, which is forwarded as onVolumeChanged;
                    // without a listener it is dropped.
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
}
