/*
 * A title bar with a title, a back button and a right button, where the right button is a
 * container holding a text child and an icon child. The child views are looked up once inflation
 * finishes, so the setters work only after inflation.
 */
package com.ixviria.common.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixviria.common.ViewIds;

public class ActionTitleBarWithRighIcon extends RelativeLayout {
    public TextView titleView;
    public DrawableTextView backButton;
    public View rightButton;

    public ActionTitleBarWithRighIcon(Context context) {
        super(context);
    }

    public ActionTitleBarWithRighIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        backButton = (DrawableTextView) findViewById(ViewIds.btnBack);
        // rightButton is kept as a plain View, and its text and icon children are looked up inside
        // it on each setter call.
        rightButton = findViewById(ViewIds.btnRight);
        titleView = (TextView) findViewById(ViewIds.title);
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setTitleText(int res) {
        titleView.setText(res);
    }

    public void setBackButton(OnClickListener click, String text) {
        backButton.setVisibility(View.VISIBLE);
        backButton.setText(text);
        backButton.setOnClickListener(click);
    }

    public void setRightButton(OnClickListener click, String text, Drawable res) {
        rightButton.setVisibility(View.VISIBLE);
        ((TextView)rightButton.findViewById(ViewIds.btnRight_text)).setText(text);
        // The drawable goes on the icon child's background, so it is stretched to that child's
        // bounds.
        rightButton.findViewById(ViewIds.btnRigh_icon).setBackgroundDrawable(res);
        // The click listener is attached to the whole right container, so taps on the text or the
        // icon both fire it.
        rightButton.setOnClickListener(click);
    }

    public void setRightText(String text) {
        // Shows the button and replaces only its text, leaving the icon and click listener as they
        // were.
        rightButton.setVisibility(View.VISIBLE);
        ((TextView)rightButton.findViewById(ViewIds.btnRight_text)).setText(text);
    }

}
