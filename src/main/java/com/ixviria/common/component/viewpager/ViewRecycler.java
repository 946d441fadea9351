/*
 * Holds detached page views for reuse, with one SparseArray per view type keyed by adapter
 * position. A view is returned only to the exact position it was stored under and is removed when
 * handed out.
 */
package com.ixviria.common.component.viewpager;

import android.util.SparseArray;
import android.view.View;

public class ViewRecycler {

	private SparseArray<View>[] scrapViews;

	public ViewRecycler(int viewTypeCount) {
		if (viewTypeCount < 1)
			throw new IllegalArgumentException("Can't have a typecount < 1");
		scrapViews = new SparseArray[viewTypeCount];
		for (int i = 0; i < viewTypeCount; i++) {
			scrapViews[i] = new SparseArray<View>();
		}
	}

	public void addScrapView(View v, int position, int viewTypeCount) {
		scrapViews[viewTypeCount].put(position, v);
	}

	public View getScrapView(int position, int viewTypeCount) {
		// An out-of-range type returns null, so the adapter builds a fresh view.
		if (viewTypeCount < 0 || viewTypeCount >= scrapViews.length) {
			return null;
		}

		SparseArray<View> scrapView = scrapViews[viewTypeCount];
		int size = scrapView.size();

		for (int i = 0; i < size; ++i) {
			final int fromPosition = scrapView.keyAt(i);
			final View view = scrapView.get(fromPosition);
			if (fromPosition == position) {
				scrapView.remove(position);
				return view;
			}
		}
		return null;
	}
}
