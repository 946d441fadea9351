/*
 * One filter cell made of a KyhCheckIconView and a title TextView, both found by id after
 * inflation. setCheck drives both: the icon switches drawable, and the title turns white when
 * checked and back to 0xff525252 when not.
 */
package com.ixviria.star.videorecord.record.videoedit.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixviria.star.videorecord.IdRes;

public class KyhCheckItemView extends LinearLayout {

    public KyhCheckItemView(Context context) {
        super(context);
    }

    public KyhCheckItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private TextView titleView;
    private KyhCheckIconView iconView;
    private boolean checked = false;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only set when the view is built from XML; setCheck, setIcon and setTitle all need these
        // views.
        iconView = (KyhCheckIconView)findViewById(IdRes.icon);
        titleView = (TextView)findViewById(IdRes.title);
    }

    public void setCheck(boolean b) {
        checked = b;
        iconView.setCheck(checked);
        if (checked) {
            titleView.setTextColor(Color.WHITE);
        } else {
            titleView.setTextColor(0xff525252);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    public void setIcon(Drawable icon) {
        // The filter icon becomes the icon view's background, so the check drawable is painted
        // over it.
        iconView.setBackgroundDrawable(icon);
    }

    public void setTitle(String t) {
        titleView.setText(t);
    }
}
