/*
 * Plain view that fades itself out once after inflation. 500 ms after onFinishInflate it runs a
 * 250 ms alpha animation from opaque to transparent, then becomes invisible. Only a view created
 * from a layout fades, because the constructors alone never schedule the animation.
 */
package com.ixviria.star.videorecord.common;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;

/**
 * 渐隐
 */
public class VideoAnimationView extends View {
    public VideoAnimationView(Context context) {
        super(context);
    }

    public VideoAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        final AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(250);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Without this the view would snap back to full opacity, because the animation's
                // final alpha is not kept after it ends.
                setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startAnimation(animation);
            }
        }, 500);
    }
}
