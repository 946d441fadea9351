package com.ixviria.common.activity;

/**
 * Base of the screens that page through fragments (ViewPager and FragmentPagerAdapter).
 */
public class BaseFragmentActivity extends ActionBarActivity {

	/** These screens have no side drawer of their own: never open. */
	protected boolean isDrawerOpen() {
		return false;
	}

	protected void closeDrawer() {
	}
}
