/*
 * Receives tab switches as position pairs and add-button presses.
 */
package com.ixviria.star.ui.main;

public interface FragmentMenuBarListener {
    void onTabChanged(int oldPos, int newPos);

    void onAddClicked();
}
