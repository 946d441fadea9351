/*
 * onCreate probes the file through VideoTranscoder and stores its duration and path in static
 * fields of VideoCutControlBar before the layout is inflated. It then wires the control bar, the
 * time-scale radio group and a VideoPlayerController around the VideoView. Range and scroll
 * callbacks from the bar seek playback to the start of the selected span in seconds, and tapping
 * the video toggles playback and hands the player to the bar. Saving starts an asynchronous cut
 * whose progress drives the loading indicator; on success the output path goes to
 * VideoEditActivity and this screen closes.
 */
package com.ixviria.star.videorecord.record.videocut;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixviria.star.videorecord.IdRes;
import com.ixviria.star.videorecord.LayoutIds;
import com.ixviria.star.videorecord.common.BaseActivity;
import com.ixviria.star.videorecord.record.videocut.ui.IndexListener;
import com.ixviria.star.videorecord.record.videocut.ui.ItemChangeListener;
import com.ixviria.star.videorecord.record.videocut.ui.PreviewCallback;
import com.ixviria.star.videorecord.record.videocut.ui.VideoCutControlBar;
import com.ixviria.star.videorecord.record.videocut.ui.VideoCutTimeRadioGroup;
import com.ixviria.star.videorecord.record.videoedit.VideoEditActivity;
import com.zalsaza.player.widget.VideoView;

import java.text.DecimalFormat;

/**
 * Screen for choosing a range of a video and cutting it, played through the zalsaza VideoView.
 */
public class VideoCutActivity extends BaseActivity implements
        View.OnClickListener, TranscodeListener, SurfaceReadyListener, PreviewCallback, IndexListener, ItemChangeListener {

    private View saveButton;
    private String videoPath;
    private VideoTranscoder transcoder;

    private View playButton, closeButton;
    private VideoView videoView;
    private VideoCutControlBar cutControlBar;
    private VideoCutTimeRadioGroup timeRadioGroup;
    private TextView timeLabel;
    private VideoPlayerController videoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoPath = getIntent().getStringExtra("video_path");

        transcoder = new VideoTranscoder(this, videoPath);
        // These statics are set before setContentView, so they already hold this video's values
        // when the control bar is built from the layout.
        VideoCutControlBar.totalDuration = transcoder.getDuration();
        VideoCutControlBar.videoPath = videoPath;

        setContentView(LayoutIds.video_cut_layout);
        initViews();
        // Created after initViews, since it needs videoView from the layout.
        videoPlayer = new VideoPlayerController(videoView);
        videoPlayer.setReadyListener(this);
    }

    private void initViews() {
        cutControlBar = (VideoCutControlBar) findViewById(IdRes.video_cut_control_bar);
        // Starts at 10 seconds per screen width, the same value the ten_second choice sets.
        cutControlBar.setTimeType(10);
        cutControlBar.setBarListener(this);
        cutControlBar.setOnScrollerListener(this);

        timeRadioGroup = (VideoCutTimeRadioGroup) findViewById(IdRes.time_radiogroup);
        timeRadioGroup.setSelectedListener(this);
        timeLabel = (TextView) findViewById(IdRes.time_long);

        saveButton = findViewById(IdRes.save_cup);
        saveButton.setOnClickListener(this);

        playButton = findViewById(IdRes.play);
        closeButton = findViewById(IdRes.close);
        closeButton.setOnClickListener(this);
        videoView = (VideoView) findViewById(IdRes.video_view);
        videoView.setOnClickListener(this);

        videoView.setVideoPath(videoPath);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        transcoder.release();
        cutControlBar.stopPreview();
    }

    @Override
    public void onIndexChanged(int id) {
        // Radio ids map to seconds per screen width: 10, 60 and 300; any other id leaves the scale
        // unchanged.
        if (id == IdRes.ten_second) {
            cutControlBar.setTimeType(10);
        } else if (id == IdRes.one_minute) {
            cutControlBar.setTimeType(60);
        } else if (id == IdRes.five_minute) {
            cutControlBar.setTimeType(300);
        }
    }

    @Override
    public void onRangeUpdate(double left, double right, double duration) {
        // duration is shown with two decimals, e.g. 9.5 becomes 9.50.
        DecimalFormat df = new DecimalFormat("0.00");
        timeLabel.setText(df.format(duration));
        pauseVideo();
    }

    @Override
    public void onRangesUpdate(double[] ranges) {
        // ranges[0] is the span start in seconds; VideoPlayerController.seekTo turns it into
        // milliseconds.
        videoPlayer.seekTo(ranges[0]);
    }

    @Override
    public void onPositionChanged(int value) {
        // The reported value is not used: playback returns to the start of the cut and the play
        // button is shown.
        videoPlayer.seekTo(cutControlBar.getCutTime()[0]);
        playButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.save_cup) {
            double[] cutTime = cutControlBar.getCutTime();
            // cutTime holds start and end in seconds; this activity receives progress, finish and
            // failure through TranscodeListener.
            transcoder.cutVideo(cutTime[0], cutTime[1], this);
            showLoading();
        } else if (id == IdRes.video_view) {
            if (videoView.d()) {
                pauseVideo();
            } else {
                videoView.a();
                playButton.setVisibility(View.INVISIBLE);
                cutControlBar.setPlaybackSource(videoPlayer);
            }
        } else if (id == IdRes.close) {
            finish();
        }
    }

    /**
     * Used both for taps on the video and on every range update, so moving the range always shows
     * the play button and clears the bar's selection.
     */
    private void pauseVideo() {
        videoView.b();
        playButton.setVisibility(View.VISIBLE);
        cutControlBar.clearSelection();
    }

    @Override
    public void onTranscodeFinished(String outPath) {
        hideLoading();
        // The cut output path becomes the next screen's video_path, and finishing removes this
        // screen from the back stack.
        Intent intent = new Intent(this, VideoEditActivity.class);
        intent.putExtra("video_path", outPath);
        startActivity(intent);
        finish();
    }

    @Override
    public void onTranscodeProgress(float progress) {
        setLoadingProgress(progress);
    }

    @Override
    public void onTranscodeFailed() {

    }

    @Override
    public void onValueChanged(int position, float value) {
        // The bar is given the new position first, and the seek then uses the cut start it
        // reports.
        cutControlBar.timeAt(position);
        double[] cutTime = cutControlBar.getCutTime();
        videoPlayer.seekTo(cutTime[0]);
    }

    @Override
    public void onViewScrolled(View view, int screenWidth, int totalWidth, float progress) {
        // The scroll progress is not passed on; only the view and the two widths reach the bar.
        cutControlBar.addPreview(view, screenWidth, totalWidth);
    }

    @Override
    public void onSurfaceReady() {
        // Runs each time VideoPlayerController reports the surface ready, 400 ms after the surface
        // is created.
        videoView.a(0L);
        videoView.b();
    }

}
