package com.ixviria.star.ui.square;

import android.animation.Animator;

/**
 * Keeps activity.animating true during the collapse, so touches are ignored until the set ends or
 * is cancelled.
 */
class OpusDetailActivity$5 implements Animator.AnimatorListener {

    final com.ixviria.star.ui.square.OpusDetailActivity activity;

    OpusDetailActivity$5 (com.ixviria.star.ui.square.OpusDetailActivity opusdetailactivity) {
        activity = opusdetailactivity;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        activity.animating = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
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
