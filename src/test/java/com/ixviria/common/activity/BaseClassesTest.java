/*
 * Robolectric tests for ActionBarActivity and BaseFragment through small subclasses that count
 * each hook they receive. They cover page states with retry, the guide overlay with the edge
 * swipe, and a fragment's show, hide and load hooks. Screen builds a vertical layout whose first
 * view carries the title_layout id, and the first test expects the state views to start at that
 * view's bottom edge.
 */
package com.ixviria.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixviria.common.ViewIds;
import com.ixviria.star.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseClassesTest {

    public static class Screen extends ActionBarActivity {
        int retries;
        int guidesDismissed;
        View titleBar;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            titleBar = new View(this);
            titleBar.setId(R.id.title_layout);
            // The fixed 50 px height gives a non-zero bottom, so states.getTop() > 0 can tell the
            // overlay placed below it from one left at the top.
            layout.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 50));
            layout.addView(new TextView(this));
            setContentView(layout);
        }

        @Override
        public void onRetry() {
            // The super calls keep the base behaviour running; the counters only record that each
            // hook arrived.
            super.onRetry();
            retries++;
        }

        @Override
        public void onGuideDismissed() {
            super.onGuideDismissed();
            guidesDismissed++;
        }
    }

    public static class Page extends BaseFragment {
        int loads;
        int shows;
        int hides;

        @Override
        protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new TextView(getActivity());
        }

        @Override
        public void loadData() {
            loads++;
        }

        @Override
        public void onShow() {
            shows++;
        }

        @Override
        public void onHide() {
            hides++;
        }
    }

    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with meta state 0.
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void pageStatesCoverTheContentBelowTheTitleBarAndRetryReachesTheScreen() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        View loading = screen.findViewById(ViewIds.net_loading);
        View fail = screen.findViewById(ViewIds.net_fail);
        // The loading and fail views share one parent, and its visibility is that of the whole
        // overlay.
        View states = (View) loading.getParent();
        assertEquals(View.GONE, states.getVisibility());

        // State 0 shows loading at once. After state 1 the looper is idled before checking that
        // loading is gone and fail is shown.
        screen.setPageState(0);
        assertEquals(View.VISIBLE, loading.getVisibility());
        screen.setPageState(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, fail.getVisibility());
        assertEquals(screen.titleBar.getBottom(), states.getTop());
        assertTrue(states.getTop() > 0);

        // The refresh view reaches onRetry, counted once.
        screen.findViewById(ViewIds.net_refresh).performClick();
        assertEquals(1, screen.retries);
        // State 3 hides the whole overlay.
        screen.setPageState(3);
        assertEquals(View.GONE, states.getVisibility());
    }

    @Test
    public void tappingTheGuideAwayReachesTheScreenAndAnEdgeSwipeClosesIt() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        screen.showGuide(android.R.drawable.ic_menu_add, android.R.drawable.ic_menu_delete);
        View guide = (View) screen.findViewById(ViewIds.guide_up).getParent();
        assertEquals(View.VISIBLE, guide.getVisibility());
        // ACTION_UP delivered straight to the overlay dismisses it and fires onGuideDismissed
        // once.
        guide.onTouchEvent(event(MotionEvent.ACTION_UP, 100, 100));
        assertEquals(View.GONE, guide.getVisibility());
        assertEquals(1, screen.guidesDismissed);

        // A swipe starting at x 200 leaves the activity open. Only the one starting at x 2, at the
        // left edge, finishes it, even with y drifting 20 px.
        screen.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 200, 300));
        screen.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 800, 300));
        assertFalse(screen.isFinishing());
        screen.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 2, 300));
        screen.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 800, 320));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void firstShowLoadsDataAndEveryShowAndHideReachesItsHook() {
        // The page is attached to no activity and its hooks are called directly. onResumed counts
        // as a second show, yet loads stays 1, so loadData runs on the first show only.
        Page page = new Page();
        page.show();
        page.hide();
        page.onResumed();
        assertEquals(1, page.loads);
        assertEquals(2, page.shows);
        assertEquals(1, page.hides);
    }
}
