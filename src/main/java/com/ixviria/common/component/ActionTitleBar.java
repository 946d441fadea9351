/*
 * A title bar that finds its child views by id once inflation finishes and then configures them
 * through setters: a title text, a back button, and a right-hand area that can show an icon and
 * take clicks. Every setter uses the fields filled in onFinishInflate, so it must be called only
 * after the layout has been inflated.
 */
package com.ixviria.common.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixviria.common.ViewIds;

public class ActionTitleBar extends RelativeLayout {
    public TextView titleView;
    public DrawableTextView backButton;
    public LinearLayout rightLayout;

    public ActionTitleBar(Context context) {
        super(context);
    }

    public ActionTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // findViewById returns null when the inflated layout lacks an id, and the matching setters
        // would then throw.
        backButton = (DrawableTextView) findViewById(ViewIds.btnBack);
        rightLayout = (LinearLayout) findViewById(ViewIds.btnRightLayout);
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

    public void setRightIcon(OnClickListener click, int res) {
        // The icon is set as the background of the btnRight child, not as its image content, and
        // getRightIcon returns that same child.
        rightLayout.findViewById(ViewIds.btnRight).setBackgroundResource(res);
        setRightButton(click);
    }

    public void setRightButton(OnClickListener click) {
        rightLayout.setVisibility(View.VISIBLE);
        // The listener goes on the whole right layout, so a tap anywhere inside it fires, not only
        // on the icon.
        rightLayout.setOnClickListener(click);
    }

    public ImageView getRightIcon() {
        return (ImageView) rightLayout.findViewById(ViewIds.btnRight);
    }
}
