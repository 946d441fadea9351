/*
 * A full-screen overlay that fans two menu buttons out from a central cancel button and draws them
 * back in. expand and collapse find each button's centre on screen, animate the menus between the
 * cancel button's centre and their laid-out places, and swap the cancel button's frame animation.
 * Both methods share the animating flag, which ignores further calls for 600 ms. Clicks on the
 * menus are passed on by view id, while the cancel button and any touch on the overlay collapse it
 * and report back through the cancel listener once the delay ends.
 */
package com.ixviria.star.ui.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.ixviria.common.activity.BaseFragmentActivity;
import com.ixviria.star.R;
import com.ixviria.star.data.prefs.PrefsUtil;

public class AddMenu extends RelativeLayout implements View.OnClickListener {

    private View leftMenu;

    private View rightMenu;

    private View cancelBtn;

    /**
     * Called from collapse's delayed task, not at click time; may be null.
     */
    OnCancelClickListener cancelListener;

    private OnMenuClickListener menuListener;

    public AddMenu(Context context) {
        super(context);
    }

    public AddMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event that reaches the overlay triggers collapse, not only taps, and the
        // animating guard drops the repeats of one gesture within 600 ms; returning true keeps
        // views underneath from receiving the touch.
        collapse();

        return true;
    }

    public void setCancelClickListener(OnCancelClickListener listener) {
        cancelListener = listener;
    }

    public void setMenuClickListener(OnMenuClickListener listener) {
        menuListener = listener;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // The children are only looked up here, so expand and collapse need the view to have been
        // inflated from a layout that holds these three ids.
        leftMenu = findViewById(R.id.leftMenu);
        leftMenu.setOnClickListener(this);

        rightMenu = findViewById(R.id.rightMenu);
        rightMenu.setOnClickListener(this);

        cancelBtn = findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(this);
    }

    /**
     * Set by expand or collapse and cleared 600 ms later by a posted task; while it is set, both
     * methods return at once, so the 300 ms animations cannot overlap or be reversed midway.
     */
    boolean animating;

    public synchronized void expand() {
        if (animating) {
            return;
        } else {
            animating = true;
            // Clearing is timed rather than tied to the animation's end, which gives a lockout
            // twice the animation duration.
            postDelayed(new Runnable() {

                @Override
                public void run() {
                    animating = false;
                }
            }, 600);
        }

        // Dims the overlay with black at alpha 0x88; collapse clears it only when the right menu's
        // animation ends.
        setBackgroundColor(0x88000000);

        cancelBtn.setBackgroundResource(R.drawable.menu_add_anim);
        AnimationDrawable ani = (AnimationDrawable) cancelBtn.getBackground();
        // Stopping first makes start replay the frame animation from its first frame, since start
        // does not restart an AnimationDrawable that is already running.
        ani.stop();
        ani.start();

        int[] cancelOrigin = new int[2];
        // The top-left screen position plus half the size gives the centre; because all three
        // views use screen coordinates, the differences below do not depend on their parents.
        cancelBtn.getLocationOnScreen(cancelOrigin);
        cancelOrigin[0] += cancelBtn.getWidth() / 2;
        cancelOrigin[1] += cancelBtn.getHeight() / 2;

        // left menu
        int[] leftMenuOrigin = new int[2];
        leftMenu.getLocationOnScreen(leftMenuOrigin);
        leftMenuOrigin[0] += leftMenu.getWidth() / 2;
        leftMenuOrigin[1] += leftMenu.getHeight() / 2;

        int[] rightMenuOrigin = new int[2];
        rightMenu.getLocationOnScreen(rightMenuOrigin);
        rightMenuOrigin[0] += rightMenu.getWidth() / 2;
        rightMenuOrigin[1] += rightMenu.getHeight() / 2;

        AnimationSet leftMenuSet = new AnimationSet(true);
        ScaleAnimation scaleAnim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);

        // Starts offset by the cancel centre minus the menu centre and ends at 0, so the menu
        // seems to fly out of the cancel button; with the cancel centre at x 540 and the menu
        // centre at x 300, it starts 240 px to the right and slides left into place.
        TranslateAnimation translateAnim = new TranslateAnimation(cancelOrigin[0] - leftMenuOrigin[0], 0,
                cancelOrigin[1] - leftMenuOrigin[1], 0);

        leftMenuSet.addAnimation(scaleAnim);
        leftMenuSet.addAnimation(translateAnim);
        leftMenuSet.setDuration(300);
        leftMenuSet.setFillAfter(true);
        // Overshoot tension 1.5 lets the menu pass its place slightly before it settles.
        leftMenuSet.setInterpolator(new OvershootInterpolator(1.5f));
        leftMenu.startAnimation(leftMenuSet);

        AnimationSet rightMenuSet = new AnimationSet(true);
        scaleAnim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        translateAnim = new TranslateAnimation(cancelOrigin[0] - rightMenuOrigin[0], 0,
                cancelOrigin[1] - rightMenuOrigin[1], 0);


        rightMenuSet.addAnimation(scaleAnim);
        rightMenuSet.addAnimation(translateAnim);
        rightMenuSet.setDuration(300);
        rightMenuSet.setFillAfter(true);
        rightMenuSet.setInterpolator(new OvershootInterpolator(1.5f));
        rightMenu.setAnimation(rightMenuSet);
        rightMenuSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Shows the guide only the first time: the flag defaults to true and is written
                // false with a synchronous commit, and the context must be a BaseFragmentActivity
                // or the cast throws.
                SharedPreferences sp = PrefsUtil.getUserPreferences(getContext(), "guide_sp", Context.MODE_PRIVATE);
                if (sp.getBoolean("guide_send_click", true)) {
                    sp.edit().putBoolean("guide_send_click", false).commit();

                    ((BaseFragmentActivity) getContext()).showGuide(R.drawable.guide_send_click);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Mirrors expand without the overshoot: the menus shrink to zero while moving onto the cancel
     * button's centre. The cancel listener fires from the delayed task, so it runs 600 ms after
     * the collapse starts, and not at all when the call is ignored during an animation.
     */
    public synchronized void collapse() {
        if (animating) {
            return;
        } else {
            animating = true;
            postDelayed(new Runnable() {

                @Override
                public void run() {
                    animating = false;
                    if (cancelListener != null) {
                        cancelListener.onCancel();
                    }
                }
            }, 600);

        }

        cancelBtn.setBackgroundResource(R.drawable.menu_add_anim_back);
        AnimationDrawable ani = (AnimationDrawable) cancelBtn.getBackground();
        ani.stop();
        ani.start();

        int[] cancelOrigin = new int[2];
        cancelBtn.getLocationOnScreen(cancelOrigin);
        cancelOrigin[0] += cancelBtn.getWidth() / 2;
        cancelOrigin[1] += cancelBtn.getHeight() / 2;

        // left menu
        int[] leftMenuOrigin = new int[2];
        leftMenu.getLocationOnScreen(leftMenuOrigin);
        leftMenuOrigin[0] += leftMenu.getWidth() / 2;
        leftMenuOrigin[1] += leftMenu.getHeight() / 2;

        int[] rightMenuOrigin = new int[2];
        rightMenu.getLocationOnScreen(rightMenuOrigin);
        rightMenuOrigin[0] += rightMenu.getWidth() / 2;
        rightMenuOrigin[1] += rightMenu.getHeight() / 2;

        AnimationSet leftMenuSet = new AnimationSet(true);
        ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);

        TranslateAnimation translateAnim = new TranslateAnimation(0, cancelOrigin[0] - leftMenuOrigin[0], 0,
                cancelOrigin[1] - leftMenuOrigin[1]);

        leftMenuSet.addAnimation(scaleAnim);
        leftMenuSet.addAnimation(translateAnim);
        leftMenuSet.setDuration(300);
        // Fill-after holds the menus shrunk to zero at the cancel button's centre, so they stay
        // hidden until the next expand.
        leftMenuSet.setFillAfter(true);
        leftMenu.startAnimation(leftMenuSet);

        AnimationSet rightMenuSet = new AnimationSet(true);
        scaleAnim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        translateAnim = new TranslateAnimation(0, cancelOrigin[0] - rightMenuOrigin[0], 0, cancelOrigin[1]
                - rightMenuOrigin[1]);


        rightMenuSet.addAnimation(scaleAnim);
        rightMenuSet.addAnimation(translateAnim);
        rightMenuSet.setDuration(300);
        rightMenuSet.setFillAfter(true);
        rightMenuSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removes the dim only after the right menu has finished moving back.
                setBackgroundColor(0x0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        rightMenu.setAnimation(rightMenuSet);
    }

    @Override
    public void onClick(View v) {
        // The cancel button collapses the overlay; the two menus only report their id and do not
        // collapse it here.
        int id = v.getId();
        switch (id) {
        case R.id.cancelBtn:
            collapse();
            break;

        case R.id.leftMenu:
        case R.id.rightMenu:
            if (menuListener != null) {
                menuListener.onMenuClicked(id);
            }
            break;

        default:
            break;
        }
    }
}
