/*
 * Callback carrying a single int index each time it changes.
 */
package com.ixviria.star.ui.addmenu;

public interface OnIndexChangedListener {
	public void onIndexChanged(int index);
}
