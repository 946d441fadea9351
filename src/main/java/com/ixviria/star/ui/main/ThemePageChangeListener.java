/*
 * Keeps ThemeFragment's currentIndex and scrollState in step with the ViewPager and forwards every
 * pager event to the TabsView. During a finger drag it also switches hide and show between the
 * page being left and the page coming into view.
 */
package com.ixviria.star.ui.main;

import android.support.v4.view.ViewPager;

class ThemePageChangeListener implements ViewPager.OnPageChangeListener {

    private final ThemeFragment fragment;

    ThemePageChangeListener(ThemeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        // Page selection is the point where currentIndex changes after a swipe.
        fragment.currentIndex = position;
        fragment.tabsView.onPageSelected(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        // While dragging, hide the current page and show the page coming into view
        if (ViewPager.SCROLL_STATE_DRAGGING == fragment.scrollState
                && positionOffsetPixels > 0) {
            // position is the left of the two visible pages. Dragging from 0 toward 1 gives
            // position 0 with currentIndex 0, so 0 is hidden and 1 shown. Dragging from 1 back
            // toward 0 gives position 0 with currentIndex 1, so the else branch hides 1 and shows
            // 0. This repeats on each scroll callback during the drag.
            if (fragment.currentIndex == position
                    && position < fragment.fragments.size() - 1) {
                fragment.fragments.get(position).hide();
                fragment.fragments.get(position + 1).show();
            } else {
                fragment.fragments.get(fragment.currentIndex).hide();
                fragment.fragments.get(position).show();
            }
        }
        fragment.tabsView.onPageScrolled(position, positionOffset,
                positionOffsetPixels);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Stored so that later onPageScrolled calls can tell a finger drag from settling.
        fragment.scrollState = state;
        fragment.tabsView.onPageScrollStateChanged(state);
    }
}
