/*
 * Wraps a KYH_MediaPlayer3 and its KYH_MediaController in a FrameLayout and exposes playback
 * through MediaPlayerControl. Static helpers act on a shared instance list and on the most
 * recently started instance. start() stops and releases the previous current instance, marks this
 * one current and unreleased, then plays unmuted. Controller taps pause or start through this
 * view. Progress and completion feed StatisticsManager, and completion also sends onStop to the
 * listener. A type value is forwarded to the inner player.
 */
package com.ixviria.star.component.video;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixviria.mediaplayer.KYH_MediaController;
import com.ixviria.mediaplayer.KYH_MediaPlayer3;
import com.ixviria.mediaplayer.MediaControllerListener;
import com.ixviria.mediaplayer.MediaPlayerControl;
import com.ixviria.mediaplayer.OnMediaPlayerListener;
import com.ixviria.star.statistics.StatisticsManager;

import java.util.ArrayList;

public class SingleMediaPlayer3 extends FrameLayout implements MediaPlayerControl {
    /**
     * Cleared by onPrepared and set after the first play report or at completion, so one prepared
     * media reports its start at most once.
     */
    boolean recorded  = false;
    private KYH_MediaPlayer3 player;
    /**
     * Filled on construction and by start() when missing; only releaseAll removes entries.
     */
    private static final ArrayList<SingleMediaPlayer3> players = new ArrayList<>();
    /**
     * Set by start() and cleared only by releaseAll.
     */
    private static SingleMediaPlayer3 current = null;
    MediaPlayListener listener;
    private float            volume;
    private int type;
    private boolean released;

    public  SingleMediaPlayer3(Context context){
        super(context);
        volume = 1.0f;
        initPlayer();
    }

    public  SingleMediaPlayer3(Context context,AttributeSet attributeSet){
        super(context,attributeSet);
        volume = 1.0f;
        initPlayer();
    }

    public void setMediaPlayListener(MediaPlayListener listener){
        this.listener = listener;
    }


    public static void releaseAll(){
        // Each listed instance is stopped, so its listener gets onStop, and then released. Only
        // after that are the list and current cleared.
        for(SingleMediaPlayer3 player:players){
            player.stop();
            player.release();
        }

        players.clear();
        current = null;
    }

    public static void pauseCurrent(){
        if(current != null){
            // togglePlayback flips the state, so on a paused current instance this resumes it.
            current.togglePlayback();
        }
    }

    public static void stopCurrent(){
        if(current!=null){
            current.stop();
        }
    }

    public static boolean isCurrentPlaying(){
        // False when no instance has been started since the last releaseAll.
        return current==null?false:current.isPlaying();
    }

    private void initPlayer() {

        KYH_MediaController controller = new KYH_MediaController(getContext());
        player = new KYH_MediaPlayer3(getContext());
        // type is still 0 here because the constructor runs initPlayer before any setter; settype
        // later sends the real value.
        player.setType(type);
        player.setMediaController(controller);
        player.setOnMediaPlayerListener(new OnMediaPlayerListener() {
            @Override
            public void onPrepared(KYH_MediaPlayer3 player) {
                recorded = false;
            }

            @Override
            public void onPause(KYH_MediaPlayer3 player) {

            }

            @Override
            public void onStart(KYH_MediaPlayer3 player) {

            }

            @Override
            public void onProgress(KYH_MediaPlayer3 player) {
                // A resource id of -1 turns reporting off. Otherwise the start is reported at the
                // first progress call with position of 10000 ms or more, or right away when
                // duration is 10000 ms or less.
                if (-1L != player.getMediaResId() && !recorded) {
                    long duration = player.getDuration();
                    long current = player.getCurrentPosition();
                    if(current >=  10000L || duration <= 10000L) {
                        StatisticsManager.peekInstance().startPlay(player.getMediaResId());
                        recorded = true;
                    }
                }
            }

            @Override
            public void onCompletion(KYH_MediaPlayer3 player) {
                // The listener hears onStop on completion even when no resource id is set.
                if (listener != null) {
                    listener.onStop();
                }
                if (-1L != player.getMediaResId()) {

                    StatisticsManager.peekInstance().endPlay(player.getMediaResId());
                    recorded = true;
                }
            }
        });
        controller.setMediaPlayer(this);
        controller.setOnMediaControllerGestureListener(new MediaControllerListener() {
            @Override
            public void onControllerShow(KYH_MediaController controller) {
                if(isPlaying()){
                    togglePlayback();
                }else {
                    start();
                }
            }

            @Override
            public void onControllerHide(KYH_MediaController controller) {

            }
        });


        addView(player, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        players.add(this);
        setShowBottomProgressLine(false);
    }

    public void setThumbailImageDrawable(Drawable drawable){
        player.setThumbailImageDrawable(drawable);
    }

    public void setThumbailImageResource(int imgId){
        player.setThumbailImageResource(imgId);
    }

    public void setSource(String url,int networkImgId){
        // Only the thumbnail is loaded from url; the media to play still needs setMediaPath.
        player.loadThumbnail(url,networkImgId);
    }

    public void setMediaPath(String mediaPath){
        player.setMediaPath(mediaPath);
    }

    public void setMediaResId(long mediaResId) {
        player.setMediaResId(mediaResId);
    }

    public void setMediaController(KYH_MediaController controller){

    }

    public void setShowBottomProgressLine(boolean showProgress) {
        player.setShowBottomProgressLine(showProgress);
    }

    @Override
    public void start() {
        // Stopping the previous current instance also fires its listener's onStop before it is
        // released.
        if(current != this) {
            if( current != null){
                current.stop();
                current.release();
            }
        }
        if(!players.contains(this)){
            players.add(this);
        }

        if(listener != null){
            listener.onPlay();
        }

        current = this;
        released = false;

        player.start();
        // Starting always unmutes, undoing mute().
        player.setMute(false);

    }

    public void mute(){
        // While muted, togglePlayback skips listener.onPause until the next start() unmutes.
        if(player!=null) player.setMute(true);
    }

    @Override
    public void togglePlayback() {
        // onPause is reported for every unmuted toggle, whether it pauses or resumes; muted
        // toggles send nothing.
        if(listener != null && !player.getMute()){
            listener.onPause();
        }
        player.togglePlayback();
    }

    public void stop(){
        if(listener != null){
            listener.onStop();
        }
        player.stop();

    }

    public void release() {
        player.release();
        released = true;
    }

    /**
     * True after release() until the next start().
     */
    public boolean isReleased() {
        return released;
    }

    /**
     * Stops playback and clears the player's saved state; release() may follow.
     */
    public void reset() {
        player.stop();
    }

    @Override
    public void seekTo(int position) {
        player.seekTo(position);
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public boolean isPaused() {
        return player.isPaused();
    }


    public void settype(int type) {
        // Overrides the 0 sent during construction; the value is also kept in the field.
        this.type = type;
        if (player!=null){
            player.setType(this.type);
        }
    }
}
