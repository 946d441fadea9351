/*
 * TabsView notifies this with the position after a page is selected.
 */
package com.ixviria.common.component.tab;

public interface TabChangeListener {
    void onTabChange(int position);
}
