package com.ixviria.mediaplayer;

/**
 * Playback contract implemented by KYH_MediaPlayer3. Without a player there, position and duration
 * are -1.
 */
public interface MediaPlayerControl {

    /**
     * Begin playback of the media if possible
     */
    void start();

    /**
     * Change the position of media playback
     */
    void seekTo(int pos);

    /**
     * Toggle between play and pause
     */
    void togglePlayback();

    /**
     * Return whether we are currently playing
     */
    boolean isPlaying();

    /**
     * Return whether we are currently paused
     */
    boolean isPaused();

    /**
     * Return the current position in milliseconds
     */
    long getCurrentPosition();

    /**
     * Return the media duration in milliseconds
     */
    long getDuration();

}
