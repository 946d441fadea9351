/*
 * Re-exports five of the app's R.drawable ids as constants of the common package; each field holds
 * the same int as its R.drawable counterpart.
 */
package com.ixviria.common;

import com.ixviria.star.R;

/**
 * Drawables of the tab strip and the select dialog.
 */
public final class DrawableResources {
	public static final int tab_underline = R.drawable.tab_underline;
	public static final int tab_divider = R.drawable.tab_divider;
	public static final int tab_background_red = R.drawable.tab_background_red;
	public static final int topoic_reward_bg_n = R.drawable.topoic_reward_bg_n;
	public static final int topoic_reward_bg_p = R.drawable.topoic_reward_bg_p;
}
