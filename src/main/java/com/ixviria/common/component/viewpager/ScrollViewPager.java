/*
 * Lets a caller move to a page with a longer scroll: setCurrentItemSlowly raises the replacement
 * scroller's duration factor to 3.0 around a single setCurrentItem call.
 */
package com.ixviria.common.component.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import com.ixviria.common.component.FixedSpeedScroller;

import java.lang.reflect.Field;

public class ScrollViewPager extends ViewPager{
	
	private FixedSpeedScroller scroller;
	
	public ScrollViewPager(Context context) {
		super(context);
		init();
	}
	
	public ScrollViewPager(Context context, AttributeSet attrs){
		super(context, attrs);
		init();
	}
	
	private void init(){
		initScroller();
	}
	
	// Swaps ViewPager's private scroller for one whose scroll speed can be changed
	@SuppressWarnings("unchecked")
	private void initScroller(){
		try {
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			Field sInterpolator = ViewPager.class.getDeclaredField("sInterpolator");
			sInterpolator.setAccessible(true);

			// sInterpolator is static, hence get(null); passing it on keeps the interpolator
			// ViewPager itself uses.
			scroller = new FixedSpeedScroller(getContext(), (Interpolator) sInterpolator.get(null));
			mScroller.set(this, scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}  
	}
	
	public void setCurrentItemSlowly(int index){
		scroller.setScrollDurationFactor(3.0);
		setCurrentItem(index);
		// The factor goes back to 1.0 right away, so swipes and plain setCurrentItem calls keep
		// the normal factor.
		scroller.setScrollDurationFactor(1.0);
	}
	
}
