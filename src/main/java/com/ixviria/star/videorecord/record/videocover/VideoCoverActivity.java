/*
 * Lets the user pick a video frame as the cover. A scrolling thumbnail strip and a seek bar stay
 * in step with each other and with a VideoPlayer, and Next captures the frame at the player's
 * position through CoverExtractor. The video path arrives in the "video_path" extra. The saved
 * file returns in "video_cover_path" with RESULT_OK, or RESULT_CANCELED is returned on failure.
 * Dragging the bar scrolls the strip, and the strip's scroll callbacks then seek the player and
 * update the label, the centre preview and the bar.
 */
package com.ixviria.star.videorecord.record.videocover;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixviria.star.videorecord.IdRes;
import com.ixviria.star.videorecord.LayoutIds;
import com.ixviria.star.videorecord.common.BaseActivity;
import com.ixviria.star.videorecord.common.VideoPathManager;
import com.ixviria.star.videorecord.common.VideoPlayer;
import com.ixviria.star.videorecord.record.videocover.ui.VideoPreviewListView;
import com.ixviria.star.videorecord.record.videocut.thumbnail.OnThumbnailListener;
import com.ixviria.star.videorecord.record.videocut.ui.ItemChangeListener;
import com.ixviria.star.videorecord.record.videocut.ui.VideoSegment;
import com.ixviria.star.videorecord.ui.TimeUtils;
import com.ixviria.star.videorecord.ui.UiUtils;

public class VideoCoverActivity extends BaseActivity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, CoverCallback, OnThumbnailListener, ItemChangeListener {

    private VideoPlayer videoPlayer;
    private CoverExtractor coverExtractor;
    private TextView timeProgressView;
    private VideoPreviewListView previewList;
    private SeekBar previewBar;
    private SurfaceView surfaceView;
    private View centerImageView;
    private View centerView;
    private View closeButton;
    private View nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without the extra the activity finishes before setting its layout, so its fields stay
        // null.
        String videoPath = getIntent().getStringExtra("video_path");
        if (videoPath == null) {
            Toast.makeText(this, "编辑失败", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            int[] screenSize = VideoPathManager.getInstance().getScreenSize();
            int screenWidth = screenSize[0];
            int screenHeight = screenSize[1];
            // init CoverExtractor
            coverExtractor = new CoverExtractor(videoPath);
            // The screen size becomes the crop size of every captured cover.
            coverExtractor.setCropSize(screenWidth, screenHeight);
            coverExtractor.setCallback(this);

            // initialize UI
            setContentView(LayoutIds.video_cover_layout);
            // initVideo runs first because it looks up the surface the player is built on; both
            // calls need the layout set just above.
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
        // Thumbnail-loaded events return through onLoaded, and scrolling returns through
        // onViewScrolled and onValueChanged.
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
        adjustSurfaceSize(videoWidth, videoHeight);
        videoPlayer = new VideoPlayer(surfaceView.getHolder());
        videoPlayer.setPath(coverExtractor.getVideoPath());
    }

    private void adjustSurfaceSize(int videoWidth, int videoHeight) {
        surfaceView = (SurfaceView) findViewById(IdRes.video_view);
        ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
        // Landscape videos set the height from the screen width and the aspect ratio; other videos
        // set the width, and the remaining side keeps its layout value. On a 1080-pixel-wide
        // screen, a 1920x1080 video gets height 1080*1080/1920 = 607, and a 720x1280 video gets
        // width 607. If probing failed, both sizes are 0, and 0/0 in float is NaN, which casts to
        // 0.
        if (videoWidth > videoHeight) {
            lp.height = (int) ((float) (UiUtils.getScreenWidth(this) * videoHeight) / videoWidth);
        } else {
            lp.width = (int) ((float) (UiUtils.getScreenWidth(this) * videoWidth) / videoHeight);
        }
        surfaceView.setLayoutParams(lp);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == IdRes.close) {
            finish();
        } else if (i == IdRes.next) {
            // The player's current position becomes the seek time, and the result comes back
            // through onCoverReady.
            coverExtractor.captureCover(videoPlayer.getCurrentPosition());
            showLoading();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // coverExtractor is null when onCreate finished early because the path was missing.
        if (coverExtractor != null) {
            coverExtractor.release();
        }
    }

    @Override
    public void onValueChanged(int pos, float itemPercent) {
        // Duration times fraction times 1000 gives the seek time, treating duration as seconds:
        // 12.0 at 0.25 gives 3000.
        videoPlayer.seekTo((long) (coverExtractor.getDuration() * itemPercent * 1000));

        // The bar works in percent, so 0.256 truncates to 25. Progress set from code arrives with
        // fromUser false, so the strip is not scrolled back.
        previewBar.setProgress((int) (itemPercent * 100));
    }

    @Override
    public void onViewScrolled(View view, int pos, int offset, float percentOfItems) {
        // time stays in seconds for the label and is scaled by 1000 for both the seek and
        // formatDuration.
        double time = coverExtractor.getDuration() * percentOfItems;
        videoPlayer.seekTo((long) (coverExtractor.getDuration() * percentOfItems * 1000));
        timeProgressView.setText(TimeUtils.formatDuration((long) (time * 1000)));
        showCenterImage(percentOfItems);

        previewBar.setProgress((int) (percentOfItems * 100));
    }

    /**
     * Both branches show the centre views. When the strip has no thumbnail at that fraction yet, a
     * black background is shown instead.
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
        // Only user drags scroll the strip, which prevents a loop with the setProgress calls made
        // from the scroll callbacks.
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
            Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED, null);
        }
        // Both outcomes hide the loading indicator and close the screen.
        hideLoading();
        finish();
    }

    @Override
    public void onLoaded(Object obj) {
        // When thumbnails finish loading, the centre preview is redrawn for the bar's position;
        // for example, progress 40 gives 0.4.
        float percentOfItems = previewBar.getProgress() / (float) 100;
        showCenterImage(percentOfItems);
    }

}
