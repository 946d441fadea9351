/*
 * Draws a red bar whose width is the recorded time over recordDuration, and tells a
 * ProgressCompleteListener when that time is reached. Elapsed time is accumulatedDuration, banked
 * by pauseRecording, plus the span since startTime.
 */
package com.ixviria.star.videorecord.record.videoedit.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AudioRecordProgressBar extends View{

	private Paint paint;
    private long currentDuration = 0;
    private long startTime;
    private long recordDuration;
    private boolean recording = false;
    private long accumulatedDuration = 0;
    private ProgressCompleteListener listener;

    public AudioRecordProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(0xFFCC0000);
    }

    public void setReocrdDuration(long duration) {
        this.recordDuration = duration;
        resetProgress();
    }

    public void updateProgress() {
        // Example: 4000 ms since startTime plus 6000 banked gives 10000; with recordDuration 15000
        // the bar is two thirds full. Completion fires, and pauses, only when a listener is set.
        currentDuration = System.currentTimeMillis() - startTime + accumulatedDuration;
        if (currentDuration >= recordDuration && listener != null) {
            listener.onRecordComplete();
            pauseRecording();
        }
        invalidate();
    }

    public void pauseRecording() {
        if (recording) {
            currentDuration = System.currentTimeMillis() - startTime + accumulatedDuration;
            // Banks the elapsed time so that the next span is added on top of it.
            accumulatedDuration = currentDuration;
        }
        recording = false;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (recordDuration > 0) {
            // A 600 px view at 7500 of 15000 ms gets a 300 px bar; nothing is drawn while
            // recordDuration is 0.
            canvas.drawRect(0f, 0f, (float)currentDuration/recordDuration * getWidth(), getHeight(), paint);
        }
        if (recording) {
            updateProgress();
        }
    }

    public void resetProgress() {
        // Pauses first, because a pause made after zeroing could recompute currentDuration from
        // startTime while recording.
        pauseRecording();
        currentDuration = 0;
        accumulatedDuration = 0;
    }

    public long getCurDuration() {
        return currentDuration;
    }

    public void setProgressListener(ProgressCompleteListener listener) {
        this.listener = listener;
    }
}
