/*
 * A container that places its move_layout child just above a touch point and reports any press
 * outside that child to a Cancelable listener. moveTo records the point and lays out the child.
 * onLayout replays the last recorded point, so the child keeps its place on every layout pass.
 * dispatchTouchEvent checks each ACTION_DOWN against the child's current bounds before normal
 * dispatch.
 */
package com.ixviria.common.component;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixviria.common.ViewIds;

public class CustomMoveDialogLayout extends ViewGroup {
    private View moveLayout;
    private Cancelable listener;
    private int lastX;
    private int lastY;
    private int childWidth;
    private int childHeight;

    public CustomMoveDialogLayout(Context context) {
        super(context);
    }

    public CustomMoveDialogLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomMoveDialogLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        moveLayout = findViewById(ViewIds.move_layout);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        moveTo(lastX, lastY);
    }

    /**
     * 移动到某个位置
     * @param lastX
     * @param lastY 触摸点
     */
    public void moveTo(int lastX, int lastY) {
        this.lastX = lastX;
        this.lastY = lastY;
        // A measure spec of 0 is UNSPECIFIED, so the child reports the size it wants without any
        // limit from this container.
        moveLayout.measure(0, 0);
        int width = moveLayout.getMeasuredWidth();
        int height = moveLayout.getMeasuredHeight();

        // The child is centred on x and kept inside the width: with a width of 300 and a child 100
        // wide, x=280 gives left 230, which is pulled back to 200, and x=20 gives -30, which is
        // raised to 0.
        int left = lastX - width / 2;
        left = left < 0 ? 0 : left;
        left = left + width > getWidth() ? getWidth() - width : left;

        // The child's bottom edge sits on the touch point, and only the top is clamped: y=50 with
        // height 80 gives top 0 and bottom 80.
        int top = lastY - height;
        top = top < 0 ? 0 : top;

        int right = left + width;
        int bottom = top + height;
        // A child measuring zero in either direction is not laid out again and keeps its previous
        // bounds.
        if (width != 0 && height != 0) {
            moveLayout.layout(left, top, right, bottom);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            int left = moveLayout.getLeft();
            int top = moveLayout.getTop();
            int right = moveLayout.getRight();
            int bottom = moveLayout.getBottom();
            Rect rect = new Rect(left, top, right, bottom);
            // getX and getY are relative to this view, the same frame as the child's left and top,
            // so the bounds check needs no offset. The event is still dispatched after onCancel.
            if (!rect.contains(x, y)) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        moveLayout.measure(0, 0);
        childWidth = moveLayout.getMeasuredWidth();
        childHeight = moveLayout.getMeasuredHeight();
    }

    /**
     * With no listener set, a press outside the child is only dispatched as usual.
     */
    public void setListener(Cancelable listener) {
        this.listener = listener;
    }
}
