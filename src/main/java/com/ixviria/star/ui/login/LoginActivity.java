/*
 * Hosts a two-page pager, registration at index 0 and phone login at index 1, with two tab views
 * kept in step with the page shown. When the user drags between pages, onPageScrolled hides and
 * shows the fragments; tab clicks call hide and show directly. The fragments list, currentPosition
 * and scrollState are shared by these listeners and by onResume and onPause. A layout listener
 * hides the logo and container when the root view is more than 100 pixels taller than the main
 * view. onCreate also moves the main view up by the system bar heights.
 */
package com.ixviria.star.ui.login;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.ixviria.common.activity.BaseFragment;
import com.ixviria.common.activity.BaseFragmentActivity;
import com.ixviria.common.component.viewpager.ScrollViewPager;
import com.ixviria.common.util.ThreadUtil;
import com.ixviria.star.R;

import java.util.ArrayList;

public class LoginActivity extends BaseFragmentActivity {
	ViewPager viewPager;
	ArrayList<BaseFragment> fragments;
	private FragmentPagerAdapter pagerAdapter;
	private View registerTab;
	private View loginTab;
	/**
	 * Index of the page treated as on screen; the scroll listener, onResume and onPause read it to
	 * pick which fragment to hide or show.
	 */
	int currentPosition = 0;
	private View loginTipView;
	private View registerTipView;
	/**
	 * Last state passed to onPageScrollStateChanged; onPageScrolled acts only while it equals
	 * SCROLL_STATE_DRAGGING.
	 */
	int scrollState;
	View mainView;
	View logoView;
	View containerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_login);
		// Registers this activity with AppNavigator; onDestroy removes it again.
		AppNavigator.pushActivity(this);
		fragments = new ArrayList<BaseFragment>();
		fragments.add(new RegisterFragment());
		fragments.add(new PhoneLoginFragment());
		viewPager = (ViewPager) findViewById(R.id.fragment_container);
		// A limit equal to the page count keeps every page within the offscreen range, so neither
		// page is destroyed when it is scrolled away.
		viewPager.setOffscreenPageLimit(fragments.size());
		pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				// Returns the instances created above, so the pager shows the same objects the
				// listeners call hide and show on.
				return (Fragment) fragments.get(position);
			}

			@Override
			public int getCount() {
				return fragments.size();
			}
		};
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Settling and idle scrolls and zero-offset callbacks are ignored; only a user
				// drag with some offset changes which fragment is visible.
				if (ViewPager.SCROLL_STATE_DRAGGING != scrollState || positionOffsetPixels <= 0) {
					return;
				}
				// Dragging from page 0 toward page 1 reports position 0, which equals
				// currentPosition, so page 0 is hidden and page 1 shown. Dragging back from page 1
				// also reports position 0, which differs, so the else branch hides page 1 and
				// shows page 0.
				if (currentPosition == position && position < (fragments.size() - 1)) {
					fragments.get(position).hide();
					fragments.get((position + 1)).show();
				} else {
					fragments.get(currentPosition).hide();
					fragments.get(position).show();
				}
			}

			@Override
			public void onPageSelected(int position) {
				// Keeps currentPosition and the tabs in step with the page the pager settles on.
				currentPosition = position;
				setTabSelected(currentPosition);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				scrollState = state;
			}
		});

		registerTab = findViewById(R.id.register);
		registerTipView = findViewById(R.id.register_tip);
		registerTab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The cast needs the layout's pager to be a ScrollViewPager. The leave/enter calls
				// are made here because a scroll started in code is not in the dragging state. The
				// page is left first, since the pager reports the new page before it returns.
				if (viewPager.getCurrentItem() != 0) {
					fragments.get(currentPosition).hide();
					((ScrollViewPager) viewPager).setCurrentItemSlowly(0);
					fragments.get(0).show();
					currentPosition = 0;
				}
				setTabSelected(0);
			}
		});
		loginTab = findViewById(R.id.login);
		loginTipView = findViewById(R.id.login_tip);
		loginTab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same steps as the register tab, applied to page 1.
				if (viewPager.getCurrentItem() != 1) {
					fragments.get(currentPosition).hide();
					((ScrollViewPager) viewPager).setCurrentItemSlowly(1);
					fragments.get(1).show();
					currentPosition = 1;
				}
				setTabSelected(1);
			}
		});

		findViewById(R.id.login_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// QuickLoginActivity sets this extra to true from its quick-login button. Without it the
		// activity opens on the registration page.
		boolean isLogin = getIntent().getBooleanExtra("login", false);
		if (isLogin) {
			viewPager.setCurrentItem(1);
			setTabSelected(1);
		} else {
			setTabSelected(0);
		}

		mainView = findViewById(R.id.login_main);
		logoView = findViewById(R.id.login_logo);
		containerView = findViewById(R.id.login_container);

		mainView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// Compares the root view's height with mainView's. For example, 1920 - 1100 = 820
				// takes the first branch, while 1920 - 1860 = 60 takes the second.
				int heightDiff = mainView.getRootView().getHeight() - mainView.getHeight();
				if (heightDiff > 100) { // if more than 100 pixels, its
					// probably a keyboard...
					logoView.setVisibility(View.INVISIBLE);
					// The logo is made INVISIBLE and keeps its space, while the container is GONE
					// and frees its space. The loop then hides the forgot-password link on each
					// PhoneLoginFragment in the list.
					containerView.setVisibility(View.GONE);
					int togoSize = fragments.size();
					for (int i = 0; i < togoSize; i++) {
						if (fragments.get(i) instanceof PhoneLoginFragment) {
							((PhoneLoginFragment) fragments.get(i)).hideForgetPasswordLink();
						}
					}
				} else {
					// Undoes every change made by the first branch. This listener runs on each
					// layout pass, so either branch can repeat many times.
					logoView.setVisibility(View.VISIBLE);
					containerView.setVisibility(View.VISIBLE);
					int togoSize = fragments.size();
					for (int i = 0; i < togoSize; i++) {
						if (fragments.get(i) instanceof PhoneLoginFragment) {
							((PhoneLoginFragment) fragments.get(i)).showForgetPasswordLink();
						}
					}
				}
			}
		});

		// When the device has no hardware menu key and no hardware back key, the top margin is
		// reduced by the navigation bar height. The cast needs mainView's layout params to be
		// FrameLayout ones.
		if (hasSoftNavigationKeys()) {
			int navigationHeight = getNavigationBarHeight();
			if (navigationHeight > 0) {
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mainView.getLayoutParams();
				params.topMargin -= navigationHeight;
				mainView.setLayoutParams(params);
			}
		}
		// The status bar height is always taken off the margin. For example, a margin of 0 with a
		// 96 px navigation bar and a 48 px status bar ends at -144.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mainView.getLayoutParams();
		params.topMargin -= getStatusBarHeight();
		mainView.setLayoutParams(params);
		View loginBackView = findViewById(R.id.login_back);
		// The back button's top padding grows by the status bar height, so its content starts that
		// much lower.
		findViewById(R.id.login_back).setPadding(loginBackView.getPaddingLeft(), loginBackView.getPaddingTop()
				+ getStatusBarHeight(), loginBackView.getPaddingRight(), loginBackView.getPaddingBottom());
	}

	/**
	 * True only when the device reports neither a permanent menu key nor a hardware back key.
	 */
	public boolean hasSoftNavigationKeys() {
		boolean hasMenuKey = ViewConfiguration.get(this).hasPermanentMenuKey();
		boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
		return !hasMenuKey && !hasBackKey;
	}

	public int getNavigationBarHeight() {
		Resources resources = getResources();
		int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
		int height = resources.getDimensionPixelSize(resourceId);
		return height;
	}

	/**
	 * Returns 0 when the platform has no status_bar_height dimension, since getIdentifier returns
	 * 0 in that case.
	 */
	public int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// currentPosition is read when the runnable runs after the delay of 50, not when it is
		// posted.
		ThreadUtil.postToMainDelayed(new Runnable() {

			@Override
			public void run() {
				fragments.get(currentPosition).onResumed();
			}
		}, 50);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the onResumed call made in onResume, for whichever fragment is current.
		fragments.get(currentPosition).hide();
	}

	@Override
	protected boolean isSlidingEnabled() {
		return false;
	}

	/**
	 * Any position other than 0 selects the login tab. A tab and its tip view change only when the
	 * tab's selected state differs from the one wanted.
	 */
	final void setTabSelected(int position) {
		if (position == 0) {
			if (!registerTab.isSelected()) {
				registerTab.setSelected(true);
				registerTipView.setVisibility(View.VISIBLE);
			}
			if (loginTab.isSelected()) {
				loginTab.setSelected(false);
				loginTipView.setVisibility(View.INVISIBLE);
			}

		} else {
			if (registerTab.isSelected()) {
				registerTab.setSelected(false);
				registerTipView.setVisibility(View.INVISIBLE);
			}
			if (!loginTab.isSelected()) {
				loginTab.setSelected(true);
				loginTipView.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppNavigator.removeActivity(this);
	}
}
