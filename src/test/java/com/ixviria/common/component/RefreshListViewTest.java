/*
 * Robolectric test that drives RefreshListView with raw touch events and scroll-state calls, while
 * listener counters record how many refreshes and page loads fired. setUp attaches a three-row
 * list to an activity and lets the main looper run for a second before any touch arrives.
 */
package com.ixviria.common.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixviria.common.ViewIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RefreshListViewTest {
    private RefreshListView list;
    private int refreshes;
    private int loads;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RefreshListView(activity);
        // As the list screens join it: refresh and load more on, listeners of both kinds.
        list.setCanRefresh(true);
        list.setCanLoadMore(true);
        list.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }
        });
        list.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                new String[] {"a", "b", "c"}));
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void touch(int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Events go straight to the list's onTouchEvent at x 10, skipping dispatch, so only the
        // list's own gesture handling runs.
        list.onTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
    }

    private String footerText() {
        // Finds the footer by the load_more id; its text shows the load state that the test
        // compares.
        TextView footer = (TextView) list.findViewById(ViewIds.load_more);
        assertNotNull(footer);
        return footer.getText().toString();
    }

    @Test
    public void pullDownRefreshesAndScrollToEndLoadsMoreUntilNoMoreData() {
        // A drag three header heights down, released, starts the refresh.
        touch(MotionEvent.ACTION_DOWN, 0);
        // headerHeight is read from the list, so the drag scales with the header; a 60 px header
        // gives a final y of 210.
        touch(MotionEvent.ACTION_MOVE, 30);
        touch(MotionEvent.ACTION_MOVE, list.headerHeight * 3 + 30);
        touch(MotionEvent.ACTION_UP, list.headerHeight * 3 + 30);
        // Counts are checked after a second of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, refreshes);
        assertEquals(0, loads);
        // The second argument says more data exists; false in finishLoadMoreSetMore below switches
        // the footer to its no-more text.
        list.finishRefreshSetMore(true, true);

        // The list comes to rest at its end: the next page is asked for.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, loads);
        assertEquals("正在加载…", footerText());
        list.finishLoadMoreSetMore(true, false);
        assertEquals("没有更多数据了", footerText());

        // With no more data, resting at the end asks for nothing.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, loads);
        assertEquals(1, refreshes);
    }
}
