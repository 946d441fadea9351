/*
 * Scrolling strip that ties video playback to the AudioEditView inside it, treating scrollX
 * divided by screenWidth as the progress fraction. startRecording opens a segment at the current
 * scroll fraction and starts a loop that keeps scrolling to the playback position. stopRecording
 * closes the segment where the scroll stands. setVideoView must be called before recording, since
 * both paths read the player.
 */
package com.ixviria.star.videorecord.record.audiorecord.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;

import com.ixviria.star.videorecord.IdRes;
import com.ixviria.star.videorecord.record.videocover.ui.VideoPreviewListView;
import com.zalsaza.player.widget.VideoView;

public class AudioRecordBar extends VideoPreviewListView {
  private VideoView videoView;
  private AudioEditView editView;

  public AudioRecordBar(Context context) {
    super(context);
  }

  public AudioRecordBar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    // The layout must place an AudioEditView under this id, or the cast fails.
    editView = (AudioEditView) findViewById(IdRes.video_preview);
  }

  public void setVideoView(VideoView videoView) {
    this.videoView = videoView;
  }

  boolean recording = false;

  public void startRecording() {
    recording = true;
    videoView.getCurrentPosition();
    editView.getVideoDuration();
    double progressRatio = getScrollX() / (double) screenWidth;
    editView.startSegment(progressRatio);
    updateScroll();
    invalidate();
  }

  public void stopRecording() {
    recording = false;
    videoView.getCurrentPosition();
    editView.getVideoDuration();
    double progressRatio = getScrollX() / (double) screenWidth;
    editView.endSegment(progressRatio);
    invalidate();
  }

  /**
   * Extends the live segment to the current scroll fraction, then scrolls to the playback position
   * over duration times 1000; e.g. 3000 / (10 * 1000) = 0.3, which at screenWidth 1080 scrolls to
   * 324. The segment end therefore trails the scroll by one pass.
   */
  public void updateScroll() {
    double progressRatio = videoView.getCurrentPosition() / (editView.getVideoDuration() * 1000.0);
    double progressRatio2 = getScrollX() / (double) screenWidth;
    editView.updateSegmentEnd(progressRatio2);

    scrollTo((int) (progressRatio * screenWidth), getScrollY());

    // Reposts itself to the current thread's looper on each pass while recording is true;
    // stopRecording clears the flag, which ends the loop.
    new Handler().post(new Runnable() {
      @Override public void run() {
        if (recording) {
          updateScroll();
        }
      }
    });
  }

  public boolean isOutsideSegments(double progress) {
    return editView.isOutsideSegments(progress);
  }

  @Override protected void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
  }

  public void selectSegmentAtProgress() {
    double progress = getProgress();
    editView.setEdit(progress);
  }

  /**
   * For example, scrollX 540 with screenWidth 1080 gives 0.5.
   */
  public double getProgress() {
    int x = getScrollX();
    double progressRatio = x / (double) screenWidth;
    return progressRatio;
  }

  public boolean isRecording() {
    return recording;
  }
}
