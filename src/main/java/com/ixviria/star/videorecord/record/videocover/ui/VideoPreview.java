/*
 * Horizontal strip of video thumbnails whose width grows with the video length: timeType seconds
 * of video span one screenWidth of strip. On a size change it fills itself with views from a
 * ThumbnailStrip, all hidden. Layout and scroll passes then show the children that overlap the
 * visible window and attach their ThumbnailItem with loadedListener. They hide the rest, dropping
 * each one's drawable and cancelling its item. screenWidth, videoDuration, timeType and videoPath
 * must be set before measuring, and getBackgroundAt maps a 0–1 progress back to the thumbnail
 * under that point.
 */
package com.ixviria.star.videorecord.record.videocover.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ixviria.star.videorecord.DimenRes;
import com.ixviria.star.videorecord.record.videocut.thumbnail.OnThumbnailListener;
import com.ixviria.star.videorecord.record.videocut.thumbnail.ThumbnailItem;
import com.ixviria.star.videorecord.record.videocut.thumbnail.ThumbnailStrip;

import java.util.List;

public class VideoPreview extends LinearLayout {
    /**
     * Seconds of video shown across one screen width; the default is 10.
     */
    protected double timeType = 10;
    private int previewSize;
    private String videoPath;
    protected int screenWidth;
    protected double totalWidth;
    /**
     * Horizontal scroll position of the enclosing scroller, stored by updateChildVisibility and
     * reused by onLayout.
     */
    int scrollOffset = 0;
    protected double videoDuration;
    private OnThumbnailListener loadedListener;
    /**
     * Created on the first size change and kept, so its view count and video path are fixed from
     * then on.
     */
    private ThumbnailStrip thumbnailPool;

    public VideoPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoPreview(Context context) {
        super(context);
        init();
    }

    private void init() {
        previewSize = getResources().getDimensionPixelSize(
                DimenRes.video_record_progress_preview_size);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int left = this.getPaddingLeft();
        int right = this.getPaddingRight();
        // For example, screen width 1080, a 30 s video and timeType 10 give 3240 px of thumbnails;
        // with 540 px padding on each side the measured width is 4320.
        totalWidth = screenWidth * videoDuration / timeType;
        int width = (int) (totalWidth + left + right);
        this.setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int viewNumber = this.getChildCount();
        int offset = scrollOffset;
        int viewWidth = screenWidth;

        // Only thumbnails inside the visible scroll range are shown and loaded
        for (int i = 0; i < viewNumber; i++) {
            View view = this.getChildAt(i);
            // Positions come from the index and previewSize, not from the child's laid-out bounds,
            // so every child is treated as previewSize wide.
            int viewLeft = previewSize * i + this.getPaddingLeft();
            int viewRight = viewLeft + previewSize;
            // Only true when previewSize is 0, in which case no child can be placed and the loop
            // stops.
            if (viewLeft == viewRight)
                break;
            // A child counts as visible when either edge falls inside [offset, offset +
            // screenWidth); e.g. with previewSize 100, padding 540 and offset 0, child 5
            // (1040–1140) is shown and child 6 (1140–1240) is not.
            if ((viewLeft >= offset && viewLeft < offset + viewWidth)
                    || (viewRight > offset && viewRight <= offset + viewWidth)) {
                if (view.getVisibility() != VISIBLE) {
                    view.setVisibility(VISIBLE);
                    Object obj = view.getTag();
                    if (obj != null) {
                        // Only a child without a drawable yet has its item attached, so a filled
                        // thumbnail is not loaded again.
                        if (view.getBackground() == null) {
                            ((ThumbnailItem) obj).attach(loadedListener);
                        }
                    }
                }

            } else {
                if (view.getVisibility() == VISIBLE) {
                    view.setVisibility(INVISIBLE);

                    // Dropping the drawable leaves off-screen children empty, so the attach branch
                    // above runs again when they scroll back in.
                    view.setBackgroundDrawable(null);

                    Object obj = view.getTag();

                    if (obj != null) {
                        if (view.getBackground() == null) {
                            ((ThumbnailItem) obj).cancel();
                        }
                    }
                }
            }

        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        removeAllViews();

        // One view per previewSize of strip plus one for the remainder; e.g. 3240 / 100 + 1
        // truncates to 33.
        int viewNumber = (int) ((totalWidth) / previewSize + 1);
        if (thumbnailPool == null) {
            thumbnailPool = new ThumbnailStrip(getContext(), videoPath,
                    viewNumber, true);
        }
        List<View> viewList = thumbnailPool.getViews();
        for (int i = 0; i < viewList.size(); i++) {
            View view = viewList.get(i);
            // Children start hidden so the visibility passes decide which ones to show and attach.
            view.setVisibility(View.INVISIBLE);
            this.addView(view);
        }
    }

    /**
     * Called on each scroll with the scroller as v and its new x as l. Unlike onLayout, it uses
     * the children's real bounds and attaches on becoming visible whether or not a drawable is
     * set.
     */
    public void updateChildVisibility(View v, int l, int t) {
        scrollOffset = l;
        int width = v.getWidth();
        int count = getChildCount();

        // Show children within the scrolled window, hide and release the rest
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            int viewLeft = view.getLeft();
            int viewRight = view.getRight();

            if ((viewLeft >= l && viewLeft < l + width)
                    || (viewRight > l && viewRight <= l + width)) {
                if (view.getVisibility() != VISIBLE) {
                    view.setVisibility(VISIBLE);
                    Object obj = view.getTag();
                    if (obj != null) {
                        ((ThumbnailItem) obj).attach(loadedListener);
                    }
                }
            } else {
                if (view.getVisibility() == VISIBLE) {
                    view.setVisibility(INVISIBLE);

                    view.setBackgroundDrawable(null);
                    Object obj = view.getTag();
                    if (obj != null) {
                        if (view.getBackground() == null) {
                            ((ThumbnailItem) obj).cancel();
                        }
                    }
                }
            }
        }

    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Hidden children are not drawn; true is returned for them in place of the superclass
        // result.
        if (child.getVisibility() == View.VISIBLE) {
            return super.drawChild(canvas, child, drawingTime);
        } else {
            return true;
        }
    }

    public void setmScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setTimeType(double type) {
        timeType = type;
    }

    public double getTotalW() {
        return totalWidth;
    }

    public void setVideoDuration(double duration) {
        videoDuration = duration;
    }

    public double getVideoDuration() {
        return videoDuration;
    }

    public void setVideoPath(String path) {
        videoPath = path;
    }

    public Drawable getBackgroundAt(float progress) {
        // progress is a fraction of the thumbnail width without padding; e.g. totalWidth 3240 and
        // progress 0.5 give x = 540 + 1620 = 2160, inside child 16 (2140–2240).
        int offset = (int) (totalWidth * progress);
        int left = getPaddingLeft() + offset;
        int count = this.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            // Both edges are inclusive, so a point on a shared edge matches the earlier child;
            // null comes back when no child covers the point or its view has no drawable.
            if (view.getLeft() <= left && view.getRight() >= left) {
                return view.getBackground();
            }
        }
        return null;
    }

    public void setOnLoadedFinishLister(OnThumbnailListener loadedListener) {
        this.loadedListener = loadedListener;
    }

}
