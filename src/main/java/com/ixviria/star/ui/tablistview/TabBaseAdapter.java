/*
 * Base list adapter for tab pages that gives position 0 its own view type, disables every row, and
 * holds a header height pushed in by the container.
 */
package com.ixviria.star.ui.tablistview;

import android.content.Context;
import android.widget.BaseAdapter;

public abstract class TabBaseAdapter extends BaseAdapter {
	public Context context;

	/* 默认头布局高度为零 */
	public int headerHeight = 0;

	public TabBaseAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return 0;
		}
		return 1;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}
}
