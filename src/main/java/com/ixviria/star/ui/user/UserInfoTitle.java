/*
 * Title bar laid over the profile header; its child views are found in onFinishInflate, so the
 * setters work only after inflation. The background layout starts fully transparent, and the
 * container raises its alpha with setTitleBgAlpha while scrolling. Each setter makes its view
 * visible; setRightText changes only the label and keeps the listener given to setRightButton.
 */
package com.ixviria.star.ui.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixviria.common.component.DrawableTextView;
import com.ixviria.star.R;

public class UserInfoTitle extends FrameLayout {

	public RelativeLayout titleBg;
	public DrawableTextView backButton;
	public TextView rightButton;
	public TextView titleView;

	public AlphaAnimation showAnimation;
	public AlphaAnimation hideAnimation;

	public UserInfoTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserInfoTitle(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleBg = (RelativeLayout) findViewById(R.id.bgLayout);
		backButton = (DrawableTextView) findViewById(R.id.btnBack);
		rightButton = (TextView) findViewById(R.id.btnRight);
		titleView = (TextView) findViewById(R.id.title);
		
		// Starting at alpha 0 keeps the title background invisible until the container's scroll
		// formula begins raising it.
		titleBg.setAlpha(0);
		initAnimations();
	}

	public void setTitleText(String title){
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(title);
	}
	
	public void setBackButton(View.OnClickListener l,String backString) {
		backButton.setVisibility(View.VISIBLE);
		backButton.setText(backString);
		backButton.setOnClickListener(l);
	}

	public void setRightButton(View.OnClickListener l, String text) {
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(l);
		rightButton.setText(text);
	}

	public void setRightText(String text) {
		rightButton.setText(text);
	}
	
	public void setTitleBgAlpha(float alpha) {
		titleBg.setAlpha(alpha);
	}
	

	/**
	 * Builds 500 ms fade-in and fade-out animations that keep their final alpha after ending; they
	 * are public fields for callers to start.
	 */
	private void initAnimations() {
		showAnimation = new AlphaAnimation(0, 1);
		showAnimation.setDuration(500);
		showAnimation.setFillAfter(true);

		hideAnimation = new AlphaAnimation(1, 0);
		hideAnimation.setDuration(500);
		hideAnimation.setFillAfter(true);
	}
}
