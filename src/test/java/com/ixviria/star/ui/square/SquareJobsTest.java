package com.ixviria.star.ui.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixviria.common.activity.BaseFragment;
import com.ixviria.common.util.DisplayUtils;
import com.ixviria.star.R;
import com.ixviria.star.data.ServerTestBase;
import com.ixviria.star.data.bean.OpusInfo;
import com.ixviria.star.ui.carditem.TopicCardView;
import com.ixviria.star.ui.square.recommend.BestVideoItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Issue 8: the Square tab's recommend and hot pages and the card's actions, with data published on
 * the server replacement.
 */
public class SquareJobsTest extends ServerTestBase {

    /** Holds one Square page the way the Square tab does: added, then shown. */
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

    static <T extends BaseFragment> T show(T page) throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content + 1, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        page.show();
        return page;
    }

    static <T extends View> T find(View root, Class<T> type, long opusId) {
        if (type.isInstance(root) && opusOf(root) == opusId) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, opusId);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static long opusOf(View v) {
        try {
            java.lang.reflect.Field f = v.getClass().getDeclaredField(v instanceof TopicCardView ? "opus" : "opusInfo");
            f.setAccessible(true);
            OpusInfo opus = (OpusInfo) f.get(v);
            return opus == null ? -1 : opus.getId();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void recommendAndHotListsShowAPublishedOpus() throws Exception {
        register("13800000801", "pw");
        OpusInfo opus = publish(-1, "旅行");
        // The best-video grid keeps an even number of tiles.
        publish(-1, "美食");

        HotFragment hot = show(new HotFragment());
        waitFor(() -> find(hot.getView(), TopicCardView.class, opus.getId()) != null);
        TopicCardView card = find(hot.getView(), TopicCardView.class, opus.getId());
        assertEquals("旅行", ((TextView) card.findViewById(R.id.topic_name)).getText().toString());

        RecommendFragment recommend = show(new RecommendFragment());
        waitFor(() -> find(recommend.getView(), BestVideoItem.class, opus.getId()) != null);
        assertEquals(View.VISIBLE, recommend.bestVideoContainer.getVisibility());
    }
}
