/*
 * A frame layout holding a header, a tab strip and a ViewPager whose pages are TabBaseListView
 * instances that subclasses supply through initPages and getPageCount. After inflation it builds a
 * pager adapter over listViews and wires page changes and tab clicks to the tab strip. Only the
 * current page reports scrolls to this container. Those scrolls move the header up with the list
 * until it has moved getInfoHeight pixels. pinnedOffset records that amount so other pages can be
 * scrolled to match, and the first layout pushes the header height into every list and its
 * adapter.
 */
package com.ixviria.star.ui.tablistview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.ixviria.common.component.tab.TabAdapter;
import com.ixviria.common.component.tab.TabClickListener;
import com.ixviria.common.component.tab.TabsView;
import com.ixviria.common.component.viewpager.ScrollViewPager;

import java.util.ArrayList;

/**
 * Tab整个容器
 * <p/>
 * 1.本身为帧布局 2.对Tabs做出相应的配置
 * 3.实现对ViewPager的pagerAdapter设置
 */
public abstract class TabBaseContainer extends FrameLayout implements AbsListView.OnScrollListener {
	/* 头布局 */
	public View headerView;

	/**
	 * Must be non-null by the time onFinishInflate reaches the pager setup, which runs right after
	 * initPages.
	 */
	public TabsView tabsView;
	public ViewPager viewPager;

	/* 适配器 */
	public PagerAdapter pagerAdapter;
	/**
	 * Indexed by page position; initPages must fill at least getPageCount entries.
	 */
	public ArrayList<TabBaseListView> listViews = new ArrayList<TabBaseListView>();

	/* 头布局信息，判定使用 */
	public boolean needsHeaderLayout = true;

	public Activity activity;
	public int tabIndex;

	public int currentPage = 0;
	/**
	 * Current page's scroll, capped at getInfoHeight; other pages are aligned with their first row
	 * at -pinnedOffset.
	 */
	int pinnedOffset = 0;
	/**
	 * Scroll value at the last header update, used to turn each new scroll into a delta.
	 */
	private int lastScrollOffset = 0;
	/**
	 * Pixels the header has been scrolled by updateHeaderOffset, never raised above getInfoHeight.
	 */
	public int headerOffset = 0;


	public TabBaseContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TabBaseContainer(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initPages();
		pagerAdapter = new PagerAdapter() {

			@Override
			public int getCount() {
				return getPageCount();
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView(listViews.get(position));
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(listViews.get(position));
				return listViews.get(position);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		};
		// A limit equal to the page count keeps every list attached, so destroyItem is not reached
		// while swiping.
		viewPager.setOffscreenPageLimit(getPageCount());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(currentPage);
		listViews.get(currentPage).setOnScrollListener(this);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				tabsView.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageSelected(int position) {
				// The old page is hidden before currentPage is overwritten.
				listViews.get(currentPage).onPageHide();
				currentPage = position;
				tabsView.onPageSelected(position);

				int minHeigth = getInfoHeight();
				for (int i = 0; i < getPageCount(); i++) {
					if (i != currentPage) {
						listViews.get(i).setOnScrollListener(null);
					} else {
						listViews.get(i).setOnScrollListener(TabBaseContainer.this);
					}
				}
				TabBaseListView listView = listViews.get(position);
				int scrollHeight = listView.getScrollOffsetY();
				listView.initAnimations(tabIndex);
				listView.onPageShow();
				// Both pages already have the header fully collapsed (info height 300, new page at
				// 500, pinned 300), so no realignment is needed. Otherwise the new page's first
				// row is placed at -pinnedOffset.
				if (scrollHeight >= minHeigth && pinnedOffset >= minHeigth) {
					return;
				}
				listView.smoothScrollToPositionFromTop(0, -pinnedOffset);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				tabsView.onPageScrollStateChanged(state);
			}

		});
		setupTabs();
		tabsView.setTabClickListener(new TabClickListener() {

			@Override
			public void onTabClick(int position) {
				// viewPager must be a ScrollViewPager here, or the cast below throws.
				if (viewPager.getCurrentItem() != position) {
					listViews.get(currentPage).onPageHide();
					((ScrollViewPager) viewPager).setCurrentItemSlowly(position);
					listViews.get(position).onPageShow();
					currentPage = position;
				}
			}
		});
	}

	/**
	 * 初始化Tab适配器
	 */
	public void setupTabs() {
		TabAdapter tabAdapter = new TabAdapter(getContext(), tabsView);
		tabAdapter.setTitles(getTabItems());
		tabAdapter.setIcons(getTabIconN(), getTabIconP());
		tabAdapter.onTabSelected(currentPage);
		tabsView.setAdapter(tabAdapter);
		tabsView.requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		/* 自身高度确定后才确定头地址信息 */
		if (needsHeaderLayout) {
			needsHeaderLayout = false;
			for (TabBaseListView listView : listViews) {
				listView.setHeadHeight(headerView.getHeight());
				((TabBaseAdapter) listView.getOriginAdapter()).headerHeight = headerView.getHeight();
				((TabBaseAdapter) listView.getOriginAdapter()).notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// On idle, the non-current pages are snapped to match pinnedOffset and the current page
		// gets the state change.
		if (scrollState == SCROLL_STATE_IDLE) {
			for (int i = 0; i < getPageCount(); i++) {
				if (i != currentPage) {
					listViews.get(i).smoothScrollToPositionFromTop(0, -pinnedOffset);
				} else {
					listViews.get(i).onScrollStateChanged(view, scrollState);
				}
			}
			headerView.offsetTopAndBottom(headerOffset);
			requestLayout();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Every page receives the current page's scroll arguments before the header is updated.
		for (int i = 0; i < getPageCount(); i++) {
			listViews.get(i).onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		updateHeaderOffset((TabBaseListView) view);
	}

	/**
	 * With info height 300, headerOffset 100 and last 100, a scroll to 250 moves the header 150 to
	 * 250. A scroll to 400 adds only 50 and caps it at 300. Scrolling back to 200 gives a diff of
	 * -100, leaving 200.
	 */
	public void updateHeaderOffset(TabBaseListView view) {
		int minHeight = getInfoHeight();
		int scrollHeight = view.getScrollOffsetY();
		if (scrollHeight <= minHeight) {
			pinnedOffset = scrollHeight;
		} else {
			pinnedOffset = minHeight;
		}
		/*
		 * 更新头布局
		 */
		int diff = scrollHeight - lastScrollOffset;
		if (headerOffset + diff <= minHeight) {
			headerView.scrollBy(0, diff);
			headerOffset += diff;
			lastScrollOffset = scrollHeight;
		} else {
			diff = minHeight - headerOffset;
			headerView.scrollBy(0, diff);
			headerOffset = minHeight;
			lastScrollOffset = headerOffset;
		}
	}

	public abstract void initPages();

	public abstract String[] getTabItems();

	/**
	 * How far the header may be scrolled away before it stops.
	 */
	public abstract int getInfoHeight();
	public abstract int getPageCount();

	/**
	 * Null means the tabs get no icons unless a subclass overrides this and getTabIconP.
	 */
	public Drawable[] getTabIconN() {
		return null;
	}

	public Drawable[] getTabIconP() {
		return null;
	}
}
