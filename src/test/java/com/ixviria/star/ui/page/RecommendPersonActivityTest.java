/*
 * Checks RecommendPersonActivity. The first recommended row's follow button follows that user and
 * a second tap unfollows, and each change is confirmed both on the row's UserInfo and by
 * refreshing the followed users from the server. The search bar must then start
 * SearchPersonActivity. followedCount reloads the followed list for a user id and returns its
 * size.
 */
package com.ixviria.star.ui.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.ixviria.star.R;
import com.ixviria.star.data.ServerTestBase;
import com.ixviria.star.data.bean.UserInfo;
import com.ixviria.star.ui.searchPerson.SearchPersonActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Add friends: a row's follow toggle follows and unfollows; the search bar opens search.
 */
public class RecommendPersonActivityTest extends ServerTestBase {

    /**
     * Reads the size only after the refresh reply has succeeded, so it reflects the server's list.
     */
    private static int followedCount(int userId) throws Exception {
        Reply followed = new Reply();
        dm().getUserRepository().refreshFollowedUsers(0, followed, userId);
        assertTrue(followed.await());
        return dm().getUserRepository().getFollowedUsers(0).size();
    }

    @Test
    public void theRowToggleFollowsAndUnfollowsAndTheSearchBarOpensSearch() throws Exception {
        final int star = user("13800001051", "星星");
        int me = user("13800001052", "小明");

        RecommendPersonActivity activity = Robolectric.buildActivity(RecommendPersonActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() > 0);
        // Lays the list out so that child 0 exists and its follow button can be clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        final UserInfo row = (UserInfo) list.getAdapter().getItem(0);
        // The first recommendation must be star, the only other user made here.
        assertEquals(star, row.getUserId());
        View follow = list.getChildAt(0).findViewById(R.id.followBtn);

        follow.performClick();
        // The row's UserInfo flips once the follow reply arrives; the server count is checked only
        // after that.
        waitFor(row::beenFollowed);
        assertEquals(1, followedCount(me));
        follow.performClick();
        waitFor(() -> !row.beenFollowed());
        assertEquals(0, followedCount(me));

        activity.findViewById(R.id.toSearch).performClick();
        assertEquals(SearchPersonActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
