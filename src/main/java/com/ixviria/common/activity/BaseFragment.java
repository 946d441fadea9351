/*
 * Wraps the page's content in a PageStateLayout when the view is created, so setPageState does
 * nothing before onCreateView. show() and hide() are final and drive the subclass hooks.
 * shownBefore lives on the fragment instance, so loadData runs once per instance even if its view
 * is made again. The loading calls go to the host screen's dialog.
 */
package com.ixviria.common.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's pages. The host shows and hides a page with show() and hide(): the first show
 * calls loadData(), every show onShow(), every hide onHide(). The page's content comes from
 * createContentView, with the page states laid over it as in ActionBarActivity.
 */
public abstract class BaseFragment extends Fragment {
	private PageStateLayout pageLayout;
	/**
	 * Set on the first show and never cleared.
	 */
	private boolean shownBefore;

	protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View content = createContentView(inflater, container, savedInstanceState);
		pageLayout = new PageStateLayout(getActivity(), content, hasTitleBar(), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRetry();
			}
		});
		return pageLayout;
	}

	/** Whether the content has the standard title bar at its top, which the page states leave uncovered. */
	protected boolean hasTitleBar() {
		return true;
	}

	public final void show() {
		if (!shownBefore) {
			shownBefore = true;
			loadData();
		}
		onShow();
	}

	public final void hide() {
		onHide();
	}

	/** Called on the first show. */
	public void loadData() {
	}

	public void onShow() {
	}

	public void onHide() {
	}

	/** Called by the host when it resumes with this page current; shows the page. */
	public void onResumed() {
		// Each resume counts as a show, so onShow runs again while loadData does not.
		show();
	}

	/** Called by the error state's retry button. */
	public void onRetry() {
	}

	public void scrollToTop() {
	}

	/** 0 loading, 1 error (with a retry button calling onRetry), 2 empty, 3 content. */
	public void setPageState(int state) {
		if (pageLayout != null) {
			pageLayout.setPageState(state);
		}
	}

	/** The host screen's progress dialog. */
	public void showLoading() {
		// Nothing happens when the host is not an ActionBarActivity, for example while the
		// fragment is detached and getActivity() returns null.
		if (getActivity() instanceof ActionBarActivity) {
			((ActionBarActivity) getActivity()).showLoading();
		}
	}

	public void hideLoading() {
		if (getActivity() instanceof ActionBarActivity) {
			((ActionBarActivity) getActivity()).hideLoading();
		}
	}
}
