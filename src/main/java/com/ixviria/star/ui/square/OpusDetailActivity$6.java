package com.ixviria.star.ui.square;

import android.animation.Animator;
import android.widget.RelativeLayout;

/**
 * Tracks animating like the collapse listener. On end it also resets the list's bottom margin,
 * which collapseVideo set to minus half the video height.
 */
class OpusDetailActivity$6 implements Animator.AnimatorListener {

    final com.ixviria.star.ui.square.OpusDetailActivity activity;

    OpusDetailActivity$6 (com.ixviria.star.ui.square.OpusDetailActivity opusdetailactivity) {
        activity = opusdetailactivity;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        activity.animating = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)activity.listView.getLayoutParams();
        params.bottomMargin = 0;
        activity.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
        activity.animating = true;
    }
}
