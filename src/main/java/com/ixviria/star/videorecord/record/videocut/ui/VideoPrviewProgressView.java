/*
 * Lays out a horizontal row of square thumbnails and keeps only those in the visible window
 * loaded. The row's width is scaled so one screen width, less both margins, spans timeType of
 * video. setmScreenWidth and setVideoDuration must run before measuring, because onMeasure derives
 * totalWidth from them. onSizeChanged then uses that width to choose a cached ThumbnailStrip whose
 * views become the children. onLayout and updateVisibility share scrollX; they show children in
 * the window and start their loads, and they hide the rest and cancel their loads.
 */
package com.ixviria.star.videorecord.record.videocut.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixviria.star.videorecord.DimenRes;
import com.ixviria.star.videorecord.record.videocut.thumbnail.ThumbnailItem;
import com.ixviria.star.videorecord.record.videocut.thumbnail.ThumbnailStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VideoPrviewProgressView extends LinearLayout {

	private ThumbnailStrip currentPool;

	/**
	 * Strips cached by thumbnail count, so a size already seen reuses its views.
	 */
	HashMap<Integer, ThumbnailStrip> viewPools = new HashMap<Integer, ThumbnailStrip>();
 
	private int screenWidth;

	/**
	 * Video length covered by one screen width, in videoDuration's units; onMeasure lowers it for
	 * shorter videos, and the lowered value persists.
	 */
	private double timeType = 10.0D;

	private double videoDuration;

	/**
	 * Offset last given to updateVisibility, which onLayout uses as the window's left edge.
	 */
	int scrollX = 0;

	public VideoPrviewProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoPrviewProgressView(Context context) {
		super(context);
	}

	private double totalWidth;

	public void setData(List<String> list) {
		List<Bitmap> datas = new ArrayList<Bitmap>();
		for (String path : list) {
			Drawable bmp = Drawable.createFromPath(path);
			// Each path gets a square ImageView with the decoded image as its background, appended
			// after any existing children.
			ImageView child = new ImageView(getContext());
			child.setBackgroundDrawable(bmp);
			int size = getResources().getDimensionPixelSize(
					DimenRes.video_record_progress_preview_size);
			addView(child, size, size);
		}
	}

	public void setVideoDuration(double videoDuration) {
		this.videoDuration = videoDuration;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int margin = getResources().getDimensionPixelSize(
				DimenRes.video_record_progress_preview_margin);
		// With duration 6 and timeType 10, timeType becomes 6, so the whole video fits one screen
		// width less the margins.
		if (timeType > videoDuration)
			timeType = videoDuration;
		// one screen width (minus margins) shows timeType seconds of video
		totalWidth = (screenWidth - margin * 2.0D) * videoDuration / timeType;
		// Example: width 1080, margin 30, duration 25, timeType 10 gives totalWidth 2550 and a
		// measured width of 2610. Duration 0 gives 0/0, which is NaN, and the cast turns it into
		// 0.
		setMeasuredDimension((int) (totalWidth + 2 * margin), heightSize);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		int childCount = getChildCount();
		int currentScrollX = scrollX;
		int screenW = screenWidth;
		int size = getResources().getDimensionPixelSize(
				DimenRes.video_record_progress_preview_size);
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			// Edges come from the index and the fixed size, not from the child itself.
			int childLeft = getPaddingLeft() + i * size;
			int childRight = childLeft + size;
			if (childLeft == childRight) {
				break;
			}
			// load thumbnails inside the visible window, release the others
			if ((childLeft >= currentScrollX && childLeft < currentScrollX
					+ screenW)
					|| (childRight > currentScrollX && childRight <= currentScrollX
							+ screenW)) {
				// With no padding, scrollX 500, width 1080 and size 100, child 5 (500–600) is
				// shown and child 16 (1600–1700) is hidden. A load starts only when a child
				// switches to visible and has no background yet.
				if (child.getVisibility() != View.VISIBLE) {
					child.setVisibility(VISIBLE);
					Object obj = child.getTag();
					if (obj != null && child.getBackground() == null)
						((ThumbnailItem) obj).startLoad();
				}
			} else {
				if (child.getVisibility() == VISIBLE) {
					child.setVisibility(View.INVISIBLE);
					// Clears the view's reference to its image while it is off screen.
					child.setBackgroundDrawable(null);
					Object obj = child.getTag();
					if (obj != null && child.getBackground() == null) {
						((ThumbnailItem) obj).cancel();
					}
				}
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		removeAllViews();
		if (currentPool != null) {
			currentPool.stop();
		}
		int size = getResources().getDimensionPixelSize(
				DimenRes.video_record_progress_preview_size);
		// totalWidth 2550 with size 100 gives 25.5 + 1, which truncates to 26.
		int key = (int) (totalWidth / size + 1);
		ThumbnailStrip pool = viewPools.get(key);
		if (pool == null) {
			pool = new ThumbnailStrip(getContext(),
					VideoCutControlBar.videoPath, key);
			viewPools.put(key, pool);
		}
		currentPool = pool;
		List<View> views = pool.getViews();
		for (int i = 0; i < views.size(); i++) {
			View item = views.get(i);
			// Added hidden; the visibility passes reveal the ones inside the window.
			item.setVisibility(View.INVISIBLE);
			addView(item);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	@Override
	public void setBackground(Drawable drawable) {
		super.setBackground(drawable);
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		if (child.getVisibility() == VISIBLE) {
			return super.drawChild(canvas, child, drawingTime);
		}
		return true;
	}

	public void setmScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public void setTimeType(double timeType) {
		this.timeType = timeType;
	}

	public double getmTotalW() {
		return totalWidth;
	}

	/**
	 * Releases every cached strip but keeps the map entries and currentPool.
	 */
	public void releaseViews() {
		Set<Map.Entry<Integer, ThumbnailStrip>> set = viewPools.entrySet();
		Iterator<Map.Entry<Integer, ThumbnailStrip>> iterator = set.iterator();
		while (iterator.hasNext()) {
			ThumbnailStrip view = iterator.next().getValue();
			view.release();
		}
	}

	/**
	 * Uses the children's laid-out edges and mVideoRangeBar's width as the window, and stores
	 * scrollX for the next onLayout.
	 */
	public void updateVisibility(View mVideoRangeBar, int scrollX, int width) {
		this.scrollX = scrollX;
		int w = mVideoRangeBar.getWidth();
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			int childLeft = child.getLeft();
			int childRight = child.getRight();
			if ((childLeft >= scrollX && childLeft < scrollX + w)
					|| (childRight > scrollX && childRight <= scrollX + w)) {
				// Unlike onLayout, a load starts for any tagged child here, even one that already
				// has a background.
				if (child.getVisibility() != View.VISIBLE) {
					child.setVisibility(VISIBLE);
					Object obj = child.getTag();
					if (obj != null) {
						((ThumbnailItem) obj).startLoad();
					}
				}
			} else {
				if (child.getVisibility() == VISIBLE) {
					child.setVisibility(View.INVISIBLE);
					child.setBackgroundDrawable(null);
					Object obj = child.getTag();
					if (obj != null && child.getBackground() == null) {
						((ThumbnailItem) obj).cancel();
					}
				}
			}
		}
	}
}
