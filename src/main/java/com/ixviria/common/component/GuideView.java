/*
 * A guide overlay that shows one or two images and goes away on a tap. showImage and showImages
 * make it visible and fill the images. While it is visible, onTouchEvent consumes every event, so
 * views beneath get none, and lifting the finger calls hide. hide clears both images, makes both
 * visible again ready for the next showing, hides the overlay and notifies the hosting
 * ActionBarActivity.
 */
package com.ixviria.common.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixviria.common.ViewIds;
import com.ixviria.common.activity.ActionBarActivity;

public class GuideView extends LinearLayout {
    private ImageView upImage;
    private ImageView downImage;

    public GuideView(Context context) {
        super(context);
    }

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        upImage = (ImageView) findViewById(ViewIds.guide_up);
        downImage = (ImageView) findViewById(ViewIds.guide_down);
    }

    public void showImage(int up) {
        setVisibility(VISIBLE);
        upImage.setImageResource(up);
        // showImage hides the lower image, and showImages leaves its visibility alone, relying on
        // hide having set it back to visible.
        downImage.setVisibility(GONE);
    }

    public void showImages(int up, int down) {
        setVisibility(VISIBLE);
        upImage.setImageResource(up);
        downImage.setImageResource(down);
    }

    public void hide() {
        upImage.setImageDrawable(null);
        upImage.setVisibility(VISIBLE);
        downImage.setImageDrawable(null);
        downImage.setVisibility(VISIBLE);
        this.setVisibility(GONE);
        // When the host is not an ActionBarActivity, hide only hides the view.
        if (getContext() instanceof ActionBarActivity) {
            ((ActionBarActivity) getContext()).onGuideDismissed();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.getVisibility() == VISIBLE) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    hide();
                    break;
            }
            // Returning true for ACTION_DOWN too is what lets the view receive the later
            // ACTION_UP.
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }
}
