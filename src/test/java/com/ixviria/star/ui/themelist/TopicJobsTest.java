/*
 * Drives the topic screens under Robolectric, with users, topics and opus made on the test server.
 * Pages that MainActivity's tabs normally host run alone in Host through show, which adds the
 * fragment and then calls its show, as the tabs do. openTopic keeps the topic page's controller in
 * opened so tests can take it through lifecycle steps. call turns a data-layer request into a
 * blocking call that returns its data or throws its error on the test thread. The tests cover the
 * find grid, the rewarding and topic tabs, the reward topic form, past reward videos, the topic
 * page with its rank, chat and sharing, and ended reward topics.
 */
package com.ixviria.star.ui.themelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixviria.common.ViewIds;
import com.ixviria.common.activity.BaseFragment;
import com.ixviria.common.util.DisplayUtils;
import com.ixviria.star.R;
import com.ixviria.star.data.ServerTestBase;
import com.ixviria.star.data.bean.OpusInfo;
import com.ixviria.star.data.bean.OpusRankInfo;
import com.ixviria.star.data.bean.RewardTopicPayInfo;
import com.ixviria.star.data.bean.TopicInfo;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.ui.addmenu.SendTopicActivity;
import com.ixviria.star.ui.theme.ThemeFindFragment;
import com.ixviria.star.ui.theme.ThemeHistoryWorksActivity;
import com.ixviria.star.ui.theme.ThemeHotFragment;
import com.ixviria.star.ui.theme.ThemeListFragment;
import com.ixviria.star.ui.theme.ThemeNewFragment;
import com.ixviria.star.ui.theme.ThemeRewardingFragment;
import com.ixviria.star.ui.theme.ThemeRewardingActivity;
import com.ixviria.star.ui.theme.ThemeRichFragment;
import com.ixviria.star.ui.theme.ThemeTopicFragment;
import com.ixviria.star.videorecord.record.VideoRecordActivity;

import org.junit.Before;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMTextMessageBody;
import com.ixviria.star.im.IMManager;
import com.ixviria.star.im.IMChatActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.sharesdk.framework.ShareSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

/**
 * The find grid, the topic tabs, the topic page with its rank, and the reward result
 * pages, with topics and opus made on the server replacement.
 */
public class TopicJobsTest extends ServerTestBase {

    /** Holds one page the way MainActivity's tabs do: added, then shown. */
    public static class Host extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            // The frame takes the id one above android.R.id.content, so show adds pages to it and
            // not to the window's own content view.
            frame.setId(android.R.id.content + 1);
            setContentView(frame);
        }
    }

    @Before
    public void screen() {
        // Runs before every test so that DisplayUtils has the application before any page is
        // built.
        DisplayUtils.init(RuntimeEnvironment.getApplication());
    }

    static <T extends BaseFragment> T show(T page) {
        // Each call builds a new Host, so pages shown in one test never share an activity.
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // commitNow adds the fragment synchronously, and idling runs work posted during its
        // creation, so the view exists before show is called.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content + 1, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        page.show();
        return page;
    }

    /** The row view the list's adapter makes for this data position. */
    static View row(ListView list, int position) {
        // getView with a null convert view builds a new row outside the list; the position counts
        // data items, not header rows.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(position, null, list);
    }

    /** Taps the list's "load more" footer. */
    static void loadMore(ListView list) {
        ((View) list.findViewById(ViewIds.load_more).getParent()).performClick();
    }

    @Test
    public void findGridShowsTwoOpusPerRowAndLoadsTheNextPage() throws Exception {
        int author = register("13800000901", "pw");
        // Twenty-one opus give one full page of 20 and one opus for the next page.
        for (int i = 0; i < 21; i++) publish(-1, "风景");

        ThemeFindFragment find = show(new ThemeFindFragment());
        ListView list = (ListView) find.getView().findViewById(R.id.listView);
        waitFor(() -> find.opusList.size() == 20);
        // Two opus sit in each row, so 20 opus fill 10 rows; the count leaves out header and
        // footer views.
        assertEquals(10, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        loadMore(list);
        waitFor(() -> find.opusList.size() == 21);
        // The 21st opus starts an 11th row on its own.
        assertEquals(11, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        // A tile opens its opus, its avatar its author.
        View tile = ((ViewGroup) ((ViewGroup) row(list, 0)).getChildAt(0)).getChildAt(1);
        // The tile is child 1 of the first row's first child group, the row's second opus, so the
        // started opus id must be that of opusList.get(1).
        tile.performClick();
        Intent opus = shadowOf(find.getActivity()).getNextStartedActivity();
        assertEquals("com.ixviria.star.ui.square.OpusDetailActivity", opus.getComponent().getClassName());
        assertEquals(find.opusList.get(1).getId(), opus.getLongExtra("id", 0));
        tile.findViewById(R.id.head_icon).performClick();
        Intent user = shadowOf(find.getActivity()).getNextStartedActivity();
        assertEquals("com.ixviria.star.ui.user.UserDetailActivity", user.getComponent().getClassName());
        // All the opus came from one author, so any avatar leads to that user.
        assertEquals(author, user.getIntExtra("userId", 0));
    }

    /** Runs one data-layer request and returns its reply's data (TRUE when it carries none). */
    static Object call(Consumer<ResponseCallback> request) throws Exception {
        final Object[] got = new Object[1];
        request.accept(new ResponseCallback() {
            @Override
            public void onSuccess(ParseResult result) {
                // A success without data becomes TRUE, so waitFor can tell an empty success from
                // no reply yet.
                got[0] = result.getData() == null ? Boolean.TRUE : result.getData();
            }

            @Override
            public void onError(ParseResult result) {
                // A failure is stored and rethrown after the wait, so it fails the test on the
                // test thread.
                got[0] = new AssertionError("request failed: " + result.getMessage());
            }
        });
        waitFor(() -> got[0] != null);
        if (got[0] instanceof AssertionError) throw (AssertionError) got[0];
        return got[0];
    }

    /** A reward topic paid from the current user's balance, running; returns its id. */
    long rewardTopic(String name, int reward) throws Exception {
        // Funds the current user with exactly the reward before publishing, so the topic is paid
        // from that amount.
        server.addBalance(dm().getAccount().getUserId(), reward);
        return ((RewardTopicPayInfo) call(cb -> dm().getTopicRepository()
                .publishRewardTopic(0, cb, name, "说明" + name, reward, 1440, 99, true))).getId();
    }

    static List<String> names(List<TopicInfo> topics) {
        List<String> names = new ArrayList<String>();
        for (TopicInfo t : topics) names.add(t.getName());
        return names;
    }

    static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        // A missing child of the type fails the test, since the tab's fragment was never created.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The topic page as Navigator.openTopicDetail opens it. */
    ActivityController<ThemeDetailActivity> opened;

    /**
     * Each call replaces opened, so a later pause, resume or destroy acts on the latest page; the
     * wait ends once a fragment fills main_layout.
     */
    ThemeDetailActivity openTopic(long topicId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeDetailActivity.class).putExtra("id", topicId);
        opened = Robolectric.buildActivity(ThemeDetailActivity.class, intent).setup();
        ThemeDetailActivity activity = opened.get();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.main_layout) != null);
        return activity;
    }

    static List<Long> ids(List<OpusInfo> opuses) {
        List<Long> ids = new ArrayList<Long>();
        for (OpusInfo o : opuses) ids.add(o.getId());
        return ids;
    }

    @Test
    public void eachRewardingTabListsItsTopicsInItsOrder() throws Exception {
        register("13800000911", "pw");
        // The rewards 3000, 1000 and 2000 are published in the order big, small, middle, so the
        // three tabs below each give a different order.
        rewardTopic("大赏", 3000);
        long small = rewardTopic("小赏", 1000);
        rewardTopic("中赏", 2000);
        // An opus makes the small one the hottest.
        publish(small, "小赏");

        ThemeRewardingFragment rewarding = show(new ThemeRewardingFragment());
        ThemeListFragment rich = child(rewarding, ThemeRichFragment.class);
        // The rich tab orders by reward, highest first: 3000, 2000, 1000.
        waitFor(() -> rich.topics != null && names(rich.topics).equals(Arrays.asList("大赏", "中赏", "小赏")));
        // A row tells the time left, the 24 hours chosen.
        ListView richList = (ListView) rich.getView().findViewById(R.id.listView);
        View row = ((HeaderViewListAdapter) richList.getAdapter()).getWrappedAdapter().getView(0, null, richList);
        // The pattern accepts 23 hours and some minutes, or exactly 1 day 0 hours, so a few
        // seconds passing since publishing does not fail the check.
        assertTrue(((TextView) row.findViewById(R.id.time)).getText().toString().matches("离结束还有(23小时.*|1天0小时)"));

        rewarding.getView().findViewWithTag("1").performClick();
        ThemeListFragment hot = child(rewarding, ThemeHotFragment.class);
        // On the hot tab, 小赏, the only topic with an opus, comes first.
        waitFor(() -> hot.topics != null && names(hot.topics).equals(Arrays.asList("小赏", "中赏", "大赏")));

        rewarding.getView().findViewWithTag("2").performClick();
        ThemeListFragment newest = child(rewarding, ThemeNewFragment.class);
        // The newest tab lists 中赏, then 小赏, then 大赏, the reverse of the publishing order.
        waitFor(() -> newest.topics != null && names(newest.topics).equals(Arrays.asList("中赏", "小赏", "大赏")));
    }

    @Test
    public void theRewardingPageJoinsWithANewRewardTopicAndInvites() throws Exception {
        register("13800000913", "pw");
        ThemeRewardingActivity page = Robolectric.buildActivity(ThemeRewardingActivity.class).setup().get();
        page.findViewById(R.id.joinBtn).performClick();
        // The join button leads to SendTopicActivity, which is matched by name.
        assertEquals("com.ixviria.star.ui.addmenu.SendTopicActivity", shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        page.findViewById(R.id.invitationBtn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Item 0 of the platform list is picked and the looper idled so the share runs; the check
        // reads the url of the last share made through ShareSDK.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(String.valueOf(ShareSDK.getLastShare().get("url")).endsWith("topic/listRewardingTopic"));
    }

    @Test
    public void theRewardTopicFormListsTopicNamesAndPicksOneAtRandom() throws Exception {
        register("13800000914", "pw");
        publish(-1, "钓鱼");
        // The app's start loads the topic-name warehouse.
        call(cb -> dm().getTopicRepository().loadTopicWarehouse(0, cb));

        SendTopicActivity form = Robolectric.buildActivity(SendTopicActivity.class).setup().get();
        ListView names = (ListView) form.findViewById(R.id.topic_list);
        waitFor(() -> names.getAdapter() != null && names.getAdapter().getCount() > 0);
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < names.getAdapter().getCount(); i++) shown.add((String) names.getAdapter().getItem(i));
        // 钓鱼 comes from this test's opus; 美食 is not published here, so the list also holds names
        // that the server already had.
        assertTrue(shown.contains("钓鱼"));
        assertTrue(shown.contains("美食"));

        form.findViewById(R.id.random_topic).performClick();
        String title = ((TextView) form.findViewById(R.id.send_reward_title)).getText().toString();
        // The randomly picked title must be one of the listed names, and the title doubles as the
        // failure message.
        assertTrue(title, shown.contains(title));
    }

    @Test
    public void theTopicTabListsNormalTopicsHottestFirst() throws Exception {
        register("13800000915", "pw");
        publish(-1, "早餐");
        publish(-1, "晚餐");
        // Two opus under 晚餐 against one under 早餐 make 晚餐 the hotter topic.
        publish(-1, "晚餐");

        ThemeTopicFragment tab = show(new ThemeTopicFragment());
        ListView list = (ListView) tab.getView().findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        List<TopicInfo> shown = new ArrayList<TopicInfo>();
        // Items are read starting after the header rows, so the positions match the adapter's own.
        for (int i = list.getHeaderViewsCount(); i < list.getHeaderViewsCount() + 2; i++) shown.add((TopicInfo) list.getAdapter().getItem(i));
        assertEquals(Arrays.asList("晚餐", "早餐"), names(shown));

        // Tapping a row opens its topic.
        list.performItemClick(row(list, 1), list.getHeaderViewsCount() + 1, 0);
        // The click passed the second data row at its position after the headers, so the started
        // topic must be shown.get(1), 早餐.
        Intent open = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(ThemeDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(shown.get(1).getId(), open.getLongExtra("id", 0));
    }

    @Test
    public void pastRewardVideosListTheOpusOfRewardTopics() throws Exception {
        register("13800000917", "pw");
        long topicId = rewardTopic("往期", 1000);
        OpusInfo first = publish(topicId, "往期");
        OpusInfo second = publish(topicId, "往期");
        // An opus outside any reward topic must not appear among the past reward videos.
        publish(-1, "不是悬赏");

        ThemeHistoryWorksActivity history = Robolectric.buildActivity(ThemeHistoryWorksActivity.class).setup().get();
        // Both opus of the reward topic are listed newest first, second before first.
        waitFor(() -> ids(history.works).equals(Arrays.asList(second.getId(), first.getId())));
        assertEquals(2, history.listView.getAdapter().getCount() - history.listView.getHeaderViewsCount() - history.listView.getFooterViewsCount());
    }

    @Test
    public void aTopicPageShowsItsHeaderAndItsOpusUnderAllHotAndFollowed() throws Exception {
        int followed = register("13800000921", "pw");
        OpusInfo mine = publish(-1, "街拍");
        register("13800000922", "pw");
        OpusInfo other = publish(-1, "街拍");
        // The second user follows the first user, who owns mine; other is the second user's own
        // opus.
        call(cb -> dm().getUserRepository().followUser(0, cb, followed));
        long topicId = mine.getTopicInfo().getId();

        ThemeDetailActivity activity = openTopic(topicId);
        ThemeListContainer page = (ThemeListContainer) activity.findViewById(R.id.themeListPage);
        // bannerLayout here is a TextView that holds the topic's name.
        assertEquals("街拍", ((TextView) page.findViewById(R.id.bannerLayout)).getText().toString());
        // A normal topic has three pages: all, hot and followed.
        assertEquals(3, page.getPageCount());
        List<Long> both = Arrays.asList(other.getId(), mine.getId());
        // Pages 0 and 1 both list the two opus, newest first.
        waitFor(() -> ids(((TopicListView) page.listViews.get(0)).opuses).equals(both));
        page.viewPager.setCurrentItem(1);
        waitFor(() -> ids(((TopicListView) page.listViews.get(1)).opuses).equals(both));
        page.viewPager.setCurrentItem(2);
        // The followed page lists only the followed user's opus.
        waitFor(() -> ids(((TopicListView) page.listViews.get(2)).opuses).equals(Arrays.asList(mine.getId())));
    }

    @Test
    public void joiningATopicRecordsAndTheRecordedVideoGoesToThePublishScreen() throws Exception {
        register("13800000925", "pw");
        long topicId = publish(-1, "跳舞").getTopicInfo().getId();
        ThemeDetailActivity activity = openTopic(topicId);
        // The join button is pressed only after the topic info has loaded.
        waitFor(() -> ((ThemeListContainer) activity.findViewById(R.id.themeListPage)).getTopicInfo() != null);

        activity.findViewById(R.id.joinBtn).performClick();
        // The first join shows how joining works; "got it" goes on to the recorder.
        activity.findViewById(R.id.topic_knows_bth).performClick();
        // The recorder is started with a result_action extra, the action the topic page listens on
        // for the result.
        Intent record = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoRecordActivity.class.getName(), record.getComponent().getClassName());

        // The recorder's editor broadcasts the finished video to the action it was given.
        activity.sendBroadcast(new Intent(record.getStringExtra("result_action")).setPackage(activity.getPackageName())
                .putExtra("thumb", "/sdcard/t.jpg").putExtra("video", "/sdcard/v.mp4"));
        // The broadcast is limited to the app's package, and the looper is idled so the page's
        // receiver runs and starts the publish screen.
        shadowOf(Looper.getMainLooper()).idle();
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.ixviria.star.ui.addmenu.SendOpusActivity", send.getComponent().getClassName());
        assertEquals("/sdcard/v.mp4", send.getStringExtra("video"));
        // The publish screen gets the recorded video path and the topic as a serializable extra.
        assertEquals(topicId, ((TopicInfo) send.getSerializableExtra("topic")).getId());

    }

    @Test
    public void invitingFromATopicPageSharesTheTopicsLink() throws Exception {
        register("13800000927", "pw");
        long topicId = publish(-1, "唱歌").getTopicInfo().getId();
        ThemeDetailActivity activity = openTopic(topicId);
        waitFor(() -> ((ThemeListContainer) activity.findViewById(R.id.themeListPage)).getTopicInfo() != null);

        activity.findViewById(R.id.invitationBtn).performClick();
        AlertDialog platforms = (AlertDialog) ShadowDialog.getLatestDialog();
        platforms.getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // A topic page's share link ends in topic/ followed by the topic id.
        assertTrue(String.valueOf(ShareSDK.getLastShare().get("url")).endsWith("topic/" + topicId));
    }

    @Test
    public void aRewardTopicShowsTheRankWithTheViewersEntryFirst() throws Exception {
        register("13800000931", "owner");
        // The owner's topic has a reward of 5000; a second user then publishes liked, and the
        // viewer registers last and stays the current user.
        long topicId = rewardTopic("最美笑脸", 5000);
        register("13800000932", "pw");
        OpusInfo liked = publish(topicId, "最美笑脸");
        int viewer = register("13800000933", "pw");
        // The viewer is in the topic's chat room before publishing to the topic.
        IMManager.getInstance().init2(RuntimeEnvironment.getApplication());
        // The chat screen is opened for the topic after init2, and the wait ends once the chatroom
        // manager knows the topic's room.
        Robolectric.buildActivity(IMChatActivity.class, new Intent().putExtra("topicId", topicId)).setup();
        waitFor(() -> dm().getChatroomManager().findChatroomByTopicId(topicId) != null);
        publish(topicId, "最美笑脸");
        // The viewer praises liked, and the rank below then gives liked rank index 1.
        call(cb -> dm().getOpusListManager().praiseOpus(0, cb, liked.getId()));

        ThemeDetailActivity activity = openTopic(topicId);
        ThemeListContainer page = (ThemeListContainer) activity.findViewById(R.id.themeListPage);
        // A reward topic has a fourth page, the rank.
        assertEquals(4, page.getPageCount());
        // The countdown runs from the topic's remaining time, the 24 hours chosen.
        TextView countdown = (TextView) page.findViewById(R.id.countdownText);
        waitFor(() -> countdown.getText().toString().startsWith("倒计时"));
        // The pattern accepts 23 hours or 1 day and more, allowing for the time that has passed
        // since the topic began.
        assertTrue(countdown.getText().toString(), countdown.getText().toString().matches("倒计时：(23时.*|1天 .*)"));
        // A reward topic has a chat room.
        activity.findViewById(R.id.chat_room_layout).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.ixviria.star.im.IMChatActivity", chat.getComponent().getClassName());
        assertEquals(topicId, chat.getLongExtra("topicId", 0));
        // The viewer's new opus is told to the room when the page shows.
        String imRoom = dm().getChatroomManager().findChatroomByTopicId(topicId).getImRoomId();
        // The message is looked for by its exact text in the room's group chat conversation.
        waitFor(() -> EMClient.getInstance().chatManager().getConversation(imRoom, EMConversation.EMConversationType.GroupChat)
                .getAllMessages().stream().anyMatch(m -> m.getBody() instanceof EMTextMessageBody
                        && "我刚刚拍完视频参加了悬赏".equals(((EMTextMessageBody) m.getBody()).getMessage())));
        page.viewPager.setCurrentItem(3);
        RankListView rank = (RankListView) page.listViews.get(3);
        // There are two entries, one for each opus in the topic.
        waitFor(() -> rank.rankList.size() == 2);
        OpusRankInfo first = rank.rankList.get(0);
        // The viewer's own entry comes first even though liked has rank index 1, as the second
        // entry shows.
        assertEquals(viewer, first.getUserInfo().getUserId());
        assertEquals(liked.getId(), rank.rankList.get(1).getOpusId());
        assertEquals(1, rank.rankList.get(1).getRankIndex());

        // Sorted by order of joining instead, the viewer's entry stays first.
        rank.headerView2.findViewById(R.id.user_order).performClick();
        assertEquals(viewer, rank.rankList.get(0).getUserInfo().getUserId());
        // In joining order the viewer came after liked's author, so its order index is 2, yet its
        // entry still leads.
        assertEquals(2, rank.rankList.get(0).getOrderIndex());

        // Coming back to the page binds the topic again without another rank page; a normal
        // topic's page opened next has its three.
        opened.pause().resume();
        // After pause and resume the page still has four list views, so binding the topic again
        // did not add a rank page.
        assertEquals(4, page.listViews.size());
        long normal = publish(-1, "日常").getTopicInfo().getId();
        // A normal topic opened afterwards in the same test still gets three pages.
        assertEquals(3, ((ThemeListContainer) openTopic(normal).findViewById(R.id.themeListPage)).getPageCount());
    }

    @Test
    public void aTopicPageLeftBeforeItsRankArrivesLeavesTheRankToTheNextPage() throws Exception {
        register("13800000936", "owner");
        long topicId = rewardTopic("最美雪景", 3000);
        register("13800000937", "pw");
        publish(topicId, "最美雪景");
        ThemeListContainer page = (ThemeListContainer) openTopic(topicId).findViewById(R.id.themeListPage);
        page.viewPager.setCurrentItem(3);
        // The page is destroyed right after switching to its rank page, before the rank can
        // arrive.
        opened.pause().stop().destroy();

        ThemeListContainer again = (ThemeListContainer) openTopic(topicId).findViewById(R.id.themeListPage);
        again.viewPager.setCurrentItem(3);
        RankListView rank = (RankListView) again.listViews.get(3);
        // The reopened page must still receive the topic's single rank entry.
        waitFor(() -> rank.rankList.size() == 1);
    }

    @Test
    public void anEndedRewardTopicShowsItsResultOrItsFailure() throws Exception {
        int owner = register("13800000941", "owner");
        long adoptedTopic = rewardTopic("最美晚霞", 2000);
        long failedTopic = rewardTopic("最美星空", 2000);
        register("13800000942", "pw");
        OpusInfo opus = publish(adoptedTopic, "最美晚霞");
        OpusInfo unadopted = publish(failedTopic, "最美星空");
        // Logging back in as the owner makes adoptOpus run for the topic's owner.
        login("13800000941", "owner");
        call(cb -> dm().getOpusListManager().adoptOpus(0, cb, opus.getId()));
        // Ending the second topic on the server with no adoption gives the failure case.
        server.endTopic(failedTopic);

        ThemeDetailActivity result = openTopic(adoptedTopic);
        // A topic with an adopted opus opens RewardResultListFragment in main_layout instead of
        // the list page.
        RewardResultListFragment results = (RewardResultListFragment) result.getSupportFragmentManager().findFragmentById(R.id.main_layout);
        waitFor(() -> ids(results.opuses).contains(opus.getId()));
        // The adopted opus comes first in the results.
        assertEquals(opus.getId(), results.opuses.get(0).getId());

        ThemeDetailActivity failed = openTopic(failedTopic);
        RewardFailFragment failure = (RewardFailFragment) failed.getSupportFragmentManager().findFragmentById(R.id.main_layout);
        // The failure page lists the topic's unadopted opus.
        waitFor(() -> ids(failure.opusList).equals(Arrays.asList(unadopted.getId())));
        // Opening both result pages leaves the owner logged in.
        assertEquals(owner, dm().getAccount().getUserId());
    }
}
