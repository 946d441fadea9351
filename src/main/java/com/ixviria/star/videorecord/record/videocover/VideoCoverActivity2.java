/*
 * The same cover-picking screen as VideoCoverActivity, but playback runs through a VideoView. Its
 * video and background music volumes are set to 0, and it uses a filter chosen from
 * RecordManager's filter index. The view is wrapped in a VideoPlayerController that reports
 * onSurfaceReady. While the strip scrolls, calls to videoView.a are limited by time and the
 * skipped target is kept, so Next still captures the last scrolled position. The activity also
 * needs RecordManager's temp path and fails with a toast when that path or the "video_path" extra
 * is missing.
 */
package com.ixviria.star.videorecord.record.videocover;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixviria.star.videorecord.IdRes;
import com.ixviria.star.videorecord.LayoutIds;
import com.ixviria.star.videorecord.common.BaseActivity;
import com.ixviria.star.videorecord.common.RecordManager;
import com.ixviria.star.videorecord.common.VideoPathManager;
import com.ixviria.star.videorecord.record.videocover.ui.VideoPreviewListView;
import com.ixviria.star.videorecord.record.videocut.SurfaceReadyListener;
import com.ixviria.star.videorecord.record.videocut.VideoPlayerController;
import com.ixviria.star.videorecord.record.videocut.thumbnail.OnThumbnailListener;
import com.ixviria.star.videorecord.record.videocut.ui.ItemChangeListener;
import com.ixviria.star.videorecord.record.videocut.ui.VideoSegment;
import com.ixviria.star.videorecord.ui.TimeUtils;
import com.zalsaza.mediarecord2.FilterCommandBuilder;
import com.zalsaza.player.widget.VideoView;

public class VideoCoverActivity2 extends BaseActivity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, CoverCallback, OnThumbnailListener, SurfaceReadyListener,
        ItemChangeListener {
    private VideoView videoView;
    private CoverExtractor coverExtractor;
    private TextView timeProgressView;
    private VideoPreviewListView previewList;
    private SeekBar previewBar;
    private VideoPlayerController videoCutter;
    private View centerView;
    private View centerImageView;
    private View closeButton;
    private View nextButton;
    private String coverDir;
    /**
     * Wall-clock time in ms of the last scroll-driven call to videoView.a. Because it starts at 0,
     * the first scroll always passes the throttle.
     */
    private long lastSeekTime = 0;
    /**
     * The target in ms that the throttle skipped, or -1 when the view already has the latest
     * position.
     */
    private long pendingSeekTime = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String videoPath = getIntent().getStringExtra("video_path");
        coverDir = RecordManager.getInstance(this).getTempPath();
        // Both values are required, because the temp path is what setupPlayer passes to
        // setVideoPath.
        if (videoPath == null || coverDir == null) {
            Toast.makeText(this, "编辑失败", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            int[] screenSize = VideoPathManager.getInstance().getScreenSize();
            int screenWidth = screenSize[0];
            int screenHeight = screenSize[1];
            // init CoverExtractor
            coverExtractor = new CoverExtractor(videoPath);
            coverExtractor.setCropSize(screenWidth, screenHeight);
            coverExtractor.setCallback(this);

            // initialize UI
            setContentView(LayoutIds.video_cover_layout);
            // initVideo needs the layout set just above in order to find the VideoView.
            initVideo();
            initViews();
        }
    }

    private void initViews() {
        closeButton = findViewById(IdRes.close);
        closeButton.setOnClickListener(this);
        nextButton = findViewById(IdRes.next);
        nextButton.setOnClickListener(this);
        timeProgressView = (TextView) findViewById(IdRes.time_progress);
        centerImageView = findViewById(IdRes.center_image);
        centerView = findViewById(IdRes.center);
        previewList = (VideoPreviewListView) findViewById(IdRes.video_preview_list);
        previewList.setOnLoadedFinishListener(this);
        VideoSegment segment = new VideoSegment();
        segment.duration = coverExtractor.getDuration();
        segment.path = coverExtractor.getVideoPath();
        previewList.setVideoData(segment);
        previewList.setOnScrollerListener(this);
        previewBar = (SeekBar) findViewById(IdRes.preview_bar);
        previewBar.setOnSeekBarChangeListener(this);
    }

    private void initVideo() {
        int videoWidth = coverExtractor.getVideoWidth();
        int videoHeight = coverExtractor.getVideoHeight();
        setupPlayer(videoWidth, videoHeight);
    }

    private void setupPlayer(int videoWidth, int videoHeight) {
        videoView = (VideoView) findViewById(IdRes.video_view);
        videoView.setVideoVolume(0f);
        videoView.setBackgroundMusicVolume(0f);
        videoView.setVideoPath(coverDir);

        // The builder carries zero audio volume and balance plus the stored filter index, and
        // reaches the view through setVFilters.
        FilterCommandBuilder fcb = new FilterCommandBuilder(this);
        fcb.setAudioVolume(0.0f);
        fcb.setAudioBalance(0.0f);
        fcb.setFilterIndex(RecordManager.getInstance(this).getFilterIndex());
        videoView.setVFilters(fcb);

        // The controller calls onSurfaceReady on this activity.
        videoCutter = new VideoPlayerController(videoView);
        videoCutter.setReadyListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == IdRes.close) {
            finish();
        } else if (i == IdRes.next) {
            // the cover is taken at the last scrolled position when the seek throttle skipped it,
            // otherwise at the view's current position
            long coverTime = videoView.getCurrentPosition();
            // For example, a scroll 300 ms after the last accepted one left 4200 here, so 4200 is
            // sent to the view first, used as coverTime and then cleared.
            if (pendingSeekTime >= 0) {
                videoView.a(pendingSeekTime);
                coverTime = pendingSeekTime;
                pendingSeekTime = -1;
            }
            // The long time is narrowed to the int that captureCover takes.
            coverExtractor.captureCover((int) coverTime);
            showLoading();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // null when onCreate finished early.
        if (coverExtractor != null) {
            coverExtractor.release();
        }
    }

    @Override
    public void onValueChanged(int pos, float itemPercent) {
        videoView.a((long) (coverExtractor.getDuration() * itemPercent * 1000));
        // This path passes its time straight to the view, so any skipped scroll target is dropped;
        // lastSeekTime is left unchanged.
        pendingSeekTime = -1;

        previewBar.setProgress((int) (itemPercent * 100));
    }

    @Override
    public void onViewScrolled(View view, int pos, int offset, float percentOfItems) {
        double time = coverExtractor.getDuration() * percentOfItems;
        long curTime = System.currentTimeMillis();
        // seek the player at most once every 500 ms while scrolling
        if (curTime - lastSeekTime > 500) {
            videoView.a((long) (coverExtractor.getDuration() * percentOfItems * 1000));
            lastSeekTime = curTime;
            pendingSeekTime = -1;
        } else {
            pendingSeekTime = (long) (coverExtractor.getDuration() * percentOfItems * 1000);
        }
        // The label and preview update on every scroll event, even when the view call is skipped.
        timeProgressView.setText(TimeUtils.formatDuration((long) (time * 1000)));
        showCenterImage(percentOfItems);

        // Progress set from code arrives with fromUser false, so it does not scroll the strip
        // back.
        previewBar.setProgress((int) (percentOfItems * 100));
    }

    /**
     * A null thumbnail at the fraction falls back to a black background, and both centre views are
     * shown either way.
     */
    private void showCenterImage(float percentOfItems) {
        Drawable image = previewList.getBackgroundAt(percentOfItems);
        if (image != null) {
            centerView.setVisibility(View.VISIBLE);
            centerImageView.setVisibility(View.VISIBLE);
            centerImageView.setBackgroundDrawable(image);
        } else {
            centerView.setVisibility(View.VISIBLE);
            centerImageView.setVisibility(View.VISIBLE);
            centerImageView.setBackgroundColor(Color.BLACK);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags move the strip.
        if (fromUser) {
            previewList.scrollToPercent(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onCoverReady(String coverPath) {
        Intent result = null;
        if (coverPath != null) {
            result = new Intent();
            result.putExtra("video_cover_path", coverPath);
            setResult(RESULT_OK, result);
        } else {
            Toast.makeText(this, "封面生成失败", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED, null);
        }
        // Both results hide the loading indicator and finish the activity.
        hideLoading();
        finish();
    }

    @Override
    public void onLoaded(Object obj) {
        // Progress 40 gives fraction 0.4 for the redraw after thumbnails load.
        float percentOfItems = previewBar.getProgress() / (float) 100;
        showCenterImage(percentOfItems);
    }

    @Override
    public void onSurfaceReady() {
        // Runs once the controller reports the surface ready: the view receives time 0, then b is
        // called.
        videoView.a(0L);
        videoView.b();
    }

}
