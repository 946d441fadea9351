/*
 * TabsView notifies this on page selection; TabAdapter implements it to recolor tabs.
 */
package com.ixviria.common.component.tab;

public interface TabSelectListener {
    void onTabSelected(int index);
}
