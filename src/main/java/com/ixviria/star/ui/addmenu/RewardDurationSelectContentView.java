/*
 * A bottom sheet shown over a dimmed backdrop, with its background and panel views looked up after
 * inflation. show makes the sheet visible, fades the background in and slides the panel up from
 * one panel height below, both over 250 ms. hide runs the reverse and sets the view INVISIBLE when
 * the slide ends, then clears the panel's animation shortly after. hideIfVisible treats an
 * attached panel animation as a transition in progress, and its return value reports whether the
 * call was handled.
 */
package com.ixviria.star.ui.addmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.ixviria.star.R;

public class RewardDurationSelectContentView extends FrameLayout{

    /**
     * Null until onFinishInflate; show, hide and hideIfVisible need it.
     */
    View contentView;
    private View contentBackground;

    public RewardDurationSelectContentView(Context context) {
        super(context);
    }
    public RewardDurationSelectContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentBackground = findViewById(R.id.content_bg);
        contentView = findViewById(R.id.duration_content);
    }

    public void show(){
        setVisibility(View.VISIBLE);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.f, 1.f);
        alphaAnimation.setDuration(250);
        contentBackground.startAnimation(alphaAnimation);

        // Starts the panel its own height below its resting place; if it has not been laid out yet
        // the height is 0 and no slide is visible.
        TranslateAnimation translateAnimation = new TranslateAnimation(0.f, 0.f, contentView.getHeight(), 0.f);
        translateAnimation.setDuration(250);
        translateAnimation.setInterpolator(new DecelerateInterpolator(1.0f));

        contentView.startAnimation(translateAnimation);
    }
    public void hide(){
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.f, 0.f);
        alphaAnimation.setDuration(250);
        contentBackground.startAnimation(alphaAnimation);

        TranslateAnimation translateAnimation = new TranslateAnimation(0.f, 0.f, 0.f, contentView.getHeight());
        translateAnimation.setDuration(250);
        translateAnimation.setInterpolator(new DecelerateInterpolator(1.0f));
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // INVISIBLE keeps the view's space in the layout while hiding it.
                setVisibility(View.INVISIBLE);
                // Detaching the animation 20 ms later is what lets hideIfVisible start a hide
                // again.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        contentView.setAnimation(null);
                    }
                }, 20);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        contentView.startAnimation(translateAnimation);
    }
    public boolean hideIfVisible() {
        // While the panel still has an animation attached, this returns true without calling hide;
        // only otherwise does visibility decide between hiding and returning false.
        if (contentView.getAnimation() == null) {
            boolean isVisible = getVisibility() == View.VISIBLE;
            if (isVisible) {
                hide();
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

}
