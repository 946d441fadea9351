/*
 * Checks RecommFollowActivity's batch follow using three recommended users and the user who acts.
 * The done button's label carries the number of selected users. The test waits for 3, unselects
 * one row, expects 2, and taps done. It then refreshes the acting user's followed list from the
 * server and expects exactly the two users still selected.
 */
package com.ixviria.star.ui.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixviria.star.R;
import com.ixviria.star.data.ServerTestBase;
import com.ixviria.star.data.bean.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Batch follow: the recommended users start selected; done follows the selected ones.
 */
public class RecommFollowActivityTest extends ServerTestBase {

    @Test
    public void doneFollowsTheSelectedRecommendedUsersOnly() throws Exception {
        int first = user("13800001031", "一号");
        int second = user("13800001032", "二号");
        int third = user("13800001033", "三号");
        // me is made last and is the id whose followed list is checked at the end; the three users
        // before it are the ones recommended.
        int me = user("13800001034", "小明");

        RecommFollowActivity activity = Robolectric.buildActivity(RecommFollowActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        final TextView done = (TextView) activity.findViewById(R.id.commitBtn);
        // The label reads 完成(3) once the three recommendations have loaded, all of them selected.
        waitFor(() -> "完成(3)".equals(done.getText().toString()));

        // Unselect the second user's row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        // Measuring and laying out at 480 by 2000 makes the ListView create the child rows
        // searched below.
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View select = list.getChildAt(i).findViewById(R.id.selectLayout);
            // Child i shows adapter item getFirstVisiblePosition() + i. Only the row of the second
            // user is tapped, which toggles its selection off; children without a select layout
            // are skipped.
            if (select != null && ((UserInfo) list.getAdapter().getItem(list.getFirstVisiblePosition() + i)).getUserId() == second) {
                select.performClick();
            }
        }
        assertEquals("完成(2)", done.getText().toString());

        done.performClick();
        // The followed list is read only after the screen has finished.
        waitFor(activity::isFinishing);
        Reply followed = new Reply();
        dm().getUserRepository().refreshFollowedUsers(0, followed, me);
        assertTrue(followed.await());
        Set<Integer> ids = new HashSet<Integer>();
        // Ids go into a set, so the comparison ignores order.
        for (UserInfo user : new ArrayList<UserInfo>(dm().getUserRepository().getFollowedUsers(0))) {
            ids.add(user.getUserId());
        }
        Set<Integer> expected = new HashSet<Integer>();
        expected.add(first);
        expected.add(third);
        assertEquals(expected, ids);
    }
}
