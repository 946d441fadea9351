/*
 * Events KYH_MediaPlayer3 reports: prepared and started, pause, resume, per-frame progress while
 * playing, and completion.
 */
package com.ixviria.mediaplayer;

public interface OnMediaPlayerListener {

    /**
     * 播放器初始化完毕接口回调
     */
    void onPrepared(KYH_MediaPlayer3 kyhMediaPlayer);

    void onPause(KYH_MediaPlayer3 kyhMediaPlayer);

    void onStart(KYH_MediaPlayer3 kyhMediaPlayer);

    void onProgress(KYH_MediaPlayer3 kyhMediaPlayer);

    void onCompletion(KYH_MediaPlayer3 kyhMediaPlayer);
}
