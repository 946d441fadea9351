/*
 * Stacks two children in a FrameLayout: the content first, then the state overlay drawn on top of
 * it. setPageState shows or hides the overlay and exactly one of its three child views, and state
 * 3 hides the overlay entirely. onMeasure pushes the overlay down by the title bar's measured
 * height.
 */
package com.ixviria.common.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ixviria.common.LayoutIds;
import com.ixviria.common.ViewIds;
import com.ixviria.star.R;

/**
 * A page's content with the loading / error / empty views of activity_net_layout laid over it.
 * The overlay starts below the content's title bar (the view title_layout) when it has one.
 */
class PageStateLayout extends FrameLayout {
	private final View stateView;
	private final View titleBar;

	PageStateLayout(Context context, View content, boolean belowTitleBar, View.OnClickListener retryListener) {
		super(context);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Inflated with this as parent but not attached, so its XML layout params become
		// FrameLayout params, which onMeasure casts and edits.
		stateView = LayoutInflater.from(context).inflate(LayoutIds.activity_net_layout, this, false);
		stateView.findViewById(ViewIds.net_refresh).setOnClickListener(retryListener);
		addView(stateView);
		// Null when the caller opts out or the content has no title_layout; the overlay then
		// covers the whole content.
		titleBar = belowTitleBar ? content.findViewById(R.id.title_layout) : null;
		// Starts with the overlay hidden, showing the content.
		setPageState(3);
	}

	/** 0 loading, 1 error (with the retry button), 2 empty, 3 content (no overlay). */
	void setPageState(int state) {
		stateView.setVisibility(state == 3 ? GONE : VISIBLE);
		stateView.findViewById(ViewIds.net_loading).setVisibility(state == 0 ? VISIBLE : GONE);
		stateView.findViewById(ViewIds.net_fail).setVisibility(state == 1 ? VISIBLE : GONE);
		stateView.findViewById(ViewIds.net_no_data).setVisibility(state == 2 ? VISIBLE : GONE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The title bar's height is known once the content is measured; the overlay is measured
		// again below it.
		LayoutParams lp = (LayoutParams) stateView.getLayoutParams();
		// Measures again only when the margin changes, so a title bar of stable height costs one
		// pass; for example a 144 px bar sets topMargin to 144 once.
		if (titleBar != null && titleBar.getVisibility() != GONE && lp.topMargin != titleBar.getMeasuredHeight()) {
			lp.topMargin = titleBar.getMeasuredHeight();
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
