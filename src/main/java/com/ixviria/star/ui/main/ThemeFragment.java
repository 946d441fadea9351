/*
 * Hosts the theme screen's two pages, ThemeRewardingFragment then ThemeTopicFragment, in a
 * ViewPager with a matching TabsView. The fragment list, pager, tabs, currentIndex and scrollState
 * are package-private for ThemePagerAdapter, ThemePageChangeListener and ThemeTabClickListener.
 * currentIndex records which child is current. onShow, onHide and getCurrentFragment use it to
 * forward visibility to that child.
 */
package com.ixviria.star.ui.main;

import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixviria.common.activity.BaseFragment;
import com.ixviria.common.activity.BaseTabsFragment;
import com.ixviria.common.component.tab.TabAdapter;
import com.ixviria.common.component.tab.TabsView;
import com.ixviria.star.R;
import com.ixviria.star.ui.theme.ThemeRewardingFragment;
import com.ixviria.star.ui.theme.ThemeTopicFragment;

import java.util.ArrayList;

public class ThemeFragment extends BaseTabsFragment {

    ArrayList<BaseFragment> fragments;
    ViewPager viewPager;
    TabsView tabsView;
    /**
     * Last ViewPager scroll state, written by ThemePageChangeListener and read in its
     * onPageScrolled.
     */
    int scrollState;
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Index of the child treated as visible. It starts at 0 and is updated by page selection and
     * tab clicks.
     */
    int currentIndex = 0;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_theme, null);
        fragments = new ArrayList<BaseFragment>();

        // List order fixes page indices: rewarding is 0 and topic is 1, lined up with the
        // theme_reward and theme_stroll tab titles below.
        fragments.add(new ThemeRewardingFragment());
        fragments.add(new ThemeTopicFragment());


        viewPager = (ViewPager) root.findViewById(R.id.fragment_container);
        // The offscreen limit equals the page count, so neither child's view is torn down while
        // the other is shown.
        viewPager.setOffscreenPageLimit(fragments.size());

        pagerAdapter = new ThemePagerAdapter(this, getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ThemePageChangeListener(this));

        tabsView = (TabsView) root.findViewById(R.id.fragment_tabs);
        TabAdapter adapter = new TabAdapter(getActivity(), tabsView);
        adapter.setTitles(new String[]{getString(R.string.theme_reward),
                getString(R.string.theme_stroll)});
        tabsView.setAdapter(adapter);
        tabsView.setTabClickListener(new ThemeTabClickListener(this));
        return root;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onShow() {
        // fragments is null until createContentView has run, so show and hide before that do
        // nothing.
        if (fragments != null) {
            fragments.get(currentIndex).show();
        }
    }

    @Override
    public void onHide() {
        if (fragments != null) {
            fragments.get(currentIndex).hide();
        }
    }

    @Override
    protected BaseFragment getCurrentFragment() {
        // Returns null before createContentView has built the list.
        return fragments != null ? this.fragments.get(currentIndex) : null;
    }
}
