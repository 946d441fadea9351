/*
 * Lists the device's audio files as radio buttons, plays whichever one is checked, and returns its
 * path to the caller. onCreate sets the layout, wires the listeners, then starts an AudioLoader,
 * whose callback onResult adds one RadioButton per AudioItem, each tagged with its item. Checking
 * a button plays the tagged path through one shared MediaPlayer and enables the next button. Next
 * puts the path in the result Intent under "audio_path" and finishes; close finishes with
 * RESULT_CANCELED. onDestroy releases both the player and the loader.
 */
package com.ixviria.star.videorecord.record.audio;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixviria.star.videorecord.IdRes;
import com.ixviria.star.videorecord.LayoutIds;
import com.ixviria.star.videorecord.base.ResultCallback;
import com.ixviria.star.videorecord.record.audio.music.AudioItem;
import com.ixviria.star.videorecord.record.audio.music.AudioLoader;

import java.io.IOException;
import java.util.List;

public class LocalAudioActivity extends Activity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, ResultCallback {

    /**
     * One player is reused for every selection; playAudio resets it before each new source, and
     * onDestroy releases it and nulls the field.
     */
    MediaPlayer player = new MediaPlayer();
    private RadioGroup audioList;
    private View closeButton;
    private View nextButton;
    private AudioLoader audioLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.local_audio_layout);
        initViews();
        // The loader is started after initViews so audioList is already assigned when onResult
        // adds buttons to it.
        initLoader();
    }

    private void initLoader() {
        // No music list is passed, so the loader applies only its own duration and duplicate-path
        // filters.
        audioLoader = new AudioLoader(this, null);
        audioLoader.startLoad(LocalAudioActivity.this);
    }

    private void initViews() {
        audioList = (RadioGroup) this.findViewById(IdRes.audio_list);
        audioList.setOnCheckedChangeListener(this);

        closeButton = this.findViewById(IdRes.close);
        nextButton = this.findViewById(IdRes.next);
        closeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    private void playAudio(String path) {
        try {
            // reset returns the player to its idle state so setDataSource is accepted even while a
            // previous track is playing; prepare is synchronous and blocks the UI thread until the
            // file is ready.
            player.reset();
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(List audioItems, Object sender) {
        // Called by the loader's task on the UI thread with a raw List of AudioItem objects.
        this.addAudioButtons(audioItems);
    }

    private void addAudioButtons(List<AudioItem> audios) {
        if (audios != null) {
            for (AudioItem audio : audios) {
                RadioButton button = new RadioButton(this);
                button.setText(audio.title);
                // The tag carries the AudioItem so the check listener and the next button can
                // recover its path from the view.
                button.setTag(audio);
                audioList.addView(button, LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Finds the checked button by id inside the group and reads back the AudioItem stored on
        // it in addAudioButtons.
        Object tag = group.findViewById(checkedId).getTag();
        if (tag != null && tag instanceof AudioItem) {
            AudioItem audio = (AudioItem) tag;
            playAudio(audio.path);
            nextButton.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        player.release();
        player = null;
        audioLoader.release();
        audioLoader = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.close) {
            finish();
            setResult(RESULT_CANCELED, null);
        } else if (id == IdRes.next) {
            // Reads the currently checked button so the returned path matches the latest
            // selection.
            View rb = audioList.findViewById(audioList
                    .getCheckedRadioButtonId());
            Object tag = rb.getTag();
            if (tag != null && tag instanceof AudioItem) {
                AudioItem audio = (AudioItem) tag;
                Intent data = new Intent();
                data.putExtra("audio_path", audio.path);
                // Result code 1 carries the item's path under "audio_path"; if the tag is not an
                // AudioItem, no result is set before finishing.
                setResult(1, data);
            }
            finish();
        }
    }
}
