/*
 * Drives a segmented video recording screen in which buttons start, pause, resume, undo and save
 * segments through VideoRecordController, and the controller's RecordListener callbacks feed the
 * VideoProgressBar that holds the segment files. Saving while recording stops the segment, and the
 * merge starts once that segment is reported as final; saving while paused merges at once. When
 * the merge completes, its path is handed to VideoEditActivity. The camera is opened on resume and
 * released on pause, after any running segment is stopped, and the controller is released on
 * destroy.
 */
package com.ixviria.star.videorecord.record;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixviria.star.videorecord.IdRes;
import com.ixviria.star.videorecord.LayoutIds;
import com.ixviria.star.videorecord.common.BaseActivity;
import com.ixviria.star.videorecord.common.VideoPathManager;
import com.ixviria.star.videorecord.record.localvideo.LocalVideoActivity;
import com.ixviria.star.videorecord.record.videoedit.VideoEditActivity;
import com.ixviria.star.videorecord.ui.RecordProgressListener;
import com.ixviria.star.videorecord.ui.TimeSelectedListener;
import com.ixviria.star.videorecord.ui.TimeSelectorView;
import com.ixviria.star.videorecord.ui.VideoProgressBar;
import com.ixviria.star.videorecord.ui.TimeUtils;
import com.zalsaza.mediarecord2.VideoGLSurfaceView;

import java.util.ArrayList;

public class VideoRecordActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener, RecordListener, TimeSelectedListener, RecordProgressListener {
    private VideoGLSurfaceView surfaceView;
    private View cameraControlLayout;
    private TimeSelectorView timeSelector;
    private VideoProgressBar progressBar;
    private CheckBox flashCheckBox;
    private CheckBox whitenessCheckBox;
    private View closeButton;
    private View backCameraView;
    private View frontCameraView;
    private View startView;
    private View proceedView;
    private View pausedView;
    private View rollBackView;
    private View saveView;
    private View localVideoView;
    private View guideLineView;
    private View guideTextView;
    private View whitenessButton;
    private TextView timeLongText;

    /**
     * Created in onCreate and set to null in onDestroy; the handlers below use it without a null
     * check, so they must only run between those two calls.
     */
    private VideoRecordController recordController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.video_record_layout);
        // Opened again from the local video screen there is no action; the topic's one is kept.
        String action = getIntent().getStringExtra("result_action");
        if (action != null) {
            VideoPathManager.basePath = action;
        }
        initViews();
        recordController = new VideoRecordController();
        recordController.setListener(this);
        // The visible switch button names the camera not in use: the front button shows while the
        // back camera runs, so a visible front button makes the recorder open camera id 0.
        recordController.createRecorder(this, surfaceView, frontCameraView.getVisibility() == View.VISIBLE);
        // A short clip from the local video screen is taken as the first recorded segment.
        String localPath = getIntent().getStringExtra("local_path");
        if (localPath != null) {
            long now = System.currentTimeMillis();
            // Starting the bar duration milliseconds in the past and closing a segment now gives
            // the clip its real length, e.g. a duration of 8000 makes an 8-second first segment;
            // with no duration extra the segment has zero length.
            progressBar.startProgress(now - getIntent().getLongExtra("duration", 0));
            progressBar.addSegment(now, localPath);
            // The screen then looks as it does after a recorded segment: save is shown, and the
            // time choice and local import are hidden.
            saveView.setVisibility(View.VISIBLE);
            localVideoView.setVisibility(View.INVISIBLE);
            timeSelector.setVisibility(View.INVISIBLE);
        }
    }

    private void initViews() {
        surfaceView = (VideoGLSurfaceView) findViewById(IdRes.surfaceView);
        cameraControlLayout = findViewById(IdRes.camera_control_layout);
        timeSelector = (TimeSelectorView) findViewById(IdRes.video_volume_group);
        timeSelector.setSelectedListener(this);
        progressBar = (VideoProgressBar) findViewById(IdRes.video_progress_bar);
        // Type 1 is what onTimeSelected sets for the one_minute id.
        progressBar.setType(1);
        progressBar.setVideoRecordProgressListener(this);
        flashCheckBox = (CheckBox) findViewById(IdRes.check_flash);
        flashCheckBox.setOnCheckedChangeListener(VideoRecordActivity.this);
        whitenessCheckBox = (CheckBox) findViewById(IdRes.check_white);
        whitenessCheckBox.setOnCheckedChangeListener(VideoRecordActivity.this);
        closeButton = findViewById(IdRes.close);
        closeButton.setOnClickListener(VideoRecordActivity.this);
        backCameraView = findViewById(IdRes.back_camera);
        backCameraView.setOnClickListener(VideoRecordActivity.this);
        frontCameraView = findViewById(IdRes.front_camera);
        frontCameraView.setOnClickListener(VideoRecordActivity.this);
        startView = findViewById(IdRes.start);
        startView.setOnClickListener(VideoRecordActivity.this);
        proceedView = findViewById(IdRes.proceed);
        proceedView.setOnClickListener(VideoRecordActivity.this);
        pausedView = findViewById(IdRes.paused);
        pausedView.setOnClickListener(VideoRecordActivity.this);
        rollBackView = findViewById(IdRes.roll_back);
        rollBackView.setOnClickListener(VideoRecordActivity.this);
        saveView = findViewById(IdRes.save);
        saveView.setOnClickListener(VideoRecordActivity.this);
        localVideoView = findViewById(IdRes.local_video);
        localVideoView.setOnClickListener(VideoRecordActivity.this);
        guideLineView = findViewById(IdRes.guide_line);
        guideTextView = findViewById(IdRes.guide_text);
        whitenessButton = findViewById(IdRes.whiteness_btn);
        whitenessButton.setOnClickListener(VideoRecordActivity.this);
        timeLongText = (TextView) findViewById(IdRes.time_long);
    }

    @Override
    protected void onResume() {
        // The camera is opened before the base class resumes and is released again in onPause.
        recordController.resumePreview();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Routing through the pause button ends any running segment and puts the UI in the
        // resumable state before the camera is released; pauseSegment does nothing when not
        // recording, but the UI still switches.
        onClick(pausedView);
        recordController.pausePreview();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Release stops a running segment and frees the recorder and VideoUtils before the field
        // is cleared.
        recordController.release();
        recordController = null;
        super.onDestroy();
    }

    /**
     * 点击按钮
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Besides starting recording, the first segment hides what should not change once
        // recording has begun (duration choice, local import, camera controls, guide) and disables
        // undo until the segment is paused.
        if (viewId == IdRes.start) {
            recordController.startSegment();
            startView.setVisibility(View.INVISIBLE);
            pausedView.setVisibility(View.VISIBLE);
            timeSelector.setVisibility(View.INVISIBLE);
            saveView.setVisibility(View.VISIBLE);
            localVideoView.setVisibility(View.INVISIBLE);
            cameraControlLayout.setVisibility(View.INVISIBLE);
            rollBackView.setEnabled(false);
            guideTextView.setVisibility(View.INVISIBLE);
            guideLineView.setVisibility(View.INVISIBLE);
        } else if (viewId == IdRes.proceed) {
            // Resuming after a pause applies the same state as start, but swaps out the proceed
            // button instead of the start button.
            recordController.startSegment();
            proceedView.setVisibility(View.INVISIBLE);
            pausedView.setVisibility(View.VISIBLE);
            timeSelector.setVisibility(View.INVISIBLE);
            saveView.setVisibility(View.VISIBLE);
            localVideoView.setVisibility(View.INVISIBLE);
            cameraControlLayout.setVisibility(View.INVISIBLE);
            rollBackView.setEnabled(false);
            guideTextView.setVisibility(View.INVISIBLE);
            guideLineView.setVisibility(View.INVISIBLE);
        } else if (viewId == IdRes.paused) {
            // Stopping the segment posts message 1, which puts it on the progress bar through
            // onSegmentRecorded; undo is enabled again only here, so it is offered between
            // segments.
            recordController.pauseSegment();
            proceedView.setVisibility(View.VISIBLE);
            pausedView.setVisibility(View.INVISIBLE);
            cameraControlLayout.setVisibility(View.VISIBLE);
            rollBackView.setEnabled(true);
        } else if (viewId == IdRes.roll_back) {
            // rollBack removes the last segment from the bar; once none remain, the screen returns
            // to its pre-recording choices.
            progressBar.rollBack();
            if (progressBar.getSubItemsPath().size() <= 0) {
                timeSelector.setVisibility(View.VISIBLE);
                saveView.setVisibility(View.INVISIBLE);
                localVideoView.setVisibility(View.VISIBLE);
            }
        } else if (viewId == IdRes.save) {
            // Save always leaves the UI in the paused layout.
            proceedView.setVisibility(View.VISIBLE);
            pausedView.setVisibility(View.INVISIBLE);
            rollBackView.setEnabled(true);
            // While recording, the merge is deferred: stopRecording marks the stop as final, and
            // concatRecordedVideos runs from onSegmentRecorded once that segment is reported
            // finished; otherwise the segments already on the bar are merged now.
            if (recordController.isRecording()) {
                recordController.stopRecording();
                return;
            } else {
                concatRecordedVideos();
                return;
            }
        } else if (viewId == IdRes.front_camera) {
            // front_camera is visible only while the back camera runs, so clicking it switches to
            // camera id 1 and shows the back button in its place.
            backCameraView.setVisibility(View.VISIBLE);
            frontCameraView.setVisibility(View.INVISIBLE);
            recordController.switchCamera(false);
        } else if (viewId == IdRes.back_camera) {
            backCameraView.setVisibility(View.INVISIBLE);
            frontCameraView.setVisibility(View.VISIBLE);
            recordController.switchCamera(true);
        } else if (viewId == IdRes.close) {
            // The camera is freed here before finishing; onDestroy then runs release once more.
            recordController.release();
            finish();
        } else if (viewId == IdRes.local_video) {
            startActivity(new Intent(this, LocalVideoActivity.class));
        } else if (viewId == IdRes.whiteness_btn) {
        }
    }


    /**
     * The bar's segment list, not the controller's recordedPaths, decides what is merged, so
     * segments that were undone are left out; the loading indicator stays until
     * onVideoConcatenated.
     */
    private void concatRecordedVideos() {
        ArrayList<String> items = progressBar.getSubItemsPath();
        recordController.concatSegments(items, this);
        showLoading();
    }


    @Override
    public void onRecordStarted(long startTime) {
        // startTime is the clock reading taken when message 0 was handled on the main looper.
        progressBar.startProgress(startTime);
    }

    @Override
    public void onSegmentRecorded(String path, long stopTime, boolean finished) {
        // The segment goes on the bar; on a final stop concatenation then starts straight away.
        progressBar.addSegment(stopTime, path);
        if (finished) {
            concatRecordedVideos();
        }
    }

    @Override
    public void onRecordStopped(long stopTime) {
        progressBar.stopProgress(stopTime);
    }

    @Override
    public void onVideoConcatenated(String videoPath) {
        // Reached through message 3, after VideoUtils reports its merge task as done.
        hideLoading();
        Intent intent = new Intent(this, VideoEditActivity.class);
        intent.putExtra("video_path", videoPath);
        startActivity(intent);
    }

    @Override
    public void onConcatProgress(float progress) {
        // Progress arrives from RecordHandler only after concatSegments has set an output path.
        setLoadingProgress(progress);
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        if (saveView.isEnabled() != enabled) {
            saveView.setEnabled(enabled);
        }
    }

    @Override
    public void onPauseStateChanged(boolean paused) {
        // When the bar reports a pause, the segment is stopped as a pause click would, and proceed
        // is disabled so recording cannot resume; the other branch re-enables proceed and restores
        // the paused layout without touching the recorder.
        if (paused) {
            onClick(pausedView);
            proceedView.setEnabled(false);
        } else {
            proceedView.setVisibility(View.VISIBLE);
            proceedView.setEnabled(true);
            pausedView.setVisibility(View.INVISIBLE);
            rollBackView.setEnabled(true);
        }
    }

    @Override
    public void onTimeChanged(long time) {
        // A positive time shows the formatted duration; zero or a negative value hides the label.
        if (time > 0) {
            if (timeLongText.getVisibility() != View.VISIBLE) {
                timeLongText.setVisibility(View.VISIBLE);
            }
            timeLongText.setText(TimeUtils.formatDuration(time));
        } else {
            timeLongText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        System.out.println();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The level is applied only when the thumb is released, not on each progress change; a
        // level of 0 removes the filter in setWhitenessLevel.
        int progress = seekBar.getProgress();
        recordController.setWhitenessLevel(progress);
    }

    /**
     * 美白与闪光灯开关
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The boxes are told apart by identity, so any other button is ignored.
        if (buttonView == whitenessCheckBox) {
            recordController.setWhitenessEnabled(isChecked);
        } else if (buttonView == flashCheckBox) {
            recordController.setFlashEnabled(isChecked);
        }
    }

    /**
     * 选择时间的监听器
     */
    @Override
    public void onTimeSelected(int viewId) {
        // The ids map to bar types 0, 1 and 2; any other id leaves the type as it was.
        if (viewId == IdRes.ten_second) {
            progressBar.setType(0);
        } else  if (viewId == IdRes.one_minute) {
            progressBar.setType(1);
        } else  if (viewId == IdRes.five_minute) {
            progressBar.setType(2);
        }
    }

}
