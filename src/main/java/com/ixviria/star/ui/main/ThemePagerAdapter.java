/*
 * Serves pages straight from ThemeFragment's fragments list, so the pager's count and items follow
 * that list. The list must be filled before the adapter is attached.
 */
package com.ixviria.star.ui.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class ThemePagerAdapter extends FragmentPagerAdapter {

    private final ThemeFragment fragment;

    ThemePagerAdapter(ThemeFragment fragment, FragmentManager fm) {
        super(fm);
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        return (Fragment) fragment.fragments.get(i);
    }

}
