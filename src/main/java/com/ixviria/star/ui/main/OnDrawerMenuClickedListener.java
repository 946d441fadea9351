/*
 * Receives the view id of whichever drawer item was clicked.
 */
package com.ixviria.star.ui.main;

public interface OnDrawerMenuClickedListener {
    void onDrawerItemClicked(int id);
}
