/*
 * A wheel-style picker: a ScrollView holding a vertical LinearLayout with one fixed-height
 * TextView row per label, filled from durations in onFinishInflate. The inner layout's
 * dispatchDraw shrinks, fades and nudges each row by its distance from centerY. centerY is the
 * content y of this view's middle and is recomputed on scroll, size change, polling and each snap
 * frame. When a touch is released, scrollHandler polls scrollY until it stops changing and then
 * calls scrollListener. The default scrollListener finds the row nearest centerY, animates a 200
 * ms scroll to centre it, stores selectedIndex and then notifies selectedListener.
 */
package com.ixviria.star.ui.addmenu;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.graphics.Canvas;

import com.ixviria.star.R;

public class RewardDuraitonSelectView extends ScrollView {
    /**
     * Holds the array last passed to setData; rows are created from it but never removed.
     */
    private String[] data;
    /**
     * Index reported and stored when a selection listener is registered.
     */
    private final int baseIndex = 0;
    OnIndexChangedListener scrollListener;
    OnSelectionChangedListener selectedListener;
    /**
     * 72 labels numbered 1 to 72, so the label at index i carries the number i + 1, which
     * getSelected relies on.
     */
    public final String[] durations={
            "1小时",
            "2小时",
            "3小时",
            "4小时",
            "5小时",
            "6小时",
            "7小时",
            "8小时",
            "9小时",
            "10小时",
            "11小时",
            "12小时",
            "13小时",
            "14小时",
            "15小时",
            "16小时",
            "17小时",
            "18小时",
            "19小时",
            "20小时",
            "21小时",
            "22小时",
            "23小时",
            "24小时",
            "25小时",
            "26小时",
            "27小时",
            "28小时",
            "29小时",
            "30小时",
            "31小时",
            "32小时",
            "33小时",
            "34小时",
            "35小时",
            "36小时",
            "37小时",
            "38小时",
            "39小时",
            "40小时",
            "41小时",
            "42小时",
            "43小时",
            "44小时",
            "45小时",
            "46小时",
            "47小时",
            "48小时",
            "49小时",
            "50小时",
            "51小时",
            "52小时",
            "53小时",
            "54小时",
            "55小时",
            "56小时",
            "57小时",
            "58小时",
            "59小时",
            "60小时",
            "61小时",
            "62小时",
            "63小时",
            "64小时",
            "65小时",
            "66小时",
            "67小时",
            "68小时",
            "69小时",
            "70小时",
            "71小时",
            "72小时",
    };
    public RewardDuraitonSelectView(Context context) {
        super(context);
    }

    /**
     * Null until onFinishInflate creates it; computeCenter and onMeasure check for that.
     */
    LinearLayout contentLayout;

    public RewardDuraitonSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Items shrink and fade the further they are from the vertical center
        contentLayout = new LinearLayout(getContext()) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                // getHeight here resolves to the anonymous LinearLayout, so viewHeight is the full
                // content height including padding, and the falloff distance viewHeight / 8 grows
                // with the number of rows.
                int viewHeight = getHeight();
                int verticalGap = viewHeight / 40;

                int childSize = contentLayout.getChildCount();
                for (int i = 0; i < childSize; i++) {
                    View childView = contentLayout.getChildAt(i);
                    int childTop = childView.getTop();
                    int childHeight = childView.getHeight();
                    int childVerticalCenter = childTop + childHeight / 2;

                    // Signed distance from the centre line in units of viewHeight / 8, clamped to
                    // [-1, 1]; positive for rows above the centre. For example, with viewHeight /
                    // 8 = 800 and a row centre 400 px above centerY, the ratio is 0.5.
                    float offsetRatio = (float) (centerY - childVerticalCenter) / (viewHeight / 8);
                    if (offsetRatio > 1.0f) {
                        offsetRatio = 1.0f;
                    }
                    if (offsetRatio < -1.0f) {
                        offsetRatio = -1.0f;
                    }
                    // Scale and alpha both fall linearly from 1.0 at the centre to 0.5 at ratio
                    // ±1; a ratio of 0.5 gives 0.75.
                    float scrollRatio = 1.0f - Math.abs(offsetRatio) * (1.0f - 0.5f);
                    float alphaRatio = 1.0f - Math.abs(offsetRatio) * (1.0f - 0.5f);
                    canvas.save();
                    childView.setScaleX(scrollRatio);
                    childView.setScaleY(scrollRatio);
                    // A positive ratio (row above the centre) shifts the row down and a negative
                    // one shifts it up, so rows lean toward the centre by at most viewHeight / 40
                    // px.
                    childView.setTranslationY((int) (verticalGap * offsetRatio));
                    childView.setAlpha(alphaRatio);
                    drawChild(canvas, childView, getDrawingTime());
                    canvas.restore();
                }
            }
        };
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        addView(contentLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Must come after contentLayout is created, since setData adds rows to it.
        setData(durations);
        // When scrolling stops, snap to the item nearest the center
        setOnScrollerListener(new OnIndexChangedListener() {
            @Override
            public void onIndexChanged(int index) {
                // The index argument, which is actually the scrollY passed by the poller, is
                // ignored; the centre is recomputed from the current scroll instead.
                centerY = computeCenter(getScrollY());
                // The search starts with a bound of centerY px, so a row is picked only if it is
                // closer than that; otherwise position stays 0 and no scroll happens. After a
                // match, mindis holds the signed offset centerY minus the row centre.
                int mindis = centerY + 0;
                int position = 0;
                int childCount = contentLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childView = contentLayout.getChildAt(i);
                    int childTop = childView.getTop();
                    int childHeight = childView.getHeight();
                    int childVerticalCenter = childHeight / 2 + childTop;
                    // Strict less-than keeps the earlier row when two rows are equally close.
                    if (Math.abs(centerY - childVerticalCenter) < Math.abs(mindis)){
                        mindis = centerY - childVerticalCenter;
                        position = i;
                    }
                }

                final int startY = getScrollY();
                // If the nearest row's centre lies 30 px below centerY, mindis is -30 and endY =
                // scrollY + 30, which scrolls that row up onto the centre line.
                final int endY = getScrollY() - mindis;

                Animation animation = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        // Each frame scrolls to the interpolated position and refreshes centerY,
                        // so rows restyle while the snap runs.
                        int newi = (int) (startY + (endY - startY) * interpolatedTime);
                        RewardDuraitonSelectView.this.scrollTo(0, newi);
                        centerY = computeCenter(getScrollY());
                    }
                };
                // Set before the animation runs, so getSelected already returns the new row while
                // selectedListener hears of it only at the end.
                selectedIndex = position;
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (selectedListener != null) {
                            selectedListener.onSelectionChanged(selectedIndex);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                animation.setDuration(200);
                // The Animation is started only to get per-frame callbacks; it leaves the
                // Transformation unchanged.
                startAnimation(animation);
            }
        });
    }
    /**
     * Each call appends rows after any that already exist.
     */
    public void setData(String[] data) {
        this.data = data;
        for (String s : this.data) {
            View itemView = createItemView(s);
            // Row height is the same sz_120px dimension that onMeasure uses to compute the
            // padding.
            contentLayout.addView(itemView, LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.sz_120px));
        }
    }
    private View createItemView(String s) {

        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setText(s);

        textView.setTextColor(0xff23232b);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        return textView;
    }
    /**
     * Shared by dispatchDraw and the snap logic; kept in content coordinates.
     */
    private int centerY;
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        centerY = computeCenter(t);
    }
    /**
     * Half this view's height plus the scroll offset: height 600 and scrollY 240 give 540. It also
     * invalidates contentLayout so the rows redraw with the new centre.
     */
    private int computeCenter(int t) {
        int topPadding = getHeight() / 2;

        int centerY =topPadding + t;
        if (contentLayout != null) {
            contentLayout.invalidate();
        }
        return centerY;
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerY = computeCenter(getScrollY());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (contentLayout != null) {
            int itemHeight = getResources().getDimensionPixelSize(R.dimen.sz_120px);
            // Equal top and bottom padding let the first row sit centred at scroll 0 and the last
            // row at maximum scroll. With height 600 and item height 120, the padding is 240, so
            // row 0's centre is at 300, the centre at scroll 0.
            contentLayout.setPadding(0, (height - itemHeight) / 2, 0, (height - itemHeight) / 2);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * scrollY seen at the previous poll, or at touch release.
     */
    private int lastScrollY;
    // Polls the scroll position until it stops changing
    Handler scrollHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    // An unchanged position since the previous check counts as stopped; scrollY is
                    // passed as the listener's argument.
                    if (lastScrollY == getScrollY()) {
                        if (scrollListener != null) {
                            scrollListener.onIndexChanged(getScrollY());
                        }
                    } else {
                        // Still moving (for example, a fling after release), so check again in 50
                        // ms with a new baseline.
                        scrollHandler.sendEmptyMessageDelayed(0, 50);
                        centerY = computeCenter(getScrollY());
                        lastScrollY = getScrollY();
                    }
                    break;
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // The first check runs 100 ms after release, measured against the scroll position
                // at release.
                scrollHandler.sendEmptyMessageDelayed(0, 100);
                lastScrollY = getScrollY();
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Replaces the snapping listener installed in onFinishInflate.
     */
    public void setOnScrollerListener(OnIndexChangedListener l) {
        scrollListener = l;
    }

    private int selectedIndex;
    public void setOnSelectedListener(OnSelectionChangedListener listener) {
        this.selectedListener = listener;
        if (this.selectedListener != null) {
            // Registering reports baseIndex at once and resets selectedIndex to it without
            // scrolling.
            selectedIndex = baseIndex;
            this.selectedListener.onSelectionChanged(selectedIndex);
        }
    }

    public int getSelected(){
        // 1-based: index 0 returns 1, the number on the first label.
        return selectedIndex+1;
    }
}
