/*
 * Wraps every screen's content in a PageStateLayout when setContentView runs, so setPageState and
 * setContentPadding do nothing before that. The progress dialog and the guide view are made on
 * first use and reused for the life of the screen. dispatchTouchEvent sees every touch before the
 * views do and turns a rightward swipe that starts at the left edge into finish().
 */
package com.ixviria.common.activity;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixviria.common.LayoutIds;
import com.ixviria.common.component.GuideView;

/**
 * Base of the app's screens. The layout given to setContentView carries its own title bar
 * (title_layout); the base lays the page states over the content below it, shows a progress
 * dialog while a request runs, shows guide images, and finishes on a swipe from the left edge.
 */
public class ActionBarActivity extends FragmentActivity {
	private PageStateLayout pageLayout;
	private ProgressDialog progressDialog;
	private GuideView guideView;
	/**
	 * The x where the current gesture went down, or -1 when it did not start at the left edge;
	 * carried from the DOWN event to the UP event of one gesture.
	 */
	private float swipeStartX = -1;
	private float swipeStartY;

	@Override
	public void setContentView(int layoutResID) {
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		pageLayout = new PageStateLayout(this, view, useDefaultActionBar(), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRetry();
			}
		});
		super.setContentView(pageLayout);
	}

	/**
	 * Whether the screen's layout has the standard title bar at its top, which the page states
	 * leave uncovered. Screens returning false are covered whole.
	 */
	protected boolean useDefaultActionBar() {
		return true;
	}

	/** Whether a swipe to the right starting at the left edge closes the screen. */
	protected boolean isSlidingEnabled() {
		return true;
	}

	/** 0 loading, 1 error (with a retry button calling onRetry), 2 empty, 3 content. */
	public void setPageState(int state) {
		if (pageLayout != null) {
			pageLayout.setPageState(state);
		}
	}

	/** Called by the error state's retry button. */
	public void onRetry() {
	}

	/** Shows the progress dialog; the back key cancels it. */
	public void showLoading() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		// A dialog that is already showing is left alone, so repeated calls do not stack, and a
		// finishing screen does not show one.
		if (!progressDialog.isShowing() && !isFinishing()) {
			progressDialog.show();
		}
	}

	public void hideLoading() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	protected void setContentPadding(int left, int top, int right, int bottom) {
		if (pageLayout != null) {
			pageLayout.setPadding(left, top, right, bottom);
		}
	}

	public void showGuide(int up) {
		getGuideView().showImage(up);
	}

	public void showGuide(int up, int down) {
		getGuideView().showImages(up, down);
	}

	/** Called when the guide shown by showGuide is tapped away. */
	public void onGuideDismissed() {
	}

	private GuideView getGuideView() {
		if (guideView == null) {
			guideView = (GuideView) getLayoutInflater().inflate(LayoutIds.activity_guide_layout, null);
			addContentView(guideView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		return guideView;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (isSlidingEnabled()) {
			float density = getResources().getDisplayMetrics().density;
			if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
				// A gesture counts only if it goes down within 20dp of the left edge, which at
				// density 2 is x below 40 pixels.
				swipeStartX = ev.getX() < 20 * density ? ev.getX() : -1;
				swipeStartY = ev.getY();
			} else if (ev.getActionMasked() == MotionEvent.ACTION_UP && swipeStartX >= 0) {
				float dx = ev.getX() - swipeStartX;
				swipeStartX = -1;
				// Example at density 2: down at x 10 and up at x 250 give dx 240, above 200, so
				// the vertical drift must stay under 120 pixels. The UP is consumed here, so the
				// views below never receive it.
				if (dx > 100 * density && Math.abs(ev.getY() - swipeStartY) < dx / 2) {
					finish();
					return true;
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDestroy() {
		// Dismisses the dialog before the window is torn down, since a dialog still showing when
		// its activity is destroyed leaks its window.
		hideLoading();
		super.onDestroy();
	}
}
