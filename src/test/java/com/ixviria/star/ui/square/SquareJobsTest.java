package com.ixviria.star.ui.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixviria.common.activity.BaseFragment;
import com.ixviria.common.util.DisplayUtils;
import com.ixviria.star.R;
import com.ixviria.star.component.video.SingleMediaPlayer3;
import com.ixviria.star.data.ServerTestBase;
import com.ixviria.star.data.api.TopicRequests;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.bean.OpusInfo;
import com.ixviria.star.ui.carditem.TopicCardView;
import com.ixviria.star.ui.square.recommend.BestVideoItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

    /** The first view of the type showing this opus (any opus id, -1, for other views). */
    static <T extends View> T find(View root, Class<T> type, long opusId) {
        if (type.isInstance(root) && (opusId == -1 || opusOf(root) == opusId)) return type.cast(root);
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
    public void aRunningRewardTopicShowsInTheBannerAndTheRewardingSection() throws Exception {
        int owner = register("13800000806", "pw");
        server.addBalance(owner, 1000);
        final boolean[] added = new boolean[1];
        TopicRequests.addRewardTopic(0, new ResponseCallback() {
            @Override
            public void onSuccess(ParseResult result) {
                added[0] = true;
            }

            @Override
            public void onError(ParseResult result) {
            }
        }, dm().getAccount().getSessionId(), owner, "最美夕阳", "拍一段夕阳", 500, 24, 99, true);
        waitFor(() -> added[0]);

        RecommendFragment recommend = show(new RecommendFragment());
        waitFor(() -> recommend.rewardingContainer.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, recommend.bannerLayout.getVisibility());
        assertEquals(1, recommend.bannerAdapter.getRealCount());
        assertTrue(((TextView) recommend.rewardingContainer.findViewById(R.id.topicName)).getText().toString()
                .contains("最美夕阳"));
    }

    /** The opus as the server now tells it, or null when the server no longer has it. */
    static OpusInfo serverOpus(long opusId) throws Exception {
        final Object[] got = new Object[1];
        TopicRequests.getOpusInfo(0, new ResponseCallback() {
            @Override
            public void onSuccess(ParseResult result) {
                got[0] = result.getData();
            }

            @Override
            public void onError(ParseResult result) {
                got[0] = result;
            }
        }, dm().getAccount().getSessionId(), dm().getAccount().getUserId(), opusId, 0, 0);
        waitFor(() -> got[0] != null);
        return got[0] instanceof OpusInfo ? (OpusInfo) got[0] : null;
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
        waitFor(() -> find(recommend.getView(), BestVideoItem.class, opus.getId()) != null
                && recommend.topicContainer.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, recommend.bestVideoContainer.getVisibility());
        // Sections with nothing to show stay hidden: no reward topic runs, no opus was rewarded.
        assertEquals(View.GONE, recommend.rewardingContainer.getVisibility());
        assertEquals(View.GONE, recommend.rewardedContainer.getVisibility());
        assertEquals(View.VISIBLE, recommend.topicContainer.getVisibility());
    }

    @Test
    public void praiseOnACardChangesItsCountOnTheServerAndOnScreen() throws Exception {
        register("13800000802", "author");
        OpusInfo opus = publish(-1, "萌宠");
        register("13800000803", "fan");
        HotFragment hot = show(new HotFragment());
        waitFor(() -> find(hot.getView(), TopicCardView.class, opus.getId()) != null);
        TopicCardView card = find(hot.getView(), TopicCardView.class, opus.getId());
        TextView count = (TextView) card.findViewById(R.id.praise_num);
        assertEquals("0", count.getText().toString());

        card.findViewById(R.id.praise_layout).performClick();
        waitFor(() -> "1".equals(count.getText().toString()));
        OpusInfo onServer = serverOpus(opus.getId());
        assertEquals(1, onServer.getPraiseNum());
        assertTrue(onServer.beenPraised());
    }

    @Test
    public void aGuestsPraiseOpensLoginAndLeavesTheCount() throws Exception {
        register("13800000805", "author");
        OpusInfo opus = publish(-1, "萌宠");
        dm().clearAccount();
        HotFragment hot = show(new HotFragment());
        waitFor(() -> find(hot.getView(), TopicCardView.class, opus.getId()) != null);

        find(hot.getView(), TopicCardView.class, opus.getId()).findViewById(R.id.praise_layout).performClick();
        Intent login = shadowOf(hot.getActivity()).getNextStartedActivity();
        assertEquals("com.ixviria.star.ui.login.QuickLoginActivity", login.getComponent().getClassName());
        assertEquals(0, serverOpus(opus.getId()).getPraiseNum());
    }

    @Test
    public void theCardsPlayStartsThePlayerOnTheOpusVideoUrl() throws Exception {
        register("13800000804", "pw");
        OpusInfo opus = publish(-1, "日常");
        final List<DataSource> opened = new ArrayList<DataSource>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            opened.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        HotFragment hot = show(new HotFragment());
        waitFor(() -> find(hot.getView(), TopicCardView.class, opus.getId()) != null);
        TopicCardView card = find(hot.getView(), TopicCardView.class, opus.getId());

        card.findViewById(R.id.playicon).performClick();
        // The device hands the new video surface over once the view is drawn.
        TextureView texture = find(card, TextureView.class, -1);
        assertNotNull(texture);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        waitFor(SingleMediaPlayer3::isCurrentPlaying);
        assertEquals(Arrays.asList(DataSource.toDataSource(opus.getVedioUrl())), opened);
    }
}
