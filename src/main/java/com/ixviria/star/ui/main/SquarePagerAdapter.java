/*
 * Serves pages straight from SquareFragment's fragments list, so the pager's count and items
 * follow that list. The list must be filled before the adapter is attached.
 */
package com.ixviria.star.ui.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class SquarePagerAdapter extends FragmentPagerAdapter {

    private final SquareFragment fragment;

    SquarePagerAdapter(SquareFragment fragment, FragmentManager fm) {
        super(fm);
        this.fragment = fragment;
    }

    @Override
    public Fragment getItem(int i) {
        return fragment.fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragment.fragments.size();
    }
}
