/*
 * Wraps a KYH_MediaPlayer and its KYH_MediaController in a FrameLayout and exposes playback
 * through MediaPlayerControl. Instances register in a static list, and a static current reference
 * lets start() stop and release the previously started instance before this one plays. Controller
 * taps call back into this view, which pauses or starts. Progress callbacks report one play per
 * prepared media to StatisticsManager, and completion reports its end. An optional
 * MediaPlayListener is notified from start, togglePlayback and stop.
 */
package com.ixviria.star.component.video;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixviria.mediaplayer.KYH_MediaController;
import com.ixviria.mediaplayer.KYH_MediaPlayer;
import com.ixviria.mediaplayer.MediaControllerListener;
import com.ixviria.mediaplayer.MediaPlayerControl;
import com.ixviria.mediaplayer.PlayerEventListener;
import com.ixviria.star.statistics.StatisticsManager;

import java.util.ArrayList;

public class SingleMediaPlayer extends FrameLayout implements MediaPlayerControl{
    /**
     * Cleared by onPrepared and set after the first play report or at completion, so each prepared
     * media reports its start at most once.
     */
    boolean recorded  = false;
    private KYH_MediaPlayer player;
    /**
     * Shared by all instances: added on construction and attach, removed on detach, and re-added
     * by start() when missing.
     */
    private static final ArrayList<SingleMediaPlayer> players = new ArrayList<>();
    /**
     * The instance whose start() ran last; start() on another instance stops and releases this one
     * first.
     */
    private static SingleMediaPlayer current = null;
    private MediaPlayListener listener;
    private float            volume;

    public  SingleMediaPlayer(Context context,AttributeSet attributeSet){
        super(context,attributeSet);
        volume = 1.0f;
        initPlayer();
    }

    public void setMediaPlayListener(MediaPlayListener listener){
        this.listener = listener;
    }

    private void initPlayer() {

        KYH_MediaController controller = new KYH_MediaController(getContext());
        player = new KYH_MediaPlayer(getContext());
        player.setMediaController(controller);
        player.setOnMediaPlayerListener(new PlayerEventListener() {
            @Override
            public void onPrepared(KYH_MediaPlayer player) {
                recorded = false;
            }

            @Override
            public void onPause(KYH_MediaPlayer player) {

            }

            @Override
            public void onStart(KYH_MediaPlayer player) {

            }

            @Override
            public void onProgress(KYH_MediaPlayer player) {
                // A resource id of -1 turns reporting off. The play counts once position reaches
                // 10000 ms, or at the first progress call for media of 10000 ms or less. With a
                // 6000 ms duration it reports immediately; with 60000 ms it waits until position
                // is 10000 or more.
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
            public void onCompletion(KYH_MediaPlayer player) {
                // Setting recorded here keeps later progress calls from reporting a new start
                // until the next onPrepared.
                if (-1L != player.getMediaResId()) {
                    StatisticsManager.peekInstance().endPlay(player.getMediaResId());
                    recorded = true;
                }
            }
        });
        // The controller drives playback through this view rather than the inner player, so its
        // actions pass through the listener and current-player logic below.
        controller.setMediaPlayer(this);
        controller.setOnMediaControllerGestureListener(new MediaControllerListener() {
            @Override
            public void onControllerShow(KYH_MediaController controller) {
                // A tap pauses when playing; otherwise start() runs, which also takes over from
                // any other started instance.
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
        // The bottom progress line starts hidden; callers can call setShowBottomProgressLine(true)
        // to show it.
        setShowBottomProgressLine(false);
    }

    public void setThumbailImageDrawable(Drawable drawable){
        player.setThumbailImageDrawable(drawable);
    }

    public void setThumbailImageResource(int imgId){
        player.setThumbailImageResource(imgId);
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
        // The previous current instance is stopped and released before this one takes over; a
        // repeated start() on the current instance skips this.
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

        player.start();
        // Sound is switched on after every start.
        player.setMute(false);

    }

    @Override
    public void togglePlayback() {
        // onPause fires on every toggle, whether the call pauses or resumes.
        if(listener != null){
            listener.onPause();
        }
        player.togglePlayback();
    }

    public void stop(){
        if(listener != null){
            listener.onStop();
        }
        player.stopPlayback();

    }

    public void release() {
        player.release();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(!players.contains(this)){
            players.add(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching only removes the instance from the shared list; it neither stops playback nor
        // clears current.
        players.remove(this);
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
}
