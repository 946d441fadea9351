/*
 * Row and cell indexes tagged on preview cells for click lookup.
 */
package com.ixviria.star.ui.theme;

class ThemeItemTag {
    int groupPosition;
    int childPosition;

    ThemeItemTag(int group, int child) {
        this.groupPosition = group;
        this.childPosition = child;
    }
}
