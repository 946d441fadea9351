/*
 * Callback reporting a newly selected shape as an int value.
 */
package com.ixviria.star.ui.addmenu;

public interface OnSelectionChangedListener {
	void onSelectionChanged(int selectedShape);
}
