/*
 * Robolectric test of TabsView fed a TabAdapter with three titles. It checks that one text view is
 * built per title, that the current tab takes the selected colour, and that page changes and
 * clicks reach their listeners with zero-based positions.
 */
package com.ixviria.common.component.tab;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixviria.common.ColorResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TabsViewTest {
    private int clicked = -1;
    private int changed = -1;

    @Test
    public void pageSelectionRecoloursTheTabsAndTapsAreReported() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // As SquareFragment joins it: a TabAdapter with titles, page callbacks passed on by hand.
        TabsView tabs = new TabsView(activity);
        TabAdapter adapter = new TabAdapter(activity, tabs);
        adapter.setTitles(new String[] {"推荐", "关注", "热门"});
        tabs.setAdapter(adapter);
        tabs.setTabClickListener(new TabClickListener() {
            @Override
            public void onTabClick(int index) {
                clicked = index;
            }
        });
        tabs.setTabChangeListener(new TabChangeListener() {
            @Override
            public void onTabChange(int position) {
                changed = position;
            }
        });
        activity.setContentView(tabs);
        shadowOf(Looper.getMainLooper()).idle();

        // Reaches the tab views as the first child of the first child, so the test depends on how
        // TabsView nests them.
        ViewGroup strip = (ViewGroup) ((ViewGroup) tabs.getChildAt(0)).getChildAt(0);
        assertEquals(3, strip.getChildCount());
        // The expected colours come from ColorResources, not from literals.
        int selected = activity.getResources().getColor(ColorResources.tab_selected_color);
        int unselected = activity.getResources().getColor(ColorResources.tab_unselected_color);
        // Tab 0 starts selected before any page change.
        assertEquals(selected, ((TextView) strip.getChildAt(0)).getCurrentTextColor());

        // Invoked directly, as a pager callback would be; tab 0 loses the selected colour, tab 2
        // gains it, and 2 is reported.
        tabs.onPageSelected(2);
        assertEquals(2, changed);
        assertEquals(unselected, ((TextView) strip.getChildAt(0)).getCurrentTextColor());
        assertEquals(selected, ((TextView) strip.getChildAt(2)).getCurrentTextColor());

        // A click on tab 1 reports 1; the test does not check whether the click also changes the
        // selection.
        strip.getChildAt(1).performClick();
        assertEquals(1, clicked);
    }
}
