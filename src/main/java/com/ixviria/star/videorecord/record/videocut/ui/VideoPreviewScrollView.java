/*
 * Horizontal scroller that reports its position both as pixels and as a fraction of totalScrollX.
 * Each scroll change goes out through onViewScrolled. After the finger lifts, a handler polls
 * until the position holds still between checks, then reports the settled value through
 * onValueChanged.
 */
package com.ixviria.star.videorecord.record.videocut.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class VideoPreviewScrollView extends HorizontalScrollView {
    /**
     * Denominator for the reported fraction, set from the preview's total width.
     */
    protected int totalScrollX;
    ItemChangeListener scrollListener;

    private final int minScroll = 0;
    int lastScrollX;

    public VideoPreviewScrollView(Context context) {
        super(context);
    }

    public VideoPreviewScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTotalScrollX(int totalScrollX) {
        this.totalScrollX = totalScrollX;
    }

    // polls until the scroll position stops changing, then reports it
    Handler settleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // The view may still fling after the touch ends, so two equal readings 50 ms
                // apart, the first taken 100 ms after release, mark the scroll as settled.
                if (lastScrollX == getScrollX()) {
                    if (scrollListener != null) {
                        // The fraction is clamped to 0..1; for example, scrollX 300 of 1200 gives
                        // 0.25.
                        float val = (float) getScrollX() / totalScrollX;
                        val = val <= 0.0 ? 0 : val;
                        val = val >= 1.f ? 1 : val;
                        scrollListener.onValueChanged(getScrollX(), val);
                    }
                } else {
                    settleHandler.sendEmptyMessageDelayed(0, 50);
                    lastScrollX = getScrollX();
                }
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                settleHandler.sendEmptyMessageDelayed(0, 100);
                // Recording the position after posting works because the message runs later on
                // this same thread.
                lastScrollX = getScrollX();
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            float val = (float) l / totalScrollX;
            val = val <= 0.0 ? 0 : val;
            val = val >= 1.f ? 1 : val;
            scrollListener.onViewScrolled(this, l, t, val);
        }
    }

    public void setOnScrollerListener(ItemChangeListener listener) {
        this.scrollListener = listener;
    }
}
