/*
 * Drives Main's Square tab under Robolectric against the test server and holds helpers that
 * OpusDetailJobsTest reuses. square starts a MainActivity, takes the Square tab as the parent of
 * the ViewPager around the best-video container, and switches pages by tag. Every controller goes
 * into a static list that closeMains tears down after each test. run advances the main looper's
 * clock in 50 ms steps while polling, started drains recorded activity starts for one class, and
 * find walks the view tree for a view bound to an opus. serverOpus and rewardTopic go straight
 * through TopicRequests.
 */
package com.ixviria.star.ui.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.a.a.d.d.a.j;
import com.ixviria.common.ViewIds;
import com.ixviria.star.R;
import com.ixviria.star.StarApplication;
import com.ixviria.star.component.video.SingleMediaPlayer3;
import com.ixviria.star.data.ServerTestBase;
import com.ixviria.star.data.api.TopicRequests;
import com.ixviria.star.data.bean.OpusInfo;
import com.ixviria.star.data.bean.RewardTopicPayInfo;
import com.ixviria.star.ui.addmenu.BannerAdapter;
import com.ixviria.star.ui.carditem.TopicCardView;
import com.ixviria.star.ui.main.MainActivity;
import com.ixviria.star.ui.page.RecommFollowActivity;
import com.ixviria.star.ui.square.recommend.BestVideoItem;
import com.ixviria.star.ui.square.recommend.VideoRefreshListView;
import com.ixviria.star.ui.theme.ThemeRewardingActivity;
import com.ixviria.star.ui.themelist.ThemeDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The recommend and hot pages of Main's Square tab and the card's actions, with data
 * published on the server replacement.
 */
@Config(application = StarApplication.class)
public class SquareJobsTest extends ServerTestBase {

    /**
     * Static so that the static helpers can record controllers and OpusDetailJobsTest's cleanup
     * can close them; it holds every main screen that square started and that has not yet been
     * closed.
     */
    private static final List<ActivityController<MainActivity>> mains = new ArrayList<ActivityController<MainActivity>>();

    /** Closes the main screens a test started, so that the next test's app starts without one. */
    @After
    public void closeMain() {
        closeMains();
    }

    static void closeMains() {
        // Each controller goes through pause, stop and destroy, as leaving the screen would, and
        // the list is then emptied so the next test starts with none.
        for (ActivityController<MainActivity> main : mains) main.pause().stop().destroy();
        mains.clear();
    }

    /**
     * Starts the main screen, whose first tab is Square, and opens its page (0 recommend, 1 hot)
     * through the Square tab's strip; returns the Square tab's view.
     */
    static View square(int page) throws Exception {
        // Every call builds a fresh MainActivity, so two calls in one test leave two screens open
        // until cleanup.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        mains.add(controller);
        MainActivity main = controller.get();
        View decor = main.getWindow().getDecorView();
        // The container may appear only after the clock moves, hence run rather than a single
        // lookup.
        run(() -> decor.findViewById(R.id.bestvideo_container) != null);
        // From the container the loop climbs to the nearest ViewPager ancestor, and that pager's
        // parent is taken as the Square tab's view.
        View pager = decor.findViewById(R.id.bestvideo_container);
        while (!(pager instanceof ViewPager)) pager = (View) pager.getParent();
        View square = (View) pager.getParent();
        // Page tabs carry their index as a string tag, so page 1 taps the view tagged "1"; page 0
        // needs no tap.
        if (page != 0) square.findViewById(R.id.fragment_tabs).findViewWithTag(String.valueOf(page)).performClick();
        return square;
    }

    /** Lets the app run, its clock moving on, until the condition holds. */
    static void run(Condition condition) throws Exception {
        waitFor(() -> {
            // Each poll moves the main looper's clock 50 ms, so delayed posts get to run between
            // checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.holds();
        });
    }

    /** Lets the app run until it starts the named activity; returns the starting intent. */
    static Intent started(String activity) throws Exception {
        final Intent[] started = new Intent[1];
        run(() -> {
            Intent next;
            // Every recorded start is drained on each poll and the last one for the class is kept;
            // starts for other activities are discarded.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (activity.equals(next.getComponent().getClassName())) started[0] = next;
            }
            return started[0] != null;
        });
        return started[0];
    }

    /** The first view of the type showing this opus (any opus id, -1, for other views). */
    static <T extends View> T find(View root, Class<T> type, long opusId) {
        // The search is depth first, checking the root before its children in order, so the first
        // match in layout order wins; an opusId of -1 matches any view of the type without reading
        // its opus.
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
            // getDeclaredField looks only at the view's own class, under the field name opus for
            // TopicCardView and opusInfo for other views. A missing field becomes an
            // AssertionError, and an unbound view reports -1, so it never matches a real id.
            java.lang.reflect.Field f = v.getClass().getDeclaredField(v instanceof TopicCardView ? "opus" : "opusInfo");
            f.setAccessible(true);
            OpusInfo opus = (OpusInfo) f.get(v);
            return opus == null ? -1 : opus.getId();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The registered user puts up a running reward topic, paid from the balance; returns its id. */
    static long rewardTopic(int owner, String name) throws Exception {
        Reply added = new Reply();
        // The session is the current account's, while owner is passed separately; callers pass the
        // id of the user who just registered.
        TopicRequests.addRewardTopic(0, added, dm().getAccount().getSessionId(), owner, name, "拍一段" + name, 500, 24, 99, true);
        assertTrue(added.await());
        // A successful reply carries a RewardTopicPayInfo, whose id is the new topic's.
        return ((RewardTopicPayInfo) added.data()).getId();
    }

    @Test
    public void aRunningRewardTopicShowsInTheBannerAndTheRewardingSection() throws Exception {
        int owner = register("13800000806", "pw");
        // The balance is funded before the topic is created, because the topic is paid from it.
        server.addBalance(owner, 1000);
        rewardTopic(owner, "最美夕阳");

        View recommend = square(0);
        View rewarding = recommend.findViewById(R.id.rewarding_container);
        run(() -> rewarding.getVisibility() == View.VISIBLE
                && recommend.findViewById(R.id.bannerLayout).getVisibility() == View.VISIBLE);
        // A getRealCount of 1 shows that the banner holds exactly the one running topic.
        assertEquals(1, ((BannerAdapter) ((ViewPager) recommend.findViewById(R.id.banner)).getAdapter()).getRealCount());
        // The banner shows the topic's picture, asked in the banner's size.
        ImageView picture = (ImageView) recommend.findViewById(R.id.banner).findViewById(R.id.image);
        run(() -> picture.getDrawable() instanceof j);
        assertEquals(640, ((j) picture.getDrawable()).b().getWidth());
        assertTrue(((TextView) rewarding.findViewById(R.id.topicName)).getText().toString().contains("最美夕阳"));
        rewarding.findViewById(R.id.moreBtn).performClick();
        started(ThemeRewardingActivity.class.getName());
    }

    /** The opus as the server now tells it, or null when the server no longer has it. */
    static OpusInfo serverOpus(long opusId) throws Exception {
        Reply got = new Reply();
        TopicRequests.getOpusInfo(0, got, dm().getAccount().getSessionId(), dm().getAccount().getUserId(), opusId, 0, 0);
        // await reports whether the request succeeded; a failure, as for a deleted opus, yields
        // null.
        return got.await() ? (OpusInfo) got.data() : null;
    }

    @Test
    public void recommendAndHotListsShowAPublishedOpus() throws Exception {
        register("13800000801", "pw");
        // The best-video grid keeps an even number of tiles; the newest opus comes first on hot.
        publish(-1, "美食");
        OpusInfo opus = publish(-1, "旅行");

        View recommend = square(0);
        // The recommend page counts as ready once the opus has a best-video tile and the topic
        // info section shows.
        run(() -> find(recommend, BestVideoItem.class, opus.getId()) != null
                && recommend.findViewById(R.id.topicinfo_container).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, recommend.findViewById(R.id.bestvideo_container).getVisibility());
        // Sections with nothing to show stay hidden: no reward topic runs, no opus was rewarded.
        assertEquals(View.GONE, recommend.findViewById(R.id.rewarding_container).getVisibility());
        assertEquals(View.GONE, recommend.findViewById(R.id.reawarded_container).getVisibility());

        // A second main screen is started for the hot page; both stay open until cleanup.
        View hot = square(1);
        run(() -> find(hot, TopicCardView.class, opus.getId()) != null);
        TopicCardView card = find(hot, TopicCardView.class, opus.getId());
        assertEquals("旅行", ((TextView) card.findViewById(R.id.topic_name)).getText().toString());
    }

    @Test
    public void anEmptyHotPageOffersPeopleToFollow() throws Exception {
        register("13800000810", "pw");
        View hot = square(1);
        View offer = hot.findViewById(R.id.handleLayout);
        run(() -> offer.getVisibility() == View.VISIBLE);

        offer.findViewById(R.id.handleBtn).performClick();
        started(RecommFollowActivity.class.getName());
    }

    @Test
    public void theHotPageLoadsItsNextPageFromTheFooter() throws Exception {
        register("13800000809", "pw");
        // Twenty-one opus are one more than the hot page's first page of 20, so the footer tap
        // must bring the count to 21.
        for (int i = 0; i < 21; i++) publish(-1, "风景");
        View hot = square(1);
        ListView list = find(hot, VideoRefreshListView.class, -1);
        // The wrapped adapter counts cards only, without the list's header and footer views.
        ListAdapter cards = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        run(() -> cards.getCount() == 20);

        ((View) list.findViewById(ViewIds.load_more).getParent()).performClick();
        run(() -> cards.getCount() == 21);
    }

    @Test
    public void praiseOnACardChangesItsCountOnTheServerAndOnScreen() throws Exception {
        register("13800000802", "author");
        OpusInfo opus = publish(-1, "萌宠");
        // Registering the fan second makes the fan the current user, praising the author's opus.
        register("13800000803", "fan");
        View hot = square(1);
        run(() -> find(hot, TopicCardView.class, opus.getId()) != null);
        TopicCardView card = find(hot, TopicCardView.class, opus.getId());
        TextView count = (TextView) card.findViewById(R.id.praise_num);
        assertEquals("0", count.getText().toString());

        card.findViewById(R.id.praise_layout).performClick();
        // The test waits for the screen to update first, then reads the server's count and praised
        // flag back.
        run(() -> "1".equals(count.getText().toString()));
        OpusInfo onServer = serverOpus(opus.getId());
        assertEquals(1, onServer.getPraiseNum());
        assertTrue(onServer.beenPraised());
    }

    @Test
    public void aGuestsPraiseOpensLoginAndLeavesTheCount() throws Exception {
        register("13800000805", "author");
        OpusInfo opus = publish(-1, "萌宠");
        // With the account cleared, the app runs as a guest.
        dm().clearAccount();
        View hot = square(1);
        run(() -> find(hot, TopicCardView.class, opus.getId()) != null);

        find(hot, TopicCardView.class, opus.getId()).findViewById(R.id.praise_layout).performClick();
        // The login screen is matched by its class name, since the guest's tap starts it instead
        // of praising.
        started("com.ixviria.star.ui.login.QuickLoginActivity");
        // The server count stays 0, so the guest's tap sent no praise.
        assertEquals(0, serverOpus(opus.getId()).getPraiseNum());
    }

    @Test
    public void adoptingOnACardOutsideTheTopicScreenOpensTheTopic() throws Exception {
        int owner = register("13800000807", "owner");
        // The owner's balance pays for the topic, another user publishes an opus to it, and the
        // owner logs back in so the card shows that opus to the topic's owner.
        server.addBalance(owner, 1000);
        long topicId = rewardTopic(owner, "晚霞");
        register("13800000808", "author");
        OpusInfo opus = publish(topicId, "晚霞");
        login("13800000807", "owner");
        View hot = square(1);
        run(() -> find(hot, TopicCardView.class, opus.getId()) != null);

        View adopt = find(hot, TopicCardView.class, opus.getId()).findViewById(R.id.btn_use);
        // Adopting from a card outside the topic screen must both open that topic and record the
        // adoption on the server.
        assertEquals(View.VISIBLE, adopt.getVisibility());
        adopt.performClick();
        assertEquals(topicId, started(ThemeDetailActivity.class.getName()).getLongExtra("id", 0));
        assertTrue(serverOpus(opus.getId()).beenAdopted());
    }

    @Test
    public void theCardsPlayStartsThePlayerOnTheOpusVideoUrl() throws Exception {
        register("13800000804", "pw");
        OpusInfo opus = publish(-1, "日常");
        final List<DataSource> opened = new ArrayList<DataSource>();
        // Every data source the player opens is recorded, and each reports a 1000 ms duration with
        // no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            opened.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        View hot = square(1);
        run(() -> find(hot, TopicCardView.class, opus.getId()) != null);
        TopicCardView card = find(hot, TopicCardView.class, opus.getId());

        card.findViewById(R.id.playicon).performClick();
        // The device hands the new video surface over once the view is drawn.
        TextureView texture = find(card, TextureView.class, -1);
        assertNotNull(texture);
        // Nothing is drawn in the test, so the listener is handed a new SurfaceTexture directly.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        run(SingleMediaPlayer3::isCurrentPlaying);
        // Exactly one source was opened, the opus's own getVedioUrl, so no other video was started
        // first.
        assertEquals(Arrays.asList(DataSource.toDataSource(opus.getVedioUrl())), opened);
    }
}
