package com.ixviria.star.ui.themelist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.ixviria.common.ViewIds;
import com.ixviria.common.activity.BaseFragment;
import com.ixviria.common.util.DisplayUtils;
import com.ixviria.star.R;
import com.ixviria.star.data.ServerTestBase;
import com.ixviria.star.ui.theme.ThemeFindFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Issue 9: the find grid, the topic tabs, the topic page with its rank, and the reward result
 * pages, with topics and opus made on the server replacement.
 */
public class TopicJobsTest extends ServerTestBase {

    /** Holds one page the way MainActivity's tabs do: added, then shown. */
    public static class Host extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            frame.setId(android.R.id.content + 1);
            setContentView(frame);
        }
    }

    @Before
    public void screen() {
        DisplayUtils.init(RuntimeEnvironment.getApplication());
    }

    static <T extends BaseFragment> T show(T page) {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content + 1, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        page.show();
        return page;
    }

    /** Taps the list's "load more" footer. */
    static void loadMore(ListView list) {
        ((View) list.findViewById(ViewIds.load_more).getParent()).performClick();
    }

    @Test
    public void findGridShowsTwoOpusPerRowAndLoadsTheNextPage() throws Exception {
        register("13800000901", "pw");
        for (int i = 0; i < 21; i++) publish(-1, "风景");

        ThemeFindFragment find = show(new ThemeFindFragment());
        ListView list = (ListView) find.getView().findViewById(R.id.listView);
        waitFor(() -> find.opusList.size() == 20);
        assertEquals(10, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        loadMore(list);
        waitFor(() -> find.opusList.size() == 21);
        assertEquals(11, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }
}
