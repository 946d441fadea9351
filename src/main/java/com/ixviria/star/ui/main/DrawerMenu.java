/*
 * A drawer panel that forwards clicks on its five items to one listener as the clicked view's id,
 * and consumes touches so they do not pass through it to views underneath.
 */
package com.ixviria.star.ui.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.ixviria.star.R;

public class DrawerMenu extends LinearLayout implements View.OnClickListener{
    private OnDrawerMenuClickedListener listener;

    public DrawerMenu(Context context) {
        super(context);
    }

    public DrawerMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawerMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnDrawerMenuClickedListener(OnDrawerMenuClickedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true swallows touches that no child handles, including taps on the panel's
        // empty space.
        return true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The layout must contain all five ids, or findViewById returns null and this throws.
        findViewById(R.id.user_avatar).setOnClickListener(this);
        findViewById(R.id.user_message).setOnClickListener(this);
        findViewById(R.id.user_wallet).setOnClickListener(this);
        findViewById(R.id.user_task).setOnClickListener(this);
        findViewById(R.id.user_settings).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The id goes to the listener unchanged; when no listener is set, clicks are ignored.
        int id = v.getId();

        if (listener != null) {
            listener.onDrawerItemClicked(id);
        }
    }

}
