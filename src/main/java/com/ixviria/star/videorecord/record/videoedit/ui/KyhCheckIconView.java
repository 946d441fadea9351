/*
 * Check icon that draws one of two drawables stretched to its own size, chosen by the checked
 * flag; setCheck stores the flag and invalidates so that the next draw switches images.
 */
package com.ixviria.star.videorecord.record.videoedit.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.ixviria.star.videorecord.DrawableIds;

public class KyhCheckIconView extends View {

    public KyhCheckIconView(Context context) {
        super(context);
        loadIcons();
    }

    public KyhCheckIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadIcons();
    }

    private Drawable normalIcon, checkedIcon;
    private boolean checked = false;

    private void loadIcons() {
        normalIcon = getResources().getDrawable(DrawableIds.video_record_edit_item_b_n);
        checkedIcon = getResources().getDrawable(DrawableIds.video_record_edit_item_b_p);
    }

    public void setCheck(boolean b) {
        checked = b;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (checked) {
            // Bounds are reset on each draw so the image follows size changes; it is drawn after
            // the background, so it sits over any icon set as background.
            checkedIcon.setBounds(0, 0, getWidth(), getHeight());
            checkedIcon.draw(canvas);
        } else {
            normalIcon.setBounds(0, 0, getWidth(), getHeight());
            normalIcon.draw(canvas);
        }
    }
}
