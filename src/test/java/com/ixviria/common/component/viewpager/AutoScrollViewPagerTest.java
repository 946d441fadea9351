/*
 * Robolectric test that times AutoScrollViewPager against the main looper's fake clock. An
 * InfinitePagerAdapter with three real pages, started from the middle of its range, must step one
 * item after four seconds, again four seconds later, and not at all once stopped.
 */
package com.ixviria.common.component.viewpager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AutoScrollViewPagerTest {

    @Test
    public void bannerStepsOnePageEveryFourSecondsUntilStopped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final AutoScrollViewPager pager = new AutoScrollViewPager(activity);
        InfinitePagerAdapter adapter = new InfinitePagerAdapter() {
            @Override
            public View getRealView(int position, View convertView, ViewGroup container) {
                // Reuses convertView when one is offered, otherwise makes a new TextView; the text
                // names the real position.
                TextView page = convertView != null ? (TextView) convertView : new TextView(container.getContext());
                page.setText("banner " + position);
                return page;
            }

            @Override
            public int getRealCount() {
                return 3;
            }
        };
        pager.setAdapter(adapter);
        activity.setContentView(pager);
        // As RecommendFragment starts it: at the middle of the copies.
        int start = adapter.getCount() / 2;
        pager.setCurrentItem(start, false);
        pager.startAutoScroll();

        // Idling 3900 ms and then 200 ms brackets the step: no move before 4 s, one move by 4.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertEquals(start, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(start + 1, pager.getCurrentItem());
        // The real position is the item modulo 3; a start of 300 gives item 301 and real position
        // 1.
        assertEquals((start + 1) % 3, adapter.getRealPosition(pager.getCurrentItem()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(start + 2, pager.getCurrentItem());

        pager.stopAutoScroll();
        // Ten idle seconds after stopAutoScroll leave the item at start + 2, so no step was still
        // pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(start + 2, pager.getCurrentItem());
    }
}
