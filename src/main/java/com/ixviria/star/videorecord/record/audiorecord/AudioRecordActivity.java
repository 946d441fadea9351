/*
 * Screen that previews a video while the user records audio over chosen stretches of it. onCreate
 * loads the video path from the intent into a VideoEditController, then setupViews hands the
 * controller's duration and path to the AudioRecordBar and registers this activity as the bar's
 * scroll listener. Start and stop swap their buttons and toggle recording on the bar, scrolling
 * switches between the start and edit buttons depending on whether the position falls outside
 * recorded segments, and value callbacks seek the video.
 */
package com.ixviria.star.videorecord.record.audiorecord;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.ixviria.star.videorecord.IdRes;
import com.ixviria.star.videorecord.LayoutIds;
import com.ixviria.star.videorecord.record.audiorecord.ui.AudioRecordBar;
import com.ixviria.star.videorecord.record.videocut.ui.ItemChangeListener;
import com.ixviria.star.videorecord.record.videocut.ui.VideoSegment;
import com.ixviria.star.videorecord.record.videoedit.VideoEditController;
import com.ixviria.star.videorecord.record.videoedit.VideoEditListener;
import com.zalsaza.player.widget.VideoView;

/**
 * 音频编辑与录制界面
 */
public class AudioRecordActivity extends Activity implements View.OnClickListener, ItemChangeListener, VideoEditListener {
    VideoView videoView;
    private AudioRecordBar recordBar;
    private View closeButton;
    private View nextButton;
    private View startButton;
    private View stopButton;
    private View editButton;
    private View deleteButton;
    private VideoEditController presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.audio_record_layout);

        // Null when the intent lacks the extra; it is passed to loadVideo unchecked.
        String videoPath = getIntent().getStringExtra("video_path");

        videoView = (VideoView) findViewById(IdRes.video_view);
        presenter = new VideoEditController(this, videoView);
        presenter.setAutoPlay(false);
        presenter.loadVideo(videoPath);
        presenter.setListener(this);

        // The controller doubles as the video view's media player listener, so playback events go
        // to it rather than to this activity.
        videoView.setMediaPlayerListener(presenter);

        // Deferred by 200 ms on a Handler created on the main thread, so these calls run there
        // after onCreate has returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                videoView.a(0L);
                videoView.b();
            }
        }, 200);

        // Must come after loadVideo, because the record bar is given the controller's duration and
        // current path.
        setupViews();
    }

    private void setupViews() {
        recordBar = (AudioRecordBar) findViewById(IdRes.video_preview_list);
        VideoSegment segment = new VideoSegment();
        segment.duration = presenter.getDuration();
        segment.path = presenter.getCurrentPath();
        recordBar.setVideoData(segment);
        recordBar.setOnScrollerListener(this);
        recordBar.setVideoView(videoView);

        closeButton = findViewById(IdRes.close);
        closeButton.setOnClickListener(this);
        nextButton = findViewById(IdRes.next);
        nextButton.setOnClickListener(this);
        startButton = findViewById(IdRes.start_record);
        startButton.setOnClickListener(this);
        stopButton = findViewById(IdRes.stop_record);
        stopButton.setOnClickListener(this);
        editButton = findViewById(IdRes.edit_record);
        editButton.setOnClickListener(this);
        deleteButton = findViewById(IdRes.delete_record);
        deleteButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // The controller is released before super.onDestroy and cleared so this activity holds no
        // reference to it afterwards.
        presenter.release();
        presenter = null;
        super.onDestroy();
    }

    @Override
    public void loadVideo(String path) {

    }

    @Override
    public void onVolumeChanged(float progress) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == IdRes.close) {
            finish();
        } else if(id == IdRes.next) {
        } else if (id == IdRes.start_record) {
            startButton.setVisibility(View.INVISIBLE);
            stopButton.setVisibility(View.VISIBLE);
            videoView.a();
            recordBar.startRecording();
        } else if (id == IdRes.stop_record) {
            startButton.setVisibility(View.VISIBLE);
            stopButton.setVisibility(View.INVISIBLE);
            videoView.b();
            recordBar.stopRecording();
        } else if (id == IdRes.edit_record) {
            // Swaps edit for delete and asks the bar to select the segment at its current
            // position.
            editButton.setVisibility(View.INVISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
            recordBar.selectSegmentAtProgress();
        } else if (id == IdRes.delete_record) {
        }
    }

    @Override
    public void onValueChanged(int index, float progress) {
        // progress scales the duration and 1000.0 turns it into the seek value; with getDuration()
        // of 12 and progress 0.25 that is 3000, truncated by the long cast. index is not used.
        long seek = (long) (presenter.getDuration() * progress * 1000.0);
        videoView.a(seek);
    }

    @Override
    public void onViewScrolled(View view, int scrollX, int scrollY, float scrollFraction) {
        // Skipped while recording so the start and stop buttons are not switched mid-take;
        // otherwise start shows outside existing segments and edit inside one.
        if(!recordBar.isRecording()) {
            if(recordBar.isOutsideSegments(scrollFraction)) {
                startButton.setVisibility(View.VISIBLE);
                editButton.setVisibility(View.INVISIBLE);
            } else {
                startButton.setVisibility(View.INVISIBLE);
                editButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
