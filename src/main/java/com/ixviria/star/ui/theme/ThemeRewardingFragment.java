/*
 * Hosts three topic list pages, rich, hot and new, in a ViewPager linked to a TabsView. It keeps
 * currentPage in step with swipes and tab taps. It calls hide on the page being left and show on
 * the page being entered. Pager callbacks are also passed to the tabs, and onShow, onHide and
 * getCurrentFragment all act on currentPage.
 */
package com.ixviria.star.ui.theme;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixviria.common.activity.BaseFragment;
import com.ixviria.common.activity.BaseTabsFragment;
import com.ixviria.common.component.tab.TabAdapter;
import com.ixviria.common.component.tab.TabClickListener;
import com.ixviria.common.component.tab.TabsView;
import com.ixviria.common.component.viewpager.ScrollViewPager;
import com.ixviria.star.R;

import java.util.ArrayList;

public class ThemeRewardingFragment extends BaseTabsFragment{
	ArrayList<BaseFragment> fragments;
	TabsView tabsView;
	int scrollState;
	ViewPager viewPager;
	int currentPage = 0;
	/**
	 * Copied into each child's visibleToUser only while the content view is created, so
	 * setNeedRefresh has an effect only if it is called before that.
	 */
	private boolean needRefresh = false;

	private FragmentPagerAdapter pagerAdapter;

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {


		View rootView = inflater.inflate(R.layout.fragment_theme_rewarding, null);

		fragments = new ArrayList<BaseFragment>();
		fragments.add(new ThemeRichFragment());
		fragments.add(new ThemeHotFragment());
		fragments.add(new ThemeNewFragment());

		viewPager = (ViewPager) rootView.findViewById(R.id.fragment_container);
		// A limit equal to the page count keeps all three pages alive, so show and hide always
		// reach the instances the pager displays.
		viewPager.setOffscreenPageLimit(fragments.size());
		pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
			
			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}
			
			@Override
			public int getCount() {
				return fragments.size();
			}
		};
		viewPager.setAdapter(pagerAdapter);
		viewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {

						// Only user drags change page visibility; settling and programmatic
						// scrolls only move the tab indicator.
						if (ViewPager.SCROLL_STATE_DRAGGING == scrollState) {
							if (positionOffsetPixels > 0) {
								// Dragging forward reports position equal to currentPage, so the
								// next page is shown. Dragging back reports the previous page and
								// takes the else branch: from page 1 toward page 0, position is 0,
								// so page 1 is hidden and page 0 shown. This runs on each scroll
								// step, so hide and show can repeat during one drag.
								if (position == currentPage
										&& position < fragments.size() - 1) {
									((BaseFragment) fragments.get(position))
											.hide();
									((BaseFragment) fragments.get(position + 1))
											.show();
								} else {
									((BaseFragment) fragments
											.get(currentPage)).hide();
									((BaseFragment) fragments.get(position))
											.show();
								}
							}

						}

						tabsView.onPageScrolled(position, positionOffset,
								positionOffsetPixels);
					}

					@Override
					public void onPageSelected(int position) {

						// currentPage changes only here and on tab taps, so the drag checks above
						// compare against the last selected page.
						currentPage = position;
						tabsView.onPageSelected(position);
					}

					@Override
					public void onPageScrollStateChanged(int state) {
						scrollState = state;
						tabsView.onPageScrollStateChanged(state);
					}
				});

		tabsView = (TabsView) rootView.findViewById(R.id.fragment_tabs);
		tabsView.setType(4);
		TabAdapter tabAdapter = new TabAdapter(getActivity(), tabsView);
		tabAdapter.setTitles(new String[] { getString(R.string.theme_reward_rich), getString(R.string.theme_reward_hot),
				getString(R.string.theme_reward_new)});
		tabsView.setAdapter(tabAdapter);

		tabsView.setTabClickListener(new TabClickListener() {
			
			@Override
			public void onTabClick(int position) {

				// Tapping the current tab scrolls its list to the top instead of switching; the
				// cast needs the layout's pager to be a ScrollViewPager.
				if (viewPager.getCurrentItem() != position) {
					((BaseFragment) fragments.get(currentPage)).hide();
					((ScrollViewPager) viewPager)
							.setCurrentItemSlowly(position);
					((BaseFragment) fragments.get(position)).show();
					currentPage = position;
				} else {
					((BaseFragment)fragments.get(currentPage)).scrollToTop();
				}
			}
		});

		// Every child is cast to ThemeListFragment, which holds for the three pages added above.
		if (null != fragments) {
			int size = fragments.size();
			for (int i = 0; i < size; i++) {
				((ThemeListFragment)fragments.get(i)).setVisibleToUser(needRefresh);
			}
		}

		return rootView;
	}

	@Override
	public void loadData() {
		
	}

	@Override
	public void onShow() {

		if(null != fragments) {
			fragments.get(currentPage).show();
		}
	}

	@Override
	public void onHide() {
		if (null != fragments) {
			fragments.get(currentPage).hide();
		}
	}

	@Override
	protected BaseFragment getCurrentFragment() {
		// Returns null until createContentView has built the page list.
		return null != fragments ? fragments.get(currentPage) : null;
	}

	public void setNeedRefresh(boolean needRefresh) {
		this.needRefresh = needRefresh;
	}
}
