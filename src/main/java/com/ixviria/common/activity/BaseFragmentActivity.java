/*
 * Searches for a DrawerLayout under the window's content view every time it is asked, with no
 * cached result, so a drawer added or removed later is noticed. Having one turns off
 * ActionBarActivity's edge-swipe finish, and the drawer methods do nothing when there is none.
 */
package com.ixviria.common.activity;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the screens that page through fragments (ViewPager and FragmentPagerAdapter). A screen
 * whose layout has a DrawerLayout has a side drawer, opened by a swipe from the left edge instead
 * of the swipe that closes other screens.
 */
public class BaseFragmentActivity extends ActionBarActivity {

	protected boolean isDrawerOpen() {
		DrawerLayout drawer = findDrawer(findViewById(android.R.id.content));
		return drawer != null && drawer.isDrawerOpen(GravityCompat.START);
	}

	protected void closeDrawer() {
		DrawerLayout drawer = findDrawer(findViewById(android.R.id.content));
		if (drawer != null) {
			drawer.closeDrawer(GravityCompat.START);
		}
	}

	@Override
	protected boolean isSlidingEnabled() {
		// Runs on every touch event through dispatchTouchEvent, walking the view tree each time.
		return findDrawer(findViewById(android.R.id.content)) == null && super.isSlidingEnabled();
	}

	/**
	 * Depth-first with children in index order; the first DrawerLayout found is returned.
	 */
	private static DrawerLayout findDrawer(View view) {
		if (view instanceof DrawerLayout) {
			return (DrawerLayout) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				DrawerLayout drawer = findDrawer(((ViewGroup) view).getChildAt(i));
				if (drawer != null) {
					return drawer;
				}
			}
		}
		return null;
	}
}
