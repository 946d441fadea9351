/*
 * Tracks a recording that is split into segments and draws it as a bar. Finished segments are
 * stored as duration and path pairs, and a running segment is measured from its start time. A tick
 * runnable, reposted on the UI thread every 50 ms, reports the total and stops at the type's
 * limit. Callers start a segment with startProgress, end it with addSegment or stopProgress, and
 * may drop the last one with rollBack.
 */
package com.ixviria.star.videorecord.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * 分段录制进度条：记录每段的时长和文件路径，录制中按时间走动，录满最长时长时要求暂停。
 * 类型 0/1/2 的最长时长为 10 秒、1 分钟、5 分钟。
 */
public class VideoProgressBar extends View {
    private static final long[] MAX_DURATIONS = {10 * 1000L, 60 * 1000L, 5 * 60 * 1000L};
    private static final long TICK_MS = 50;

    /**
     * durations and paths are parallel lists: index i of each describes segment i, so they are
     * always added to and removed from together.
     */
    private final ArrayList<Long> durations = new ArrayList<Long>();
    private final ArrayList<String> paths = new ArrayList<String>();
    private long maxDuration = MAX_DURATIONS[1];
    /**
     * Running sum of durations, so the total does not have to be summed again on every tick.
     */
    private long recordedTime;
    /** 当前分段开始的时间，0 表示没有在录制 */
    private long segmentStart;
    /**
     * Set by tick when the limit is reached and cleared only by rollBack.
     */
    private boolean full;
    private RecordProgressListener listener;
    private final Paint paint = new Paint();

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long total = getTotalTime();
            notifyTime(total);
            // Because the tick runs every 50 ms, the total can pass maxDuration by up to one tick
            // before this check fires. segmentStart stays set until addSegment or stopProgress is
            // called.
            if (total >= maxDuration) {
                // 录满：停止走动，由界面暂停录制
                full = true;
                if (listener != null) {
                    listener.onPauseStateChanged(true);
                }
            } else {
                postDelayed(this, TICK_MS);
            }
            invalidate();
        }
    };

    public VideoProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A type outside 0 to 2 is ignored and the previous limit is kept; the default is the 1 minute
     * limit. Segments already recorded are not trimmed.
     */
    public void setType(int type) {
        if (type >= 0 && type < MAX_DURATIONS.length) {
            maxDuration = MAX_DURATIONS[type];
            invalidate();
        }
    }

    public void setVideoRecordProgressListener(RecordProgressListener listener) {
        this.listener = listener;
    }

    /**
     * startTime must come from System.currentTimeMillis, the clock getTotalTime compares it with,
     * and must be above 0, since 0 means idle. Removing the tick first keeps only one loop running
     * if this is called twice.
     */
    public void startProgress(long startTime) {
        segmentStart = startTime;
        removeCallbacks(tick);
        post(tick);
    }

    /**
     * 一段录制结束。同一段可能被报告两次（暂停时和录制器写完文件时），已有的路径不再添加。
     */
    public void addSegment(long stopTime, String path) {
        if (paths.contains(path)) {
            return;
        }
        removeCallbacks(tick);
        // The duration is the stop time minus segmentStart, floored at 0: a start of 1000 and a
        // stop of 4500 add 3500 ms. When no segment is running, the path is still kept, with
        // duration 0.
        long duration = segmentStart > 0 ? Math.max(0, stopTime - segmentStart) : 0;
        segmentStart = 0;
        durations.add(duration);
        paths.add(path);
        recordedTime += duration;
        notifyTime(recordedTime);
        invalidate();
    }

    /**
     * Ends the tick without storing a segment; stopTime is not used.
     */
    public void stopProgress(long stopTime) {
        removeCallbacks(tick);
        segmentStart = 0;
        invalidate();
    }

    /**
     * 删除最后一段（录制中不删）。删除前已录满时，通知界面可以继续录制。
     */
    public void rollBack() {
        if (segmentStart > 0 || paths.isEmpty()) {
            return;
        }
        // last must stay an int so that List.remove picks the index overload. For durations it
        // returns the removed Long, which is subtracted from recordedTime.
        int last = paths.size() - 1;
        recordedTime -= durations.remove(last);
        paths.remove(last);
        notifyTime(recordedTime);
        // Example with a 10 s limit: segments of 6 s and 5 s make 11 s and set full. Removing the
        // 5 s one leaves 6 s, so recording may go on.
        if (full && recordedTime < maxDuration) {
            full = false;
            if (listener != null) {
                listener.onPauseStateChanged(false);
            }
        }
        invalidate();
    }

    public ArrayList<String> getSubItemsPath() {
        // Returns a copy, so callers cannot change the stored paths.
        return new ArrayList<String>(paths);
    }

    private long getTotalTime() {
        // While recording, the running segment's elapsed time is added: 8000 ms stored plus a
        // start 1500 ms ago gives 9500.
        return recordedTime + (segmentStart > 0 ? System.currentTimeMillis() - segmentStart : 0);
    }

    private void notifyTime(long total) {
        if (listener != null) {
            listener.onTimeChanged(total);
            // Saving is enabled exactly when anything is stored or running.
            listener.setSaveEnabled(total > 0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the tick so it does not keep reposting itself after the view leaves the window.
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        paint.setColor(Color.DKGRAY);
        canvas.drawRect(0, 0, width, height, paint);
        float x = 0;
        for (long duration : durations) {
            // Width is in proportion to the limit: a bar 600 px wide with 15000 ms of a 60000 ms
            // limit gives 150 px.
            float w = width * duration / (float) maxDuration;
            paint.setColor(Color.rgb(0xFF, 0xC1, 0x07));
            canvas.drawRect(x, 0, x + w, height, paint);
            x += w;
            // 分段之间的白色分隔
            paint.setColor(Color.WHITE);
            // The 2 px separator is drawn over the end of the segment and clamped at 0 for very
            // short segments.
            canvas.drawRect(Math.max(0, x - 2), 0, x, height, paint);
        }
        if (segmentStart > 0) {
            paint.setColor(Color.rgb(0xFF, 0xC1, 0x07));
            // The running part starts where the stored segments end and reaches the total's share
            // of the width, capped at the view width so it cannot run past the edge.
            canvas.drawRect(x, 0, Math.min(width, width * getTotalTime() / (float) maxDuration), height, paint);
        }
    }
}
