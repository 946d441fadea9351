/*
 * Callback for the number of currently selected items, passed as selectedCount.
 */
package com.ixviria.star.ui.page;

public interface SelectionCountListener {

	public void onSelectedCountChanged(int selectedCount);
}
