/*
 * TabsView notifies this with the index of a clicked tab.
 */
package com.ixviria.common.component.tab;

public interface TabClickListener {
    void onTabClick(int index);
}
