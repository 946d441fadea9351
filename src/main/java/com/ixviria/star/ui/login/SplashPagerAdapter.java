package com.ixviria.star.ui.login;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Each page object is the view itself from mGuidePages, which is why isViewFromObject compares
 * identity.
 */
class SplashPagerAdapter extends PagerAdapter {
    final SplashActivity activity;

    SplashPagerAdapter(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public int getCount() {
        // Read live from mGuidePages, so the list must not change size without
        // notifyDataSetChanged.
        return activity.mGuidePages.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes by position, so mGuidePages must keep the order in which views were added.
        container.removeView(activity.mGuidePages.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(activity.mGuidePages.get(position));
        return activity.mGuidePages.get(position);
    }
}
