/*
 * Scroll container around a VideoPreview strip. On each measure it passes its own width to the
 * strip, pads the strip by half that width on both sides and records the strip's unpadded width as
 * totalScrollX. On each scroll it lets the strip update which thumbnails are shown.
 */
package com.ixviria.star.videorecord.record.videocover.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.ixviria.star.videorecord.IdRes;
import com.ixviria.star.videorecord.record.videocut.thumbnail.OnThumbnailListener;
import com.ixviria.star.videorecord.record.videocut.ui.VideoPreviewScrollView;
import com.ixviria.star.videorecord.record.videocut.ui.VideoSegment;

public class VideoPreviewListView extends VideoPreviewScrollView {
    protected VideoPreview videoPreview;
    /** the measured width, which the strip treats as the screen width */
    protected int screenWidth;

    public VideoPreviewListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPreviewListView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child with this id must exist here, as every later method uses videoPreview without
        // a null check.
        videoPreview = ((VideoPreview) findViewById(IdRes.video_preview));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        screenWidth = width;

        videoPreview.setmScreenWidth(width);
        // With half-width padding, scroll 0 puts the first thumbnail at the middle of the view,
        // and scrolling by totalScrollX puts the end of the strip there.
        videoPreview.setPadding(width / 2, 0, width / 2, 0);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Read after super.onMeasure; the value is the strip's width without padding.
        totalScrollX = (int) videoPreview.getTotalW();
    }

    /**
     * The path is only read when the strip builds its thumbnail pool, so this must come before the
     * strip's first size change.
     */
    public void setVideoData(VideoSegment segment) {
        videoPreview.setVideoDuration(segment.duration);
        videoPreview.setVideoPath(segment.path);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        videoPreview.updateChildVisibility(this, l, t);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void scrollToPercent(int percent) {
        // percent runs 0–100; e.g. totalScrollX 3240 and 50 scroll to x 1620, keeping y.
        scrollTo((int) (totalScrollX * percent / 100f), getScrollY());
    }

    public Drawable getBackgroundAt(float progress) {
        return videoPreview.getBackgroundAt(progress);
    }

    public void setOnLoadedFinishListener(OnThumbnailListener loadedListener) {
        videoPreview.setOnLoadedFinishLister(loadedListener);
    }
}
