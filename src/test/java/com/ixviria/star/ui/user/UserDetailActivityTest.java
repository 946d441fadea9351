/*
 * Tests the user profile screen against the server: following from a profile and seeing both
 * contact lists change, a profile's four tabs, a second profile opened after a first, and paging
 * the fans list from its footer. Users and content come from the base class helpers user,
 * register, publish and login. openProfile and openContacts build the screens. contactRows finds a
 * page's adapter among the contact screen's fragments and returns null until that fragment has a
 * view, so the waits can keep polling it. Direct repository calls report through Reply, and each
 * test asserts that await() is true.
 */
package com.ixviria.star.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixviria.common.ViewIds;
import com.ixviria.star.R;
import com.ixviria.star.data.ServerTestBase;
import com.ixviria.star.data.bean.OpusInfo;
import com.ixviria.star.data.bean.RewardTopicPayInfo;
import com.ixviria.star.data.bean.UserInfo;
import com.ixviria.star.ui.contact.ContactActivity;
import com.ixviria.star.ui.contact.ContactFansFragment;
import com.ixviria.star.ui.contact.ContactFollowedFragment;

import org.junit.Test;

import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Profile jobs: following from a profile, the profile's four tabs.
 */
public class UserDetailActivityTest extends ServerTestBase {

    /**
     * The userId extra chooses whose profile opens.
     */
    private UserDetailActivity openProfile(int userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserDetailActivity.class);
        intent.putExtra("userId", userId);
        return Robolectric.buildActivity(UserDetailActivity.class, intent).setup().get();
    }

    /** Starts the contact screen; its page loads 50 ms after it resumes. */
    private static ContactActivity openContacts(Intent intent) {
        ContactActivity activity = Robolectric.buildActivity(ContactActivity.class, intent).setup().get();
        // Without this advance, the first wait would poll a page whose load has not yet started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return activity;
    }

    /** The rows of a contact page's list, without the list's own header and footer. */
    private static ListAdapter contactRows(ContactActivity activity, Class<?> page) {
        // Fragments with no view yet are skipped. The list's adapter is a HeaderViewListAdapter,
        // so unwrapping it gives counts and items that do not include the header and footer rows.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment) && fragment.getView() != null) {
                ListView list = (ListView) fragment.getView().findViewById(R.id.listview);
                return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
            }
        }
        return null;
    }

    @Test
    public void followingFromAProfileShowsInMyFollowedListAndTheirFansList() throws Exception {
        final int star = user("13800001001", "星星");
        final int me = user("13800001002", "小明");

        UserDetailActivity profile = openProfile(star);
        final UserInfoTitle title = (UserInfoTitle) profile.findViewById(R.id.title_layout);
        // The button reads +关注 only once the follow state has loaded; clicking it follows, and the
        // label becomes 已关注.
        waitFor(() -> "+关注".equals(title.rightButton.getText().toString()));
        assertEquals("星星", title.titleView.getText().toString());
        title.rightButton.performClick();
        waitFor(() -> "已关注".equals(title.rightButton.getText().toString()));

        // Their fans count opens their fans list.
        profile.findViewById(R.id.userdetail_fans_num).performClick();
        // The fans count starts ContactActivity for the star, and the test builds that screen from
        // the same intent.
        Intent fansIntent = shadowOf(profile).getNextStartedActivity();
        assertEquals(ContactActivity.class.getName(), fansIntent.getComponent().getClassName());
        final ContactActivity fans = openContacts(fansIntent);
        // The count must exceed zero because the page fills only after a reply; row 0 is the one
        // fan, me.
        waitFor(() -> contactRows(fans, ContactFansFragment.class) != null && contactRows(fans, ContactFansFragment.class).getCount() > 0);
        assertEquals(me, ((UserInfo) contactRows(fans, ContactFansFragment.class).getItem(0)).getUserId());

        // My followed list.
        Intent mine = new Intent(RuntimeEnvironment.getApplication(), ContactActivity.class);
        mine.putExtra("userId", me);
        // Index 1 selects the followed page here, which the lookup of ContactFollowedFragment
        // below depends on.
        mine.putExtra("index", 1);
        final ContactActivity followed = openContacts(mine);
        waitFor(() -> contactRows(followed, ContactFollowedFragment.class) != null && contactRows(followed, ContactFollowedFragment.class).getCount() > 0);
        assertEquals(star, ((UserInfo) contactRows(followed, ContactFollowedFragment.class).getItem(0)).getUserId());

        // After an unfollow, reloading the followed page tells its list that it is empty.
        Reply unfollow = new Reply();
        // The unfollow goes straight to the repository, so the open list still shows the star
        // until it reloads.
        dm().getUserRepository().cancelFollowUser(0, unfollow, star);
        assertTrue(unfollow.await());
        ListAdapter rows = contactRows(followed, ContactFollowedFragment.class);
        final boolean[] told = new boolean[1];
        // The observer is registered before the retry, so onChanged can only come from that
        // reload; a count of 0 then shows the list was told it is empty.
        rows.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                told[0] = true;
            }
        });
        for (Fragment fragment : followed.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ContactFollowedFragment) {
                ((ContactFollowedFragment) fragment).onRetry();
            }
        }
        waitFor(() -> told[0]);
        assertEquals(0, rows.getCount());
    }

    /** Publishes a reward topic paid from a balance the server gives, as the current user. */
    private long rewardTopic(int owner, String name) throws Exception {
        // 3000 is added and the balance refreshed before publishing, so that the 2000 reward can
        // be paid from it.
        server.addBalance(owner, 3000);
        refreshBalance();
        Reply topic = new Reply();
        dm().getTopicRepository().publishRewardTopic(0, topic, name, name, 2000, 1440, 99, true);
        assertTrue(topic.await());
        // The new topic's id is taken from the pay info in the reply.
        return ((RewardTopicPayInfo) topic.data()).getId();
    }

    @Test
    public void theFourTabsListTheUsersWorksOffersRewardedAndLikedOpus() throws Exception {
        // Order matters: the owner posts a topic and a travel work, then the star posts a topic,
        // publishes a work in the owner's topic and likes the owner's work. Finally the owner logs
        // back in and adopts that work. The star ends with one item on each tab.
        int owner = user("13800001011", "悬赏人");
        long ownersTopic = rewardTopic(owner, "最美日落");
        OpusInfo liked = publish(-1, "旅行");
        int star = user("13800001012", "星星");
        long offer = rewardTopic(star, "最美日出");
        OpusInfo work = publish(ownersTopic, "最美日落");
        Reply praise = new Reply();
        dm().getOpusListManager().praiseOpus(0, praise, liked.getId());
        assertTrue(praise.await());
        login("13800001011", "pw");
        Reply adopt = new Reply();
        dm().getOpusListManager().adoptOpus(0, adopt, work.getId());
        assertTrue(adopt.await());

        // The tab container is the pager's parent; its listViews hold one list per tab, in tab
        // order 0 to 3.
        UserDetailContainer profile = (UserDetailContainer) openProfile(star).findViewById(R.id.userdetail_base_pager).getParent();
        final UserOpusListView works = (UserOpusListView) profile.listViews.get(0);
        waitFor(() -> works.opusList.size() == 1);
        assertEquals(work.getId(), works.opusList.get(0).getId());

        // Tabs are found by the tag strings 1 to 3, and clicking one brings up that tab's list,
        // which is then waited on.
        profile.tabsView.findViewWithTag("1").performClick();
        final UserOfferListView offers = (UserOfferListView) profile.listViews.get(1);
        waitFor(() -> offers.offers.size() == 1);
        assertEquals(offer, offers.offers.get(0).getId());

        profile.tabsView.findViewWithTag("2").performClick();
        final UserOfferToMeListView rewarded = (UserOfferToMeListView) profile.listViews.get(2);
        waitFor(() -> rewarded.rewards.size() == 1);
        assertEquals(work.getId(), rewarded.rewards.get(0).getId());

        profile.tabsView.findViewWithTag("3").performClick();
        final UserListViewLike likes = (UserListViewLike) profile.listViews.get(3);
        waitFor(() -> likes.likes.size() == 1);
        assertEquals(liked.getId(), likes.likes.get(0).getId());
    }

    @Test
    public void aProfileOpenedFromAProfileShowsItsOwnUserAndWorks() throws Exception {
        int first = user("13800001041", "一号");
        final OpusInfo firstWork = publish(-1, "旅行");
        int second = user("13800001042", "二号");
        final OpusInfo secondWork = publish(-1, "美食");
        // As in the follow test, the user made last is the one viewing both profiles.
        user("13800001043", "小明");

        UserDetailActivity firstProfile = openProfile(first);
        final UserOpusListView firstWorks = (UserOpusListView) ((UserDetailContainer) firstProfile.findViewById(R.id.userdetail_base_pager).getParent()).listViews.get(0);
        waitFor(() -> firstWorks.opusList.size() == 1 && firstWorks.opusList.get(0).getId() == firstWork.getId());

        UserDetailActivity secondProfile = openProfile(second);
        final UserInfoTitle title = (UserInfoTitle) secondProfile.findViewById(R.id.title_layout);
        final UserOpusListView secondWorks = (UserOpusListView) ((UserDetailContainer) secondProfile.findViewById(R.id.userdetail_base_pager).getParent()).listViews.get(0);
        waitFor(() -> "二号".equals(title.titleView.getText().toString()));
        waitFor(() -> secondWorks.opusList.size() == 1);
        assertEquals(secondWork.getId(), secondWorks.opusList.get(0).getId());
    }

    @Test
    public void theFansListLoadsItsNextPageFromTheFooter() throws Exception {
        int star = register("13800001060", "pw");
        // 21 new accounts each follow the star. Numbers 1 to 9 get a leading zero, so the phone
        // numbers run from 13800001101 to 13800001121.
        for (int i = 1; i <= 21; i++) {
            register("138000011" + (i < 10 ? "0" : "") + i, "pw");
            Reply follow = new Reply();
            dm().getUserRepository().followUser(0, follow, star);
            assertTrue(follow.await());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactActivity.class);
        intent.putExtra("userId", star);
        final ContactActivity fans = openContacts(intent);
        // The first page shows 20 rows, so one fan is left for the next page.
        waitFor(() -> contactRows(fans, ContactFansFragment.class) != null && contactRows(fans, ContactFansFragment.class).getCount() == 20);

        // load_more can sit inside the clickable footer, so the loop climbs parents until it
        // reaches a view with a click listener.
        View footer = fans.findViewById(ViewIds.load_more);
        while (!footer.hasOnClickListeners()) footer = (View) footer.getParent();
        footer.performClick();
        // The click appends the remaining fan, making 21 rows.
        waitFor(() -> contactRows(fans, ContactFansFragment.class).getCount() == 21);
    }
}
