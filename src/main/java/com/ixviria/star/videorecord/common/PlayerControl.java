/*
 * Minimal playback query: whether media is playing and its current position.
 */
package com.ixviria.star.videorecord.common;

public interface PlayerControl {

    /**
     * 判断是否正在播放
     */
    boolean isPlaying();

    /**
     * 获取当前播放进度
     */
    int getCurrentPosition();
}
