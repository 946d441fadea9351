/*
 * Handles taps on the square screen's tabs. Tapping another tab hides the current child, moves the
 * pager slowly through ScrollViewPager, shows the target and sets currentIndex. Tapping the tab
 * already selected scrolls that child to the top. The cast requires the layout's pager to be a
 * ScrollViewPager.
 */
package com.ixviria.star.ui.main;

import com.ixviria.common.component.tab.TabClickListener;
import com.ixviria.common.component.viewpager.ScrollViewPager;

class SquareTabClickListener implements TabClickListener {

    private final SquareFragment fragment;

    SquareTabClickListener(SquareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabClick(int index) {
        if (fragment.viewPager.getCurrentItem() != index) {
            fragment.fragments.get(fragment.currentIndex).hide();
            ((ScrollViewPager) fragment.viewPager).setCurrentItemSlowly(index);
            fragment.fragments.get(index).show();
            fragment.currentIndex = index;
        } else {
            fragment.fragments.get(fragment.currentIndex).scrollToTop();
        }
    }
}
