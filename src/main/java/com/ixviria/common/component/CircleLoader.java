/*
 * Draws a looping ripple animation and a progress dot into a host view's canvas, clipped to the
 * rectangle given to setBounds. start and stop flip the running flag and stamp the clock values
 * that draw reads on every call. While running, each frame picks a background fill and up to three
 * growing circles from a 2000 ms cycle, then posts another frame. After stop, a 1000 ms fade phase
 * runs before draw falls back to the idle branch, which only shows the dot scaled by progress.
 */
package com.ixviria.common.component;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.ixviria.common.animation.Interpolators;

final class CircleLoader {

    private final Paint paint = new Paint();

    private final RectF arcRect = new RectF();

    private long startTime;
    private long pauseTime;

    private int colorStart;
    private int colorMid     ;
    private int colorLight;
    private int colorShadow;

    private static final Interpolator interpolator = Interpolators.create();

    private float progress;

    private View view;
    private Rect clipRect = new Rect();
    private boolean running;


    public CircleLoader(View view) {
        this.view = view;

        colorStart = 0xb3000000;
        colorMid = 0x80000000;
        colorLight = 0x4d000000;
        colorShadow = 0x1a000000;


    }

    void setProgress(float progress) {
        this.progress = progress;
        startTime = 0;
        ViewCompat.postInvalidateOnAnimation(view);
    }

    void start() {
        if (!running) {
            progress = 0;
            startTime = AnimationUtils.currentAnimationTimeMillis();
            running = true;
            view.postInvalidate();
        }
    }

    void stop() {
        if (running) {
            progress = 0;
            pauseTime = AnimationUtils.currentAnimationTimeMillis();
            running = false;
            view.postInvalidate();
        }
    }

    void draw(Canvas canvas) {
        final int width = clipRect.width();
        final int height = clipRect.height();
        int cx = width / 2;
        // cx is half the clip width measured from x = 0, and cy is the clip's vertical middle;
        // e.g. bounds (0, 0, 200, 100) give (100, 50).
        int cy = clipRect.bottom - height / 2;

        final int count = canvas.save();
        canvas.clipRect(clipRect);
        if (!running && pauseTime <= 0) {
            if (progress > 0 && progress <= 1) {
                drawCenterDot(canvas, cx, cy);
            }
            canvas.restoreToCount(count);
            return;
        }

        final long now = AnimationUtils.currentAnimationTimeMillis();
        // Position inside the 2000 ms cycle; e.g. 4500 ms after start gives newTime 500, count2s 2
        // and time 25, since time counts one unit per 20 ms and runs from 0 to just under 100.
        final long newTime = (now - startTime) % 2000;
        final long count2s = (now - startTime) / 2000;
        final float time = newTime / 20.0f;
        boolean f = false;
        if (!running && pauseTime > 0) {
            if (now - pauseTime >= 1000) {
                // The fade is over: clearing pauseTime sends later draws to the idle branch, and
                // this frame draws nothing.
                pauseTime = 0;
                return;
            } else {
                // fraction is the elapsed fade time over 1000 ms, e.g. 250 ms gives 0.25; a is
                // that interpolated share of half the width, so the alpha-0 layer band widens from
                // the centre to the full width.
                float fraction = (now - pauseTime) % 1000 / 10.0f / 100.0f;
                float a = width / 2 * interpolator.getInterpolation(fraction);
                arcRect.set(cx - a, 0, cx + a, height);
                canvas.saveLayerAlpha(arcRect, 0, 0);
                f = true;
            }
        }
        if (count2s == 0) {
            canvas.drawColor(colorStart);
        } else if (time >= 0 && time < 25) {
            canvas.drawColor(colorShadow);
        } else if (time >= 25 && time < 50) {
            canvas.drawColor(colorStart);
        } else if (time >= 50 && time < 75) {
            canvas.drawColor(colorMid);
        } else {
            canvas.drawColor(colorLight);
        }

        // Each ripple grows over 50 time units (1000 ms), passed as a 0 to 1 scale. This
        // colorStart ripple is the second half of the one started at time 75, so at time 0 it
        // resumes at (25 + 0) * 2 / 100 = 0.5.
        if (time >= 0 && time <= 25) {
            drawRipple(canvas, cx, cy, colorStart, (25.0f + time) * 2.0f / 100.0f);
        }
        if (time >= 0 && time <= 50) {
            drawRipple(canvas, cx, cy, colorMid, 2.0f * time / 100.0f);
        }
        if (time >= 25 && time <= 75) {
            drawRipple(canvas, cx, cy, colorLight, (time - 25.0f) * 2.0f / 100.0f);
        }

        if (time >= 50 && time <= 100) {
            drawRipple(canvas, cx, cy, colorShadow, (time - 50.0f) * 2.0f / 100.0f);
        }

        if (time >= 75 && time <= 100) {
            drawRipple(canvas, cx, cy, colorStart, (time - 75.0f) * 2.0f / 100.0f);
        }

        // Only in the fade phase: restoring to count drops the alpha-0 layer, so the dot is drawn
        // on the re-clipped canvas.
        if (progress > 0 && f) {
            canvas.restoreToCount(count);
            canvas.save();
            canvas.clipRect(clipRect);
            drawCenterDot(canvas, cx, cy);
        }
        ViewCompat.postInvalidateOnAnimation(view);

        canvas.restoreToCount(count);
    }


    private void drawCenterDot(Canvas canvas, int cx, int cy) {
        paint.setColor(colorStart);
        canvas.drawCircle(cx, cy, cx * progress, paint);
    }

    private void drawRipple(Canvas canvas, float x, float y, int color, float time) {
        paint.setColor(color);
        canvas.save();
        canvas.translate(x, y);
        float inter = interpolator.getInterpolation(time);
        canvas.scale(inter, inter);
        // Radius x equals cx, so at scale 1 a ripple's radius is half the clip width.
        canvas.drawCircle(0, 0, x, paint);
        canvas.restore();
    }


    /**
     * Assigns the four arguments to left, top, right and bottom of clipRect, in that order.
     */
    void setBounds(int cx, int cy, int cr, int height) {
        clipRect.left = cx;
        clipRect.top = cy;
        clipRect.right = cr;
        clipRect.bottom = height;

    }

}
