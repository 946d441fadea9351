/*
 * Screen for picking a span of a video and cutting it, playing through VideoPlayer on a
 * SurfaceView sized to the video's aspect ratio. onCreate reads video_path and from_record and
 * probes the file with VideoTranscoder. It stores duration and path in VideoCutControlBar's static
 * fields before inflating, then builds the views and the player on the surface. The bar starts at
 * 60 seconds per screen width, and the scale choices are hidden for videos of 60 s or less. Bar
 * callbacks seek the player to the span start in milliseconds; Next starts the cut, whose result
 * opens VideoEditActivity, falling back to the uncut video after a failure when the screen came
 * from recording.
 */
package com.ixviria.star.videorecord.record.videocut;

import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixviria.star.videorecord.IdRes;
import com.ixviria.star.videorecord.LayoutIds;
import com.ixviria.star.videorecord.StringIds;
import com.ixviria.star.videorecord.common.BaseActivity;
import com.ixviria.star.videorecord.common.VideoPlayer;
import com.ixviria.star.videorecord.record.videocut.ui.IndexListener;
import com.ixviria.star.videorecord.record.videocut.ui.ItemChangeListener;
import com.ixviria.star.videorecord.record.videocut.ui.PreviewCallback;
import com.ixviria.star.videorecord.record.videocut.ui.VideoCutControlBar;
import com.ixviria.star.videorecord.record.videocut.ui.VideoCutTimeRadioGroup;
import com.ixviria.star.videorecord.record.videoedit.VideoEditActivity;
import com.ixviria.star.videorecord.ui.TimeUtils;
import com.ixviria.star.videorecord.ui.UiUtils;

public class VideoCutActivity2 extends BaseActivity implements
        View.OnClickListener, TranscodeListener, PreviewCallback, IndexListener, ItemChangeListener {

    private View nextButton;
    private String videoPath;
    private VideoTranscoder transcoder;

    private View playButton, closeButton;
    private SurfaceView videoSurface;
    private VideoCutControlBar cutControlBar;
    private VideoCutTimeRadioGroup timeRadioGroup;
    private TextView timeLabel;
    private VideoPlayer renderer;
    /**
     * Set from the from_record extra; it only changes what happens after a failed cut.
     */
    private boolean fromRecord = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        videoPath = intent.getStringExtra("video_path");
        fromRecord = intent.getBooleanExtra("from_record", false);

        transcoder = new VideoTranscoder(this, videoPath);
        VideoCutControlBar.totalDuration = transcoder.getDuration();
        VideoCutControlBar.videoPath = videoPath;

        setContentView(LayoutIds.video_cut_layout2);
        ((TextView)findViewById(IdRes.activity_title)).setText(StringIds.video_record_cut);
        initViews();
        // Built after initViews, because videoSurface is only assigned inside setVideoLayoutSize.
        renderer = new VideoPlayer(videoSurface.getHolder());
        renderer.setPath(videoPath);
    }

    private void initViews() {
        cutControlBar = (VideoCutControlBar) findViewById(IdRes.video_cut_control_bar);
        cutControlBar.setTimeType(60);
        cutControlBar.setBarListener(this);
        cutControlBar.setOnScrollerListener(this);

        timeRadioGroup = (VideoCutTimeRadioGroup) findViewById(IdRes.time_radiogroup);
        timeRadioGroup.setSelectedListener(this);

        // For videos of 60 s or less the scale choices are hidden; INVISIBLE keeps their layout
        // space.
        if (VideoCutControlBar.totalDuration <= 60) {
            timeRadioGroup.setVisibility(View.INVISIBLE);
        }

        timeLabel = (TextView) findViewById(IdRes.time_long);

        nextButton = findViewById(IdRes.next);
        nextButton.setOnClickListener(this);

        playButton = findViewById(IdRes.play);

        closeButton = findViewById(IdRes.close);
        closeButton.setOnClickListener(this);

        bindVideoSurface();
    }

    private void bindVideoSurface() {
        // Uses the rotation-corrected size from the probe, so a recording stored with a 90 degree
        // rotation is laid out with its sides swapped.
        int videoWidth = transcoder.getVideoWidth();
        int videoHeight = transcoder.getVideoHeight();
        setVideoLayoutSize(videoWidth, videoHeight);

        // Must follow setVideoLayoutSize, which is where videoSurface is looked up.
        videoSurface.setOnClickListener(this);
    }

    // Fits the surface to the screen width while keeping the video aspect ratio
    private void setVideoLayoutSize(int videoWidth, int videoHeight) {
        videoSurface = (SurfaceView) findViewById(IdRes.video_view);
        ViewGroup.LayoutParams layoutParams = videoSurface.getLayoutParams();
        if (videoWidth > videoHeight) {
            // Landscape sets only the height; e.g. 1920x1080 on a 1080 px wide screen gives 1080 *
            // 1080 / 1920 = 607 px.
            layoutParams.height = (int) (videoHeight * UiUtils.getScreenWidth(this) / (float)videoWidth);
        } else {
            // Portrait or square sets only the width; 1080x1920 on a 1080 px screen gives 607 px,
            // and a square video gets the full screen width.
            layoutParams.width = (int) (videoWidth * UiUtils.getScreenWidth(this) / (float)videoHeight);
        }
        videoSurface.setLayoutParams(layoutParams);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen pauses only if playback is running; pauseVideo also shows the play
        // button and clears the bar's selection.
        if (renderer != null && renderer.isPlaying()) {
            pauseVideo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        transcoder.release();
        cutControlBar.stopPreview();
    }

    @Override
    public void onIndexChanged(int id) {
        // Same mapping as the other cut screen: 10, 60 or 300 seconds per screen width, with other
        // ids ignored.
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
        // Seconds become milliseconds for TimeUtils, e.g. 9.5 s is passed as 9500.
        String time = TimeUtils.formatDuration((long)(duration * 1000));
        timeLabel.setText(time);
        pauseVideo();
    }

    @Override
    public void onRangesUpdate(double[] ranges) {
        // The span start in seconds is multiplied by 1000 and truncated for the seek, e.g. 2.345 s
        // seeks to 2345.
        renderer.seekTo((long) (ranges[0] * 1000));
        cutControlBar.refreshCut();
    }

    @Override
    public void onPositionChanged(int value) {
        renderer.seekTo((long) (cutControlBar.getCutTime()[0] * 1000));
        playButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.next) {
            // The player is paused before the loading view is shown, so playback stops while the
            // cut runs.
            double[] cutTime = cutControlBar.getCutTime();
            transcoder.cutVideo(cutTime[0], cutTime[1], this);
            pauseVideo();
            showLoading();
        } else if (id == IdRes.video_view) {
            if (renderer.isPlaying()) {
                pauseVideo();
            } else {
                renderer.start();
                playButton.setVisibility(View.INVISIBLE);
                cutControlBar.setPlaybackSource(renderer);
            }
        } else if (id == IdRes.close) {
            finish();
        }
    }

    private void pauseVideo() {
        renderer.pause();
        playButton.setVisibility(View.VISIBLE);
        cutControlBar.clearSelection();
    }

    @Override
    public void onTranscodeFinished(String outPath) {
        hideLoading();
        // A null path only hides the loading view and keeps this screen open.
        if (outPath != null) {
            openVideoEdit(outPath);
        }
    }

    private void openVideoEdit(String outPath) {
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
        hideLoading();
        // Coming from recording, continue with the uncut video
        if (fromRecord) {
            // openVideoEdit finishes this screen, but the toast below is still shown in both
            // cases.
            openVideoEdit(videoPath);
        }

        Toast.makeText(this, "裁剪失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onValueChanged(int position, float value) {
        // The bar is given the new position first, and the seek then uses the cut start it
        // reports.
        cutControlBar.timeAt(position);
        double[] cutTime = cutControlBar.getCutTime();
        renderer.seekTo((long) (cutTime[0] * 1000));
    }

    @Override
    public void onViewScrolled(View view, int screenWidth, int totalWidth, float progress) {
        // progress is not passed on; the bar gets the view and both widths.
        cutControlBar.addPreview(view, screenWidth, totalWidth);
        cutControlBar.getCutTime();
    }

}
