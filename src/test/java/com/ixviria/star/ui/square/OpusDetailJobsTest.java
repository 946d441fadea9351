/*
 * Checks OpusDetailActivity against the test server. A comment typed in the detail is stored and
 * shown with a filtered word masked, the author deletes an opus from the more menu, another user
 * reports one with a chosen reason, and a detail opened after another one shows its own comments.
 * fromCard reaches the detail the way the app does, through a card on the hot page using
 * SquareJobsTest's helpers, while open builds the intent directly. Both wait until the activity
 * has loaded the requested opus, and the main screens opened along the way are closed after every
 * test.
 */
package com.ixviria.star.ui.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixviria.star.R;
import com.ixviria.star.StarApplication;
import com.ixviria.star.data.ServerTestBase;
import com.ixviria.star.data.api.TopicRequests;
import com.ixviria.star.data.bean.OpusInfo;
import com.ixviria.star.ui.carditem.TopicCardView;
import com.ixviria.star.ui.settings.ReportActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Opus detail opened from a card on Main's Square tab — comment with a filtered word,
 * delete one's own opus, report another's.
 */
@Config(application = StarApplication.class)
public class OpusDetailJobsTest extends ServerTestBase {

    @After
    public void closeMain() {
        SquareJobsTest.closeMains();
    }

    /** Opens the opus detail the way the app does from a card on Main's Square tab. */
    private static OpusDetailActivity fromCard(OpusInfo opus) throws Exception {
        View hot = SquareJobsTest.square(1);
        SquareJobsTest.run(() -> SquareJobsTest.find(hot, TopicCardView.class, opus.getId()) != null);
        SquareJobsTest.find(hot, TopicCardView.class, opus.getId()).performClick();
        // started returns the intent that the card tap produced, so the detail runs with the
        // extras the card chose.
        return open(SquareJobsTest.started(OpusDetailActivity.class.getName()), opus);
    }

    /**
     * Builds the intent by hand with the id, topic and play=false extras, for tests that need no
     * card.
     */
    private static OpusDetailActivity open(OpusInfo opus) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpusDetailActivity.class);
        intent.putExtra("id", opus.getId());
        intent.putExtra("topicInfo", opus.getTopicInfo());
        intent.putExtra("play", false);
        return open(intent, opus);
    }

    private static OpusDetailActivity open(Intent intent, OpusInfo opus) throws Exception {
        OpusDetailActivity detail = Robolectric.buildActivity(OpusDetailActivity.class, intent).setup().get();
        // Matching the id, and not just any loaded opus, matters when another detail was opened
        // first, as in the last test.
        waitFor(() -> detail.opus != null && detail.opus.getId() == opus.getId());
        return detail;
    }

    private static void comment(OpusInfo opus, String text) throws Exception {
        Reply done = new Reply();
        // Posts the comment through the request layer, bypassing the detail screen; await is true
        // only on success.
        TopicRequests.commentOpus(0, done, dm().getAccount().getSessionId(), dm().getAccount().getUserId(), opus.getId(), text, -1, -1);
        assertTrue(done.await());
    }

    /** Opens the "more" menu and taps one of its items. */
    private static void menu(OpusDetailActivity detail, int item) {
        detail.findViewById(R.id.moreBtn).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The item is asserted visible before the tap, so a menu that hides it for this user fails
        // here instead of tapping a hidden view.
        assertEquals(View.VISIBLE, menu.findViewById(item).getVisibility());
        menu.findViewById(item).performClick();
    }

    /**
     * ListView only creates children for rows that fit on screen, so the 1200dp height leaves room
     * for the two rows counted below.
     */
    @Test
    @Config(qualifiers = "h1200dp")
    public void aCommentTypedInOpusDetailAppearsInItsListWithAFilteredWordMasked() throws Exception {
        register("13800000811", "pw");
        // Masking needs the word filter, so the test waits for it after registering.
        waitFor(() -> dm().getWordFilter() != null);
        OpusInfo opus = publish(-1, "旅行");
        OpusDetailActivity detail = fromCard(opus);

        detail.findViewById(R.id.commentBtn).performClick();
        ((EditText) detail.findViewById(R.id.inputText)).setText("这里有人刷单吗");
        detail.findViewById(R.id.sendBtn).performClick();
        waitFor(() -> detail.commentInput.getVisibility() == View.GONE);
        // The list is laid out again and the clock is moved 100 ms so that its children include
        // the comment just added.
        detail.listView.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(2, detail.listView.getChildCount());
        TextView shown = (TextView) detail.listView.getChildAt(1).findViewById(R.id.content);
        // The filtered word 刷单 is replaced by two asterisks, turning 这里有人刷单吗 into 这里有人**吗.
        assertEquals("这里有人**吗", shown.getText().toString());
        // The server holds a count of one and the masked text, so the mask is not only applied on
        // screen.
        assertEquals(1, SquareJobsTest.serverOpus(opus.getId()).getCommentNum());
        assertEquals("这里有人**吗", SquareJobsTest.serverOpus(opus.getId()).getCommentInfoList().get(0).getComments());
    }

    @Test
    public void deletingOwnOpusRemovesIt() throws Exception {
        register("13800000812", "pw");
        OpusInfo opus = publish(-1, "美食");
        OpusDetailActivity detail = fromCard(opus);

        menu(detail, R.id.menu_delete_opus);
        // Deleting finishes the detail; afterwards the server no longer returns the opus and the
        // locally held hot list no longer contains it.
        waitFor(detail::isFinishing);
        assertNull(SquareJobsTest.serverOpus(opus.getId()));
        for (OpusInfo shown : dm().getOpusListManager().getSquareHotOpus()) {
            assertFalse(shown.getId() == opus.getId());
        }
    }

    @Test
    public void reportSendsTheChosenReason() throws Exception {
        register("13800000813", "author");
        OpusInfo opus = publish(-1, "萌宠");
        // Registering the reporter last makes the reporter the current user, viewing the author's
        // opus.
        int reporter = register("13800000814", "reporter");
        OpusDetailActivity detail = fromCard(opus);

        menu(detail, R.id.menu_report_opus);
        Intent started = SquareJobsTest.started(ReportActivity.class.getName());
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, started).setup().get();
        ListView reasons = (ListView) report.findViewById(R.id.report_reason_list);
        String reason = (String) reasons.getAdapter().getItem(2);
        // List position 2 is the third reason; the expected server record carries the reporter id,
        // 3 and that reason's text.
        reasons.performItemClick(null, 2, 2);
        report.findViewById(R.id.report_send).performClick();
        waitFor(report::isFinishing);
        assertEquals(java.util.Arrays.asList(reporter + ":3:" + reason), server.opusReports(opus.getId()));
    }

    @Test
    public void anOpusOpenedFromAnotherOpusDetailShowsItsOwnComments() throws Exception {
        register("13800000815", "pw");
        OpusInfo first = publish(-1, "旅行");
        OpusInfo second = publish(-1, "美食");
        comment(second, "第二个");
        // A detail for the other opus is opened first, so the second detail must not show any
        // state left from it.
        open(first);

        OpusDetailActivity detail = open(second);
        assertEquals("第二个", detail.opus.getCommentInfoList().get(0).getComments());
        assertEquals("用户评论 1 条", detail.commentNumText.getText().toString());
    }
}
