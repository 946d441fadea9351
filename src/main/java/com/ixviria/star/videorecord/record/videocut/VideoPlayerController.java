/*
 * Wraps a VideoView for the cut screen. The constructor registers this object as the view's media
 * player listener and as its surface holder callback. seekTo takes seconds, passes milliseconds to
 * videoView.a, then calls videoView.b. Each surface creation notifies readyListener 400 ms later,
 * and message 4 calls videoView.a(0L) and videoView.a() when replay is set.
 */
package com.ixviria.star.videorecord.record.videocut;

import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import com.ixviria.star.videorecord.common.PlayerControl;
import com.zalsaza.player.widget.VideoView;
import com.zalsaza.player.widget.b_2;

/**
 * Adapts the zalsaza VideoView to PlayerControl and reports when its surface is ready.
 */
public class VideoPlayerController implements SurfaceHolder.Callback, b_2, PlayerControl {
    private VideoView videoView;
    SurfaceReadyListener readyListener;
    /**
     * Only changed by setReplay; while false, message 4 is ignored.
     */
    private boolean replay = false;

    public VideoPlayerController(VideoView videoView) {
        this.videoView = videoView;
        this.videoView.setMediaPlayerListener(this);
        this.videoView.getHolder().addCallback(this);
    }

    public void seekTo(double time) {
        // e.g. 2.5 s is passed as 2500; any fraction of a millisecond is truncated.
        videoView.a((long) (time * 1000));
        videoView.b();
    }

    @Override
    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    @Override
    public boolean isPlaying() {
        return videoView.d();
    }

    @Override
    public void a(Message m) {
        switch (m.what) {
            case 4:
                if (replay) {
                    videoView.a(0L);
                    videoView.a();
                }
                break;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The handler belongs to the thread that delivers surfaceCreated, and the listener is read
        // when the delay ends, so one set within those 400 ms is still called.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (readyListener != null) {
                    readyListener.onSurfaceReady();
                }
            }
        }, 400);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    public void setReadyListener(SurfaceReadyListener listener) {
        this.readyListener = listener;
    }

    public void setReplay(boolean replay) {
        this.replay = replay;
    }
}
