/*
 * Draws recorded audio ranges as tinted bands over the inherited video preview and lets the user
 * pick one for editing. AudioRecordBar calls startSegment, updateSegmentEnd and endSegment as
 * recording goes on; each stores a fraction of the preview width and repaints. setEdit marks the
 * segment under a progress fraction and moves the two shared handle drawables to its edges.
 * dispatchDraw paints after the children, so the bands sit on top: only the live segment while
 * recording, otherwise every stored segment plus handles for selected ones.
 */
package com.ixviria.star.videorecord.record.audiorecord.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ixviria.star.videorecord.DimenRes;
import com.ixviria.star.videorecord.common.VideoPathManager;
import com.ixviria.star.videorecord.record.videocover.ui.VideoPreview;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AudioEditView extends VideoPreview {

  /**
   * Static, so every instance rewrites it in init as the root directory plus an "audio" subfolder
   * ending in the separator.
   */
  public static String audioPath;

  public AudioEditView(Context context) {
    super(context);
    init();
  }

  public AudioEditView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  /**
   * Segments in creation order, including the one still being recorded.
   */
  private List<AudioSegment> segments = new ArrayList<AudioSegment>();
  private AudioSegment currentSegment;
  private Drawable segmentBackground;
  private Drawable dimBackground;
  private Drawable startHandle;
  private Drawable endHandle;
  private Drawable pressedHandle;
  private boolean recording = false;

  private void init() {
    audioPath = VideoPathManager.getInstance().getRootDir() + "audio" + File.separator;
    segmentBackground = new ColorDrawable(0x88FF0000);
    dimBackground = new ColorDrawable(0x88000000);
    startHandle = new ColorDrawable(0xFFFFFFFF);
    endHandle = new ColorDrawable(0xFFFFFFFF);
  }

  @Override protected void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
    drawCurrentSegment(canvas);
    if (recording) {
      drawCurrentSegment(canvas);
    } else {
      drawSegments(canvas);
    }
  }

  private void drawSegments(Canvas canvas) {
    for (AudioSegment segment : segments) {
      drawSegment(canvas, segmentBackground, segment);
    }
    for (AudioSegment segment : segments) {
      if (segment.selected) {
        drawHandles(segment, canvas);
      }
    }
  }

  private void drawHandles(AudioSegment segment, Canvas canvas) {
    startHandle.draw(canvas);
    endHandle.draw(canvas);
  }

  private void drawCurrentSegment(Canvas canvas) {
    if (currentSegment == null) {
      return;
    }
    drawSegment(canvas, segmentBackground, currentSegment);

  }

  /**
   * Maps the segment's fractions to pixels as paddingLeft plus fraction times totalWidth, over the
   * full height; with padding 20 and totalWidth 1000, start 0.25 and end 0.4 give a band from x
   * 270 to 420.
   */
  private void drawSegment(Canvas canvas, Drawable drawable, AudioSegment segment) {
    int paddingLeft = getPaddingLeft();
    getPaddingRight();
    drawable.setBounds((int) (paddingLeft + segment.start * totalWidth), 0,
        (int) (paddingLeft + segment.end * totalWidth), getHeight());
    drawable.draw(canvas);
  }

  /**
   * The new segment joins the list at once, so until an end is set its end stays 0.0 and it
   * contains no progress above 0.
   */
  public void startSegment(double start) {
    recording = true;
    currentSegment = new AudioSegment();
    segments.add(currentSegment);
    currentSegment.start = start;
    invalidate();
  }

  public void endSegment(double end) {
    recording = false;
    if (currentSegment != null) {
      currentSegment.end = end;
    }
    invalidate();
  }

  public void updateSegmentEnd(double end) {
    if (currentSegment != null) {
      currentSegment.end = end;
      invalidate();
    }
  }

  /**
   * Bounds are inclusive, so a progress equal to a segment's start or end counts as inside; with
   * no segments the result is true.
   */
  public boolean isOutsideSegments(double progress) {
    boolean outside = true;
    for (AudioSegment segment : segments) {
      if (segment.start <= progress && segment.end >= progress) {
        outside = false;
        break;
      }
    }
    return outside;
  }

  /**
   * Every segment containing progress is selected and the rest are deselected; the handles are
   * shared, so when several overlap, the last match in the list sets their bounds.
   */
  public void setEdit(double progress) {
    for (AudioSegment segment : segments) {
      if (segment.start <= progress && segment.end >= progress) {
        segment.selected = true;
        setPointStart(segment);
        setPointEnd(segment);
      } else {
        segment.selected = false;
      }
    }
    invalidate();
  }

  /**
   * The start handle sits just left of the segment start; with the figures above and a point width
   * of 10 it spans x 260 to 270.
   */
  private void setPointStart(AudioSegment segment){
    int left = (int) (segment.start * totalWidth + getPaddingLeft() -
        getResources().getDimensionPixelSize(DimenRes.video_audio_record_edit_point_width));
    int right = left + getResources().getDimensionPixelSize(DimenRes.video_audio_record_edit_point_width);
    int bottom = getHeight();
    startHandle.setBounds(left, 0, right, bottom);
  }

  /**
   * The end handle begins at the segment end and reaches right by the point width, e.g. x 420 to
   * 430.
   */
  private void setPointEnd(AudioSegment segment){
    int left = (int) (segment.end * totalWidth + getPaddingLeft());
    int right = left
        + getResources().getDimensionPixelSize(DimenRes.video_audio_record_edit_point_width);
    int bottom = getHeight();
    endHandle.setBounds(left, 0, right, bottom);
  }

  /**
   * Records which handle, if any, the finger landed on, then leaves the rest of the handling to
   * the superclass.
   */
  @Override public boolean onTouchEvent(MotionEvent event) {
    int x = (int) event.getX();
    int y = (int) event.getY();
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        pressedHandle = findTouchedHandle(x, y);
        break;
    }
    return super.onTouchEvent(event);
  }

  private Drawable findTouchedHandle(int x, int y) {
    if (startHandle.getBounds().contains(x, y)) {
      return startHandle;
    }
    if (endHandle.getBounds().contains(x, y)) {
      return endHandle;
    }
    return null;
  }
}
