/*
 * Exercises the message manager's unread counts and the message screens between two accounts on
 * ServerTestBase's server. The first test has a fan praise and then comment on the author's opus.
 * It checks that the comment raises the comment count, shows in MessageGroupActivity and
 * MessageActivity, and opens the opus when tapped, and that reading clears the count both locally
 * and on the server. The second test posts 25 comments and checks that the list shows 20 and loads
 * the rest from its footer. Every change of account goes through switchTo, and the helpers pick
 * comment messages out of the adapter's rows.
 */
package com.ixviria.star.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixviria.star.R;
import com.ixviria.star.StartApp;
import com.ixviria.star.data.ServerTestBase;
import com.ixviria.star.data.bean.MessageBaseInfo;
import com.ixviria.star.data.bean.OpusInfo;
import com.ixviria.star.ui.square.OpusDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Messages: what other users did reaches a user's unread counts and message lists.
 */
public class MessageJobsTest extends ServerTestBase {

    @Test
    public void aCommentOnMyOpusShowsAsUnreadAndInMyCommentMessagesAndReadingClearsTheCount() throws Exception {
        register("13800001101", "author");
        OpusInfo opus = publish(-1, "街拍");
        register("13800001102", "fan");
        Reply praise = new Reply();
        dm().getOpusListManager().praiseOpus(0, praise, opus.getId());
        assertTrue(praise.await());
        // The author's first count takes what is there as read.
        switchTo("13800001101", "author");
        // Count type 2 moves with the praise and type 1 with the comment, as the waits show.
        // Waiting here makes sure the praise is counted before the comment is sent.
        waitFor(() -> dm().getMessageManager().getUnreadCount(2) == 1);

        switchTo("13800001102", "fan");
        Reply comment = new Reply();
        dm().getOpusListManager().commentOpus(0, comment, opus.getId(), "拍得真好");
        assertTrue(comment.await());
        switchTo("13800001101", "author");
        // Only the new comment is unread under type 1; the praise does not count here.
        waitFor(() -> dm().getMessageManager().getUnreadCount(1) == 1);

        ActivityController<MessageGroupActivity> group = Robolectric.buildActivity(MessageGroupActivity.class).setup();
        TextView commentCount = (TextView) group.get().findViewById(R.id.message_item_comment_unread_num);
        assertEquals(View.VISIBLE, commentCount.getVisibility());
        assertEquals("1", commentCount.getText().toString());

        group.get().findViewById(R.id.message_item_comment).performClick();
        Intent started = shadowOf(group.get()).getNextStartedActivity();
        // The comment row opens MessageActivity with type 1, the same type the count above uses.
        assertEquals(1, started.getIntExtra("type", -1));
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, started).setup().get();
        ListView list = (ListView) messages.findViewById(R.id.message_list);
        // The list fills after an asynchronous load, so the test waits for a comment row instead
        // of reading it at once.
        waitFor(() -> commentRow(list) != null);
        assertEquals("拍得真好", ((TextView) commentRow(list).findViewById(R.id.item_message)).getText().toString());
        // A tap on it opens the opus.
        list.performItemClick(commentRow(list), commentPosition(list), 0);
        // settle gets a null activity here and still returns the intent that the tap started.
        Intent detail = StartApp.settle(null, 5000);
        assertEquals(OpusDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(opus.getId(), detail.getLongExtra("id", 0));

        // Opening the list has already cleared count 1 in the manager, before any new fetch.
        assertEquals(0, dm().getMessageManager().getUnreadCount(1));
        // The group screen hides the badge only after it passes through pause and resume.
        group.pause().resume();
        assertEquals(View.INVISIBLE, commentCount.getVisibility());
        Reply count = new Reply();
        // waitFor retries until the fetch is accepted. The fresh count must also be 0, which shows
        // the read was recorded on the server and not only locally.
        waitFor(() -> dm().getMessageManager().fetchUnreadCount(0, count));
        assertTrue(count.await());
        assertEquals(0, dm().getMessageManager().getUnreadCount(1));
    }

    @Test
    public void withNothingUnreadTheHistoryShowsAndLoadsMoreFromTheFooter() throws Exception {
        register("13800001103", "author");
        OpusInfo opus = publish(-1, "涂鸦");
        register("13800001104", "fan");
        for (int i = 1; i <= 25; i++) {
            Reply comment = new Reply();
            dm().getOpusListManager().commentOpus(0, comment, opus.getId(), "第" + i + "条");
            assertTrue(comment.await());
        }
        // The author's first count takes all 25 as read.
        switchTo("13800001103", "author");
        waitFor(() -> dm().getMessageManager().getUnreadCount(1) == 25);

        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, new Intent().putExtra("type", 1)).setup().get();
        ListView list = (ListView) messages.findViewById(R.id.message_list);
        // The first page brings 20 of the 25 comments.
        waitFor(() -> comments(list) == 20);
        // The newest comment comes first.
        assertEquals("第25条", ((TextView) commentRow(list).findViewById(R.id.item_message)).getText().toString());
        ListAdapter adapter = list.getAdapter();
        // The last adapter position is the footer; clicking its view asks for the next page, which
        // brings the remaining 5.
        adapter.getView(adapter.getCount() - 1, null, list).performClick();
        waitFor(() -> comments(list) == 25);
    }

    /** Logs in once the unread count the last login fetched has come back (a pending one refuses the next). */
    private void switchTo(String mobile, String password) throws Exception {
        // Waits until the fetch is accepted and then for its reply, so no count is pending when
        // the next account logs in.
        Reply count = new Reply();
        waitFor(() -> dm().getMessageManager().fetchUnreadCount(0, count));
        assertTrue(count.await());
        login(mobile, password);
    }

    /**
     * Counts rows holding a MessageBaseInfo of any message type, which leaves out footer rows; a
     * list without an adapter counts 0.
     */
    private static int comments(ListView list) {
        int count = 0;
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof MessageBaseInfo) {
                count++;
            }
        }
        return count;
    }

    /** The row of the list's first comment message, null while there is none. */
    private static View commentRow(ListView list) {
        int position = commentPosition(list);
        return position < 0 ? null : list.getAdapter().getView(position, null, list);
    }

    /**
     * Returns the position of the first MessageBaseInfo whose message type is 1, or -1 when there
     * is none (also when there is no adapter).
     */
    private static int commentPosition(ListView list) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof MessageBaseInfo && ((MessageBaseInfo) item).getMessageType() == 1) {
                return i;
            }
        }
        return -1;
    }
}
