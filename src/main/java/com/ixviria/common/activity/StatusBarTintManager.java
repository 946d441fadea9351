/*
 * The constructor adds one plain view to the window's decor view, pinned to the top at the status
 * bar's height and hidden; each construction adds another such view. After that, only its
 * visibility and background colour change. Config reads the platform's bar sizes by resource name.
 */
package com.ixviria.common.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Colours the area behind a translucent status bar with a view of the status bar's height laid
 * over the top of the window.
 */
public class StatusBarTintManager {
	private final View statusBarView;
	private final Config config;

	public StatusBarTintManager(Activity activity) {
		config = new Config(activity.getResources());
		statusBarView = new View(activity);
		// If the platform has no status_bar_height the height is 0, and the tint never shows.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				config.getStatusBarHeight(), Gravity.TOP);
		statusBarView.setVisibility(View.GONE);
		((ViewGroup) activity.getWindow().getDecorView()).addView(statusBarView, params);
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		statusBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	public void setStatusBarTintColor(int color) {
		statusBarView.setBackgroundColor(color);
	}

	public Config getConfig() {
		return config;
	}

	/** The system bars' sizes, from the platform's dimensions (0 when it has none). */
	public static class Config {
		private final Resources resources;

		Config(Resources resources) {
			this.resources = resources;
		}

		public int getStatusBarHeight() {
			return getDimension("status_bar_height");
		}

		public int getNavigationBarHeight() {
			return getDimension("navigation_bar_height");
		}

		private int getDimension(String name) {
			// Looks the dimension up by name in the android package; an id of 0 means not found
			// and yields 0 pixels.
			int id = resources.getIdentifier(name, "dimen", "android");
			return id > 0 ? resources.getDimensionPixelSize(id) : 0;
		}
	}
}
