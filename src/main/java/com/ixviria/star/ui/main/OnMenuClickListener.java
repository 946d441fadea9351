/*
 * Receives the view id of the AddMenu entry that was clicked.
 */
package com.ixviria.star.ui.main;

public interface OnMenuClickListener {
    void onMenuClicked(int id);
}
