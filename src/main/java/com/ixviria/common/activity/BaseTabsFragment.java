/*
 * Forwards scrollToTop to whichever tab page getCurrentFragment returns, and does nothing when
 * that is null.
 */
package com.ixviria.common.activity;

/**
 * A page that holds tabs of pages of its own.
 */
public abstract class BaseTabsFragment extends BaseFragment {

	/** The tab page shown now, or null before the content is made. */
	protected abstract BaseFragment getCurrentFragment();

	@Override
	public void scrollToTop() {
		BaseFragment current = getCurrentFragment();
		if (current != null) {
			current.scrollToTop();
		}
	}
}
