/*
 * Row for a downloaded track that can preview it with an embedded MusicPlayer and hand it to a
 * MusicUseListener. Selecting the row starts or stops the preview depending on whether the player
 * view is visible, and the playing flag records which state the row ended in. The play and pause
 * buttons then toggle playback, and the use button reports the MusicInfo stored as the view's tag.
 */
package com.ixviria.star.videorecord.record.audio.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ixviria.star.videorecord.IdRes;
import com.ixviria.star.videorecord.common.MusicPlayer;
import com.ixviria.star.videorecord.record.audio.music.MusicInfo;

public class MusicDownUseItemView extends IMusicItemVIew implements View.OnClickListener {
    private MusicPlayer player;
    private TextView titleView;
    private TextView useButton;
    private View playButton;
    private View pauseButton;
    private MusicUseListener listener;

    public MusicDownUseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MusicDownUseItemView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        player = (MusicPlayer) findViewById(IdRes.music_player);
        playButton = findViewById(IdRes.music_play);
        playButton.setOnClickListener(this);
        // Must follow setOnClickListener, which makes the view clickable; the play button stays
        // unclickable until selection starts playback.
        playButton.setClickable(false);
        pauseButton = findViewById(IdRes.music_pause);
        pauseButton.setOnClickListener(this);
        useButton = (TextView) findViewById(IdRes.music_use);
        useButton.setOnClickListener(this);
        titleView = (TextView) findViewById(IdRes.music_title);
    }

    @Override
    public void setData(MusicInfo info) {
        if(info != null) {
            titleView.setText(info.name);
            // The player only receives the file path here; playback waits for selection or the
            // play button.
            player.setPath(info.path);
        }
    }

    /**
     * Set by setSelected; a play tap while false is forwarded to the row's own click handling
     * through performClick instead of starting playback.
     */
    boolean playing = false;
    @Override
    public void onClick(View v) {
        if(v == playButton) {
            if(!playing) {
                performClick();
            } else {
                playButton.setVisibility(View.GONE);
                pauseButton.setVisibility(View.VISIBLE);
                player.prepare();
                player.play();
            }
        } else if (v == pauseButton) {
            playButton.setVisibility(View.VISIBLE);
            pauseButton.setVisibility(View.GONE);
            player.pause();
        } else if (v == useButton && listener != null) {
            Object obj = getTag();
            if(obj != null && obj instanceof MusicInfo) {
                listener.onMusicSelected((MusicInfo)obj);
            }
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // The super call reaches the empty base override. Example: selected true with the player
        // visible stops playback and ends with playing false; with the player not visible it
        // prepares, plays and ends true; deselecting always stops.
        playing = selected;
        if(selected) {
            if(player.getVisibility() == View.VISIBLE) {
                playButton.setVisibility(View.VISIBLE);
                playButton.setClickable(false);
                pauseButton.setVisibility(View.GONE);
                player.stop();
                playing = false;
            } else {
                playButton.setVisibility(View.GONE);
                playButton.setClickable(true);
                pauseButton.setVisibility(View.VISIBLE);
                player.prepare();
                player.play();
                playing = true;
            }
        } else {
            playButton.setVisibility(View.VISIBLE);
            playButton.setClickable(false);
            pauseButton.setVisibility(View.GONE);
            player.stop();
        }
    }

    public void setmListener(MusicUseListener listener) {
        this.listener = listener;
    }
}
