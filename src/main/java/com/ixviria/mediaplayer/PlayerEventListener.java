/*
 * The same five callbacks as OnMediaPlayerListener, but each takes a KYH_MediaPlayer rather than
 * KYH_MediaPlayer3.
 */
package com.ixviria.mediaplayer;

/**
 * PlayerEventListener 播放事件监听
 */
public interface PlayerEventListener {
    /**
     * 播放器初始化完毕接口回调
     */
    void onPrepared(KYH_MediaPlayer mKyhMediaPlayer);

    void onPause(KYH_MediaPlayer mKyhMediaPlayer);

    void onStart(KYH_MediaPlayer mKyhMediaPlayer);

    void onProgress(KYH_MediaPlayer mKyhMediaPlayer);

    void onCompletion(KYH_MediaPlayer mKyhMediaPlayer);
}
