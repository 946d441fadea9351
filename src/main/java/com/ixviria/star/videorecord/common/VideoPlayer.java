/*
 * Plays one video file onto a SurfaceHolder and answers PlayerControl queries. The MediaPlayer's
 * life follows the surface: surfaceCreated builds, loads and starts it, and surfaceDestroyed stops
 * and releases it. So start, pause and seekTo do nothing while no surface exists, and setPath must
 * be called before the surface is created. previewMode keeps its false default, so playback
 * starts, seeks near the beginning and pauses after 100 ms, leaving a still frame.
 */
package com.ixviria.star.videorecord.common;

import android.media.MediaPlayer;
import android.os.Handler;
import android.view.SurfaceHolder;

/**
 * 视频播放辅助类
 */
public class VideoPlayer implements MediaPlayer.OnCompletionListener, SurfaceHolder.Callback, PlayerControl {
    MediaPlayer mediaPlayer;
    private boolean previewMode = false;
    private String path;

    public VideoPlayer(SurfaceHolder surfaceHolder) {
        surfaceHolder.setFixedSize(176, 144);
        surfaceHolder.setSizeFromLayout();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);
    }

    /***
     * 设置播放的视频路径
     */
    public void setPath(String path) {
        this.path = path;
    }

    /***
     * 播放视频
     */
    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    /***
     * 暂停播放视频
     */
    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    /**
     * 跳转到指定位置
     */
    public void seekTo(long time) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo((int) time);
            // Pausing after the seek leaves the frame at that time on screen instead of continuing
            // playback.
            mediaPlayer.pause();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setDisplay(holder);
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.start();
            if (!previewMode) {
                // Seeks to 10 ms and lets playback run briefly so that a frame is drawn; the
                // delayed pause then freezes it.
                mediaPlayer.seekTo(10);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pause();
                    }
                }, 100);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        start();
                    }
                }, 100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.release();
        // With the field null, isPlaying reports false and getCurrentPosition reports 0 until the
        // next surface is created.
        mediaPlayer = null;
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        System.out.println();
    }

}
