/*
 * Draws a trim bar with two draggable handles and turns their positions into start and end times.
 * The handle centres leftX and rightX are pixels on a track whose width is the view width minus
 * one bar height, offset by half a bar. startRatio and endRatio hold the same positions as
 * fractions of the track. Dragging reports ranges to the callback, and while playing, each draw
 * reads the player and moves a playhead between the handles. setDuration needs trackWidth from
 * measuring first.
 */
package com.ixviria.star.videorecord.record.videocut.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixviria.star.videorecord.DimenRes;
import com.ixviria.star.videorecord.DrawableIds;
import com.ixviria.star.videorecord.VideoRecordColors;
import com.ixviria.star.videorecord.common.PlayerControl;

public class VideoCutEditView extends View {

    private Paint barPaint;
    private Paint playheadPaint;
    private Drawable leftHandle;
    private Drawable rightHandle;
    private Drawable pressedHandle;
    private Paint maskPaint;
    private Paint selectPaint;

    private PreviewCallback changeListener;
    private int barHeight;
    /**
     * Smallest pixel gap allowed between the handles, derived from minDuration in setDuration.
     */
    private int minWidth = 100;
    private int leftX = 0;
    private int rightX = 0;
    private int playheadX;
    private double totalDuration;
    private double minDuration;
    private double maxDuration;
    /**
     * Usable track in pixels; subtracting one bar height lets a handle centre sit half a bar from
     * either edge.
     */
    private double trackWidth = 0;
    private double startRatio = 0.0f;
    private double endRatio = 0.0f;
    private double startOffset;
    private boolean playing = false;
    private PlayerControl playbackSource;
    private double playheadRatio = 0;

    public VideoCutEditView(Context context) {
        super(context);
        init();
    }

    public VideoCutEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        maskPaint = new Paint();
        maskPaint.setColor(0xAA000000);
        barPaint = new Paint();
        barPaint.setColor(0xFF525252);
        selectPaint = new Paint();
        selectPaint.setColor(getResources().getColor(VideoRecordColors.video_record_red));
        playheadPaint = new Paint();
        playheadPaint.setColor(0xFFFFFFFF);

        leftHandle = getResources().getDrawable(DrawableIds.video_record_cut_point);
        rightHandle = getResources().getDrawable(DrawableIds.video_record_cut_point);

        barHeight = getResources().getDimensionPixelSize(DimenRes.video_record_progress_cut_bar_height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Releasing reports the current cut times whether or not a handle moved, so the
                // listener must be set by then.
                pressedHandle = null;
                double[] ts = getCutTime();
                changeListener.onRangesUpdate(ts);
                break;
            case MotionEvent.ACTION_DOWN:
                pressedHandle = handleAt(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressedHandle != null) {
                    moveHandle(x, pressedHandle);
                }
                break;
            default:
                break;
        }
        // The gesture is consumed only while a handle is held, so a touch that misses both handles
        // goes to other views.
        return pressedHandle != null;
    }

    public void moveHandle(int x, Drawable handle) {
        //clamp the dragged handle to x
        if (handle == leftHandle) {
            // The left handle stays at least half a bar from the left edge and at least minWidth
            // left of the right handle. For example, barHeight 40, minWidth 100, rightX 500 and x
            // 450 give leftX 400.
            leftX = x > barHeight / 2 ? x : barHeight / 2;
            leftX = leftX >= rightX - minWidth ? (rightX - minWidth) : leftX;
        } else if (handle == rightHandle) {
            // The right handle stays at least minWidth past the left handle, no further than
            // maxDuration's share of the track, and inside the view less half a bar.
            if (x <= leftX + minWidth) {
                x = leftX + minWidth;
            }
            if (x >= barHeight / 2 + trackWidth * maxDuration / totalDuration) {
                x = (int) (barHeight / 2 + trackWidth * maxDuration / totalDuration);
            }
            rightX = x >= getWidth() - barHeight / 2 ?
                    (getWidth() - barHeight / 2) : x;
        }
        //calculate start and end as ratios of the track width
        startRatio = ((double) (leftX - barHeight / 2)) / trackWidth;
        endRatio = ((double) (rightX - barHeight / 2)) / trackWidth;
        if (changeListener != null) {
            // The reported length is clamped between minDuration and the full duration, while the
            // ratios are sent as computed.
            double duration = (endRatio - startRatio) * totalDuration;
            if (duration < minDuration) {
                duration = minDuration;
            }
            if (duration > totalDuration) {
                duration = totalDuration;
            }
            changeListener.onRangeUpdate(
                    startRatio,
                    endRatio,
                    duration);
        }
        invalidate();
    }

    /**
     * Hit-tests against the bounds set in the last draw, so a handle can only be grabbed after it
     * has been drawn.
     */
    private Drawable handleAt(int x, int y) {
        if (leftHandle.getBounds().contains(x, y)) {
            return leftHandle;
        }
        if (rightHandle.getBounds().contains(x, y)) {
            return rightHandle;
        }
        return null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        canvas.drawRect(0, getBarBottom(), leftX, getHeight(), maskPaint);
        canvas.drawRect(rightX, getBarBottom(), getWidth(), getHeight(), maskPaint);
        // The bar stripe is a third of barHeight and centred vertically; for example, barHeight 30
        // gives a stripe from 10 to 20, and getBarBottom returns 20.
        int main = barHeight / 3;
        int bottom = (barHeight - main) / 2;
        canvas.drawRect(0, bottom, getWidth(), bottom + main, barPaint);
        canvas.drawRect(leftX, bottom, rightX, bottom + main, selectPaint);
        drawLeftHandle(canvas);
        drawRightHandle(canvas);
        if (playing) {
            canvas.drawRect(
                    playheadX,
                    getBarBottom(),
                    playheadX + 3,
                    getHeight(),
                    playheadPaint);
            // Refreshing the playhead invalidates the view again, so drawing repeats for as long
            // as playback lasts.
            updatePlayhead();
        }
    }

    private void drawLeftHandle(Canvas canvas) {
        int x = leftX - barHeight / 2;
        leftHandle.setBounds(x, 0, x + barHeight, barHeight);
        leftHandle.draw(canvas);
    }

    private void drawRightHandle(Canvas canvas) {
        int x = rightX - barHeight / 2;
        rightHandle.setBounds(x, 0, x + barHeight, barHeight);
        rightHandle.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        trackWidth = w - barHeight;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Re-applying the duration makes minWidth and the handle pixels follow the new width; the
        // selection resets to start at 0.
        setDuration(totalDuration, minDuration, maxDuration);
    }

    public void setRange(double start, double end) {
        startRatio = start;
        endRatio = end;
        // Converts ratios to pixel centres; for example, ratio 0.5 on a 600 px track with
        // barHeight 40 gives 320. The playhead also returns to the left handle.
        leftX = (int) (startRatio * trackWidth + barHeight / 2);
        rightX = (int) (endRatio * trackWidth + barHeight / 2);
        playheadX = leftX;
        if (changeListener != null) {
            changeListener.onRangeUpdate(
                    startRatio, endRatio,
                    (endRatio - startRatio) * totalDuration);
        }
        invalidate();
    }

    public int getBarBottom() {
        int main = barHeight / 3;
        int bottom = (barHeight - main) / 2;
        return main + bottom;
    }

    public void setBarChangedListener(PreviewCallback changeListener) {
        this.changeListener = changeListener;
    }

    public void setDuration(double duration, double minDuration,
                            double maxDuration) {
        totalDuration = duration;
        this.minDuration = minDuration;
        this.maxDuration = maxDuration;
        // For example, track 600, minDuration 5 and duration 60 give minWidth 50. A maxDuration
        // beyond the duration selects the whole track.
        minWidth = (int) (trackWidth * minDuration / totalDuration);
        if (maxDuration <= totalDuration) {
            setRange(0, maxDuration / totalDuration);
        } else {
            setRange(0, 1.0f);
        }
    }

    public void setOffset(double value) {
        startOffset = value;
    }

    public double[] getCutTime() {
        // The start is the scroll offset plus the left handle's share of the duration; for
        // example, offset 15, duration 60 and ratios 0.25 to 0.5 give 30 to 45.
        double start = startOffset + startRatio * totalDuration;
        double end = start + (endRatio - startRatio) * totalDuration;
        return new double[] {
                start,
                end
        };
    }

    public void startPlayback(PlayerControl source) {
        playing = true;
        playbackSource = source;
        updatePlayhead();
    }

    public void stopPlayback() {
        playing = false;
        playbackSource = null;
        invalidate();
    }

    public void updatePlayhead() {
        if (!playbackSource.isPlaying()) {
            changeListener.onPositionChanged(playbackSource.getCurrentPosition());
            stopPlayback();
            playheadRatio = 0;
        } else {
            double time = playbackSource.getCurrentPosition();
            // The player position is divided by 1000, the scroll offset is removed, and the result
            // is taken as a share of the duration; for example, 33000 with offset 15 and duration
            // 60 gives 0.3.
            double position = time / 1000.0 - startOffset;
            double ratio = position / totalDuration;
            // Keeping the highest ratio seen stops the playhead from jumping back. The ratio is
            // then held inside the selection, and reaching the end stops playback.
            ratio = ratio < playheadRatio ? playheadRatio : ratio;
            playheadRatio = ratio;
            ratio = ratio <= startRatio ? startRatio : ratio;
            if (ratio >= endRatio) {
                ratio = endRatio;
                changeListener.onPositionChanged(playbackSource.getCurrentPosition());
                stopPlayback();
                playheadRatio = 0;
            }
            playheadX = (int) (ratio * trackWidth + barHeight / 2);
        }
        invalidate();
    }

    public void resetPlayhead() {
        playheadRatio = 0;
    }
}
