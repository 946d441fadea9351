// Stand-in for the media SDK's filtering player view (plays through android.media.MediaPlayer).
package com.zalsaza.player.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zalsaza.mediarecord2.FilterCommandBuilder;

/**
 * Stand-in for the media SDK's filtering player view (ffmpeg decode, GLES filters and mixed
 * background music), which is not here. It plays the video through android.media.MediaPlayer on
 * its surface, without the filters, and the filter builder's music through a second, looping
 * MediaPlayer. At the end of the video the listener gets what 4.
 */
public class VideoView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "VideoView";
    private MediaPlayer player;
    private MediaPlayer musicPlayer;
    private String musicPath;
    private float videoVolume = 1f;
    private float musicVolume = 1f;
    private b_2 listener;
    private boolean prepared;
    private boolean playWhenPrepared;

    public VideoView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setMediaPlayerListener(b_2 listener) {
        this.listener = listener;
    }

    public void setVideoPath(String path) {
        releasePlayers();
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                mp.setVolume(videoVolume, videoVolume);
                if (playWhenPrepared) {
                    a();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (musicPlayer != null) {
                    musicPlayer.pause();
                }
                if (listener != null) {
                    Message msg = Message.obtain();
                    msg.what = 4;
                    listener.a(msg);
                }
            }
        });
        try {
            player.setDataSource(path);
            if (getHolder().getSurface() != null && getHolder().getSurface().isValid()) {
                player.setDisplay(getHolder());
            }
            player.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "can't play " + path + ": " + e);
        }
        updateMusic();
    }

    /** the music of the filter builder plays along; filters are not drawn here */
    public void setVFilters(FilterCommandBuilder filters) {
        String path = filters == null ? null : filters.getAudioPath();
        if (!TextUtils.equals(path, musicPath)) {
            musicPath = path;
            updateMusic();
        }
    }

    private void updateMusic() {
        if (musicPlayer != null) {
            musicPlayer.release();
            musicPlayer = null;
        }
        if (TextUtils.isEmpty(musicPath) || player == null) {
            return;
        }
        musicPlayer = new MediaPlayer();
        try {
            musicPlayer.setDataSource(musicPath);
            musicPlayer.setLooping(true);
            musicPlayer.setVolume(musicVolume, musicVolume);
            musicPlayer.prepare();
            if (d()) {
                musicPlayer.start();
            }
        } catch (Exception e) {
            Log.e(TAG, "can't play music " + musicPath + ": " + e);
            musicPlayer.release();
            musicPlayer = null;
        }
    }

    /** plays, or starts playing once the video is prepared */
    public void a() {
        playWhenPrepared = true;
        if (player != null && prepared) {
            player.start();
            if (musicPlayer != null) {
                musicPlayer.start();
            }
        }
    }

    /** pauses */
    public void b() {
        playWhenPrepared = false;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
        if (musicPlayer != null && musicPlayer.isPlaying()) {
            musicPlayer.pause();
        }
    }

    /** seeks to ms */
    public void a(long ms) {
        if (player != null && prepared) {
            player.seekTo((int) ms);
        }
    }

    /** whether it is playing */
    public boolean d() {
        return player != null && prepared && player.isPlaying();
    }

    public int getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    public void setVideoVolume(float volume) {
        videoVolume = volume;
        if (player != null) {
            player.setVolume(volume, volume);
        }
    }

    public void setBackgroundMusicVolume(float volume) {
        musicVolume = volume;
        if (musicPlayer != null) {
            musicPlayer.setVolume(volume, volume);
        }
    }

    private void releasePlayers() {
        prepared = false;
        if (player != null) {
            player.release();
            player = null;
        }
        if (musicPlayer != null) {
            musicPlayer.release();
            musicPlayer = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) {
            player.setDisplay(null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        releasePlayers();
        super.onDetachedFromWindow();
    }
}
