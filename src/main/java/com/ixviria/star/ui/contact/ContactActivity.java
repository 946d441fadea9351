/*
 * Shows a user's fans and followed users as two swipeable pages with a tab strip above them.
 * onCreate reads the userId extra, builds both list fragments (reusing any the fragment manager
 * restored under the pager's tags) and binds them to a ViewPager and a TabsView. The pager
 * listener and the tab click listener both keep currentPosition in step with the visible page.
 * Both also call hide() on the page being left and show() on the page being entered. onResume and
 * onPause act on the fragment at currentPosition, and onDestroy clears DataManager's user state.
 */
package com.ixviria.star.ui.contact;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ixviria.common.activity.BaseFragment;
import com.ixviria.common.activity.BaseFragmentActivity;
import com.ixviria.common.component.ActionTitleBar;
import com.ixviria.common.component.tab.TabAdapter;
import com.ixviria.common.component.tab.TabClickListener;
import com.ixviria.common.component.tab.TabsView;
import com.ixviria.common.component.viewpager.ScrollViewPager;
import com.ixviria.common.util.ThreadUtil;
import com.ixviria.star.R;
import com.ixviria.star.data.manager.DataManager;

import java.util.ArrayList;

/**
 * @describe 人际关系视图
 */
public class ContactActivity extends BaseFragmentActivity {
    TabsView tabsView;
    ViewPager viewPager;
    /**
     * Index 0 is the fans page and index 1 the followed page; the adapter, the listeners, pageTag
     * and the tab labels all rely on this order.
     */
    ArrayList<BaseFragment> fragments;
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Page last chosen by selection or tab click; onPageScrolled compares it with the scrolled
     * position to tell which way the user is dragging.
     */
    int currentPosition = 0;
    /**
     * Last state from onPageScrollStateChanged; 1 is ViewPager's dragging state, so only user
     * drags switch pages inside onPageScrolled.
     */
    int scrollState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);

        // -1 doubles as the missing-extra marker, so a real userId of -1 cannot be shown.
        int userId = getIntent().getIntExtra("userId", -1);
        if (-1 == userId) {
            finish();
        }

        ActionTitleBar actionTitleBar = (ActionTitleBar) findViewById(R.id.title_layout);
        actionTitleBar.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, "  ");
        actionTitleBar.setTitleText(R.string.contact_title);

        fragments = new ArrayList<BaseFragment>();
        // FragmentPagerAdapter stores its fragments under pageTag names, so after a restore the
        // existing instances are found here and reused instead of duplicated; setUserId is applied
        // again either way.
        ContactFansFragment fansFragment = (ContactFansFragment) getSupportFragmentManager().findFragmentByTag(pageTag(0));
        if (fansFragment == null) {
            fansFragment = new ContactFansFragment();
        }
        fansFragment.setUserId(userId);
        fragments.add(fansFragment);

        ContactFollowedFragment followedFragment = (ContactFollowedFragment) getSupportFragmentManager().findFragmentByTag(pageTag(1));
        if (followedFragment == null) {
            followedFragment = new ContactFollowedFragment();
        }
        followedFragment.setUserId(userId);
        fragments.add(followedFragment);

        viewPager = (ViewPager) findViewById(R.id.fragment_container);
        // A limit equal to the page count keeps both fragments alive while off screen.
        viewPager.setOffscreenPageLimit(fragments.size());
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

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
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {
                // i1 is the offset in pixels. Example: with currentPosition 0, dragging left
                // reports position 0, so page 0 hides and page 1 shows. With currentPosition 1,
                // dragging right reports position 0, so page 1 hides and page 0 shows. The size
                // check keeps position + 1 in range on the last page.
                if (1 == scrollState && i1 > 0) {
                    if (currentPosition == position && position < fragments.size() - 1) {
                        fragments.get(position).hide();
                        fragments.get(position + 1).show();
                    } else {
                        fragments.get(currentPosition).hide();
                        fragments.get(position).show();
                    }
                }

                tabsView.onPageScrolled(position, v, i1);
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;

                tabsView.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;

                tabsView.onPageScrollStateChanged(state);
            }
        });

        tabsView = (TabsView) findViewById(R.id.fragment_tabs);
        tabsView.setType(3);
        tabsView.setAequilate(true);
        TabAdapter tabAdapter = new TabAdapter(this, tabsView);
        String[] labels = new String[]{getString(R.string.contact_fans), getString(R.string.contact_followed)};
        tabAdapter.setTitles(labels);
        tabsView.setAdapter(tabAdapter);
        tabsView.setTabClickListener(new TabClickListener() {
            @Override
            public void onTabClick(int position) {
                // Tapping the tab of the current page does nothing. Otherwise the old page is
                // hidden before the pager moves, and currentPosition is set here ahead of
                // onPageSelected. The cast requires the fragment_container view to be a
                // ScrollViewPager.
                if (viewPager.getCurrentItem() != position) {
                    fragments.get(currentPosition).hide();
                    ((ScrollViewPager) viewPager).setCurrentItemSlowly(position);
                    fragments.get(position).show();
                    currentPosition = position;
                }
            }
        });

        int index = getIntent().getIntExtra("index", 0);
        // Any index outside 0..1 falls back to the fans page; for example, 5 or -1 both give 0.
        index = ((index < 0 || index > 1) ? 0 : index);
        viewPager.setCurrentItem(index);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on the main thread after 50 ms and calls onResumed on whichever page is current at
        // that moment.
        ThreadUtil.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                fragments.get(currentPosition).onResumed();
            }
        }, 50L);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Hides the visible page whenever the activity leaves the foreground.
        fragments.get(currentPosition).hide();
    }

    /**
     * Matches the name FragmentPagerAdapter gives its fragments, built from the container id and
     * the item id, which by default equals the position.
     */
    private static String pageTag(int position) {
        return "android:switcher:" + R.id.fragment_container + ":" + position;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears DataManager's user state when this screen is destroyed.
        DataManager.getInstance().clearUserState();
    }
}
