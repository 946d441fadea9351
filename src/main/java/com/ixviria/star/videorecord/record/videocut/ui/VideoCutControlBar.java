/*
 * Frame layout that joins the cut controls: a preview strip of snapshots, a scroll view over it,
 * and an edit bar with the trim handles. Most methods forward to one of these children, which
 * onFinishInflate finds by id, so the methods need inflation first. The static totalDuration must
 * be set before inflation, because onFinishInflate hands it to the preview.
 */
package com.ixviria.star.videorecord.record.videocut.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ixviria.star.videorecord.IdRes;
import com.ixviria.star.videorecord.common.PlayerControl;

import java.util.List;

public class VideoCutControlBar extends FrameLayout {

    private double timeLimit = 60.0f;
    private VideoCutEditView editView;
    private VideoPrviewProgressView progressView;
    private float scale = 0.0f;
    public static double totalDuration;
    public static String videoPath;
    private VideoPreviewScrollView scrollView;

    public VideoCutControlBar(Context context) {
        super(context);
    }

    public VideoCutControlBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        progressView = (VideoPrviewProgressView) findViewById(IdRes.video_cut_preview);
        progressView.setVideoDuration(totalDuration);
        editView = (VideoCutEditView) findViewById(IdRes.video_cut_bar);
        scrollView = (VideoPreviewScrollView) findViewById(IdRes.video_cut_scroller);
    }

    public void setSnapshots(List<String> snapshots) {
        progressView.setData(snapshots);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The screen width goes to the preview before measuring so that its total width can be
        // computed. That width then sets the scroll view's range.
        int screenWidth = MeasureSpec.getSize(widthMeasureSpec);
        progressView.setmScreenWidth(screenWidth);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        scrollView.setTotalScrollX((int) progressView.getmTotalW());
    }

    public void removeView(View view) {
        super.removeView(view);
    }
    
    public void setBarListener(PreviewCallback changeListener) {
        editView.setBarChangedListener(changeListener);
    }

    public void setTimeType(double timeType) {
        this.timeLimit = timeType;
        // The selectable length is capped at the video length: a limit of 60 on a 40 video becomes
        // 40, and 5 is passed as the minimum length.
        if (timeLimit > totalDuration) {
            timeLimit = totalDuration;
        }
        editView.setDuration(timeLimit, 5, totalDuration);
        progressView.setTimeType(timeType);
        // toggle visibility to force a layout pass on the preview
        progressView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
    }

    public void setOnScrollerListener(ItemChangeListener listener) {
        scrollView.setOnScrollerListener(listener);
    }

    public double timeAt(int scrollX) {
        // Maps a scroll offset to a time through the preview's width. With total width 2000 and
        // duration 60, scrollX 500 gives 15, and the edit bar stores 15 as the offset it adds to
        // its cut times.
        double time = scrollX * totalDuration / progressView.getmTotalW();
        editView.setOffset(time);
        return time;
    }

    public void addPreview(View view, int x, int scrollX) {
        progressView.updateVisibility(view, x, scrollX);
    }

    public double[] getCutTime() {
        return editView.getCutTime();
    }

    public void clearSelection() {
        editView.stopPlayback();
    }

    public void setPlaybackSource(PlayerControl source) {
        editView.startPlayback(source);
    }

    public void stopPreview() {
        progressView.releaseViews();
    }

    public void refreshCut() {
        editView.resetPlayhead();
    }
}
