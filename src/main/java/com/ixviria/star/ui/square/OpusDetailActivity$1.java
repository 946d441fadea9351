package com.ixviria.star.ui.square;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the frame closes the input and hides the keyboard. Returning false lets the touch carry
 * on to normal handling.
 */
class OpusDetailActivity$1 implements View.OnTouchListener {

    final com.ixviria.star.ui.square.OpusDetailActivity activity;

    OpusDetailActivity$1 (com.ixviria.star.ui.square.OpusDetailActivity opusdetailactivity) {
        activity = opusdetailactivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.commentInput.setVisibility(View.GONE);
        activity.commentInput.hideKeyboard();
        return false;
    }
}
