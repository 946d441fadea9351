/*
 * Layout-inflated view that plays one audio file with MediaPlayer and mirrors its position in a
 * seek bar and two time labels. Callers set a path, then call prepare to show the view and load
 * the player, then play and pause. stop releases the player and hides the view, so prepare must
 * run again before the next play. The playing flag keeps updateProgress reposting itself, and user
 * drags on the 0-100 seek bar are mapped back onto milliseconds.
 */
package com.ixviria.star.videorecord.common;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixviria.star.videorecord.IdRes;
import com.ixviria.star.videorecord.ui.TimeUtils;

import java.io.IOException;

/**
 * 音频播放器
 */
public class MusicPlayer extends LinearLayout implements SeekBar.OnSeekBarChangeListener {
    private TextView curTimeView;
    private TextView durationView;
    private SeekBar seekBar;
    private MediaPlayer player;
    private String path;
    private long duration;
    /**
     * Package-visible flag read by the reposted progress runnable; play sets it even when no
     * player exists.
     */
    boolean playing = false;

    public MusicPlayer(Context context) {
        super(context);
    }

    public MusicPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // Child views are looked up here because they only exist once inflation has finished, so
        // the setters below work only when this view comes from a layout.
        super.onFinishInflate();
        curTimeView = (TextView) findViewById(IdRes.music_progress);
        durationView = (TextView) findViewById(IdRes.music_duration);
        seekBar = (SeekBar) findViewById(IdRes.music_bar);
        seekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * 设置音频路径
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * 设置音频长度
     */
    public void setMusicDuration(long duration) {
        this.duration = duration;
        durationView.setText(TimeUtils.formatSeconds(duration));
    }

    /**
     * 设置当前进度
     */
    public void setCurTime(long curTime) {
        curTimeView.setText(TimeUtils.formatSeconds(curTime));
    }

    /**
     * 准备
     */
    public void prepare() {
        this.setVisibility(VISIBLE);
        // An existing player is kept as is, so a new path only takes effect after stop has
        // released the old player.
        if (player == null) {
            player = new MediaPlayer();
            try {
                player.setDataSource(path);
                player.prepare();
                setMusicDuration(player.getDuration());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 开始
     */
    public void play() {
        playing = true;
        if (player != null) {
            player.start();
        }
        updateProgress();
    }

    /**
     * 暂停
     */
    public void pause() {
        playing = false;
        if (player != null) {
            player.pause();
        }
    }

    /**
     * 停止
     */
    public void stop() {
        this.setVisibility(GONE);
        playing = false;
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * 更新进度
     */
    public void updateProgress() {
        if (player != null) {
            int curTime = player.getCurrentPosition();
            // Percentage of the track in milliseconds: at 30000 of 120000, 30000 / 120000 * 100 =
            // 25.
            int curPro = (int) ((float) curTime / duration * 100f);
            seekBar.setProgress(curPro);
            setCurTime(curTime);
            // Each call posts the next one to the current thread's looper, giving a continuous
            // refresh until pause or stop clears playing.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (playing) {
                        updateProgress();
                    }
                }
            });
        }
    }


    //=================================================滑动条相关===========================================================================
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Skips the changes caused by setProgress in updateProgress, so only user drags seek the
        // player.
        if (fromUser) {
            if (player != null) {
                // Reverse of the percentage: progress 25 on a 120000 ms track gives 0.25 * 120000
                // = 30000 ms.
                int curTime = (int) (progress / 100f * duration);
                setCurTime(curTime);
                player.seekTo(curTime);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
