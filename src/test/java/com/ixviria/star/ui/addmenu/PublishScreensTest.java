/*
 * Drives the publish screens through Robolectric against the server replacement from
 * ServerTestBase, then reads the outcome back through the data layer. Screens are worked by
 * clicks, by intents taken from the shadows and by results fed back with receiveResult. Server
 * effects are checked by refreshing the balance, the new in-progress topics or the hot opus list.
 * fillRewardTopic must run before confirm, since confirm expects a filled form. Answer records the
 * outcome of direct data-layer calls so waitFor can poll it.
 */
package com.ixviria.star.ui.addmenu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.ixviria.star.R;
import com.ixviria.star.data.ServerTestBase;
import com.ixviria.star.data.bean.OpusInfo;
import com.ixviria.star.data.bean.TopicInfo;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.ui.themelist.ThemeDetailActivity;
import com.ixviria.star.ui.wallet.RechargeActivity;
import com.ixviria.star.videorecord.record.videocover.VideoCoverActivity2;
import com.pingplusplus.android.PaymentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/**
 * Through the screens with the server replacement: publishing an opus, reward topics paid
 * from the balance or left unpaid, tips.
 */
public class PublishScreensTest extends ServerTestBase {

    @Test
    public void publishingAVideoMakesAnOpusServingTheVideoAndTheChosenCover() throws Exception {
        register("13800001221", "pw");
        File video = file("the video".getBytes("UTF-8"));
        Intent start = new Intent().putExtra("video", video.getPath()).putExtra("thumb", file("the cover".getBytes("UTF-8")).getPath());
        SendOpusActivity send = Robolectric.buildActivity(SendOpusActivity.class, start).setup().get();
        ((EditText) send.findViewById(R.id.send_opus_title)).setText("旅行");
        // The cover screen hands back a new cover, which replaces the recorded one.
        send.findViewById(R.id.edit_cover).performClick();
        // Clicking edit_cover starts the cover picker for a result and passes it the recorded
        // video's path.
        Intent pick = shadowOf(send).getNextStartedActivityForResult().intent;
        assertEquals(VideoCoverActivity2.class.getName(), pick.getComponent().getClassName());
        assertEquals(video.getPath(), pick.getStringExtra("video_path"));
        File cover = file("the new cover".getBytes("UTF-8"));
        // Handing back a new cover path as the picker's result replaces the thumb the screen was
        // started with.
        shadowOf(send).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("video_cover_path", cover.getPath()));
        send.findViewById(R.id.send_opus).performClick();
        // The send screen finishing is what the test takes as the publish being done.
        waitFor(send::isFinishing);

        Answer hot = new Answer();
        dm().getOpusListManager().refreshSquareHotOpus(0, hot);
        waitFor(() -> hot.done);
        OpusInfo opus = dm().getOpusListManager().getSquareHotOpus().get(0);
        assertEquals("旅行", opus.getTopicInfo().getName());
        // The hot list entry must serve exactly the bytes written for the video and for the new
        // cover, not the first cover.
        assertArrayEquals("the video".getBytes("UTF-8"), read(opus.getVedioUrl()));
        assertArrayEquals("the new cover".getBytes("UTF-8"), read(opus.getThumbnailUrl()));
    }

    @Test
    public void aTitleBringsTopicSuggestionsAndThePickedTopicTakesTheOpus() throws Exception {
        register("13800001226", "pw");
        long topicId = publish(-1, "旅行日记").getTopicInfo().getId();
        Intent start = new Intent().putExtra("video", file(new byte[] {1}).getPath()).putExtra("thumb", file(new byte[] {2}).getPath());
        SendOpusActivity send = Robolectric.buildActivity(SendOpusActivity.class, start).setup().get();
        EditText title = (EditText) send.findViewById(R.id.send_opus_title);
        title.setText("旅行");
        ListView suggestions = (ListView) send.findViewById(R.id.topic_tip_list);
        // Advances the paused main looper by 500 ms so any delayed task posted by the title change
        // can run, then waits for the suggestion list to show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> suggestions.getVisibility() == View.VISIBLE);
        // Picking the first suggestion writes the existing topic's full name into the title.
        suggestions.performItemClick(null, 0, 0);
        assertEquals("旅行日记", title.getText().toString());
        send.findViewById(R.id.send_opus).performClick();
        waitFor(send::isFinishing);

        Answer hot = new Answer();
        dm().getOpusListManager().refreshSquareHotOpus(0, hot);
        waitFor(() -> hot.done);
        assertEquals(topicId, dm().getOpusListManager().getSquareHotOpus().get(0).getTopicInfo().getId());
        // There are two opuses in all: the one publish() made and the new one. The new one sits in
        // the picked topic instead of a new topic.
        assertEquals(2, dm().getOpusListManager().getSquareHotOpus().size());
    }

    @Test
    public void aRewardTopicWithinTheBalanceIsCreatedAndTheBalanceDrops() throws Exception {
        int userId = register("13800001222", "pw");
        server.addBalance(userId, 5000);
        refreshBalance();

        SendTopicActivity send = fillRewardTopic("最美日落", R.id.reward_10);
        confirm(send);
        waitFor(send::isFinishing);
        // reward_10 is a reward of 1000 (checked below), so 5000 drops to 4000. The cached balance
        // is lowered at once, and the server agrees after a refresh.
        assertEquals(4000, dm().getUserManager().getRmb());
        refreshBalance();
        assertEquals(4000, dm().getUserManager().getRmb());
        assertEquals("最美日落", newTopics().get(0).getName());
        assertEquals(1000, newTopics().get(0).getReward());
    }

    @Test
    public void aCustomRewardIsTakenInYuanAndTheTopicCanBeSent() throws Exception {
        int userId = register("13800001227", "pw");
        server.addBalance(userId, 5000);
        refreshBalance();

        SendTopicActivity send = fillRewardTopic("最美星空", R.id.reward_x);
        // The custom amount dialog's first child holds the amount field at index 0 and its confirm
        // button at index 1.
        ViewGroup box = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) box.getChildAt(0)).setText("12");
        box.getChildAt(1).performClick();
        // Confirming the amount shows sendTopicView again, so the topic can be sent.
        assertEquals(View.VISIBLE, send.sendTopicView.getVisibility());
        confirm(send);
        waitFor(send::isFinishing);
        refreshBalance();
        // The amount is entered in yuan and stored in hundredths: 12 becomes 1200, and 5000 less
        // 1200 leaves 3800.
        assertEquals(3800, dm().getUserManager().getRmb());
        assertEquals(1200, newTopics().get(0).getReward());
    }

    @Test
    public void aRewardTopicBeyondTheBalanceGoesToThePayScreenAndUnpaidCreatesNoTopicUntilPaid() throws Exception {
        int userId = register("13800001223", "pw");
        server.addBalance(userId, 500);
        refreshBalance();

        SendTopicActivity send = fillRewardTopic("最美日出", R.id.reward_50);
        confirm(send);
        Intent open = shadowOf(send).getNextStartedActivityForResult().intent;
        assertEquals(SendTopicPayActivity.class.getName(), open.getComponent().getClassName());
        // The pay screen gets the reward, the balance of 500 and the duration in minutes; the
        // default 12 hours is 720.
        assertEquals(3300, open.getIntExtra("reward", 0));
        assertEquals(500, open.getIntExtra("balance", 0));
        assertEquals(720, open.getIntExtra("reward_duration", 0));

        SendTopicPayActivity pay = Robolectric.buildActivity(SendTopicPayActivity.class, open).setup().get();
        pay.findViewById(R.id.pay_third_alipay).performClick();
        waitFor(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        Intent charge = shadowOf(pay).getNextStartedActivityForResult().intent;
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, charge).setup().get();
        // Backing out of the payment screen gives a result that is fed back to the pay screen. The
        // pay screen stays open, no topic is made and the balance is unchanged.
        payment.onBackPressed();
        shadowOf(pay).receiveResult(charge, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());

        assertFalse(pay.isFinishing());
        assertEquals(500, dm().getUserManager().getRmb());
        refreshBalance();
        assertEquals(500, dm().getUserManager().getRmb());
        for (TopicInfo topic : newTopics()) {
            assertFalse("最美日出".equals(topic.getName()));
        }

        // Once the test's own call marks the order paid, a success answer opens the new topic.
        assertTrue(server.markOrderPaid(pay.payInfo.getOrderId()));
        shadowOf(pay).receiveResult(charge, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        waitFor(pay::isFinishing);
        Intent detail = shadowOf(pay).getNextStartedActivity();
        assertEquals(ThemeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(pay.payInfo.getId(), detail.getLongExtra("id", 0));
        assertEquals("最美日出", newTopics().get(0).getName());
        refreshBalance();
        // Once the order is paid, the balance of 500 has gone into it and reads 0.
        assertEquals(0, dm().getUserManager().getRmb());
    }

    @Test
    public void aTipLowersTheBalanceAndShowsOnTheOpusAndTooLittleOpensRecharge() throws Exception {
        register("13800001224", "author");
        OpusInfo opus = publish(-1, "美食");
        int fan = register("13800001225", "fan");
        server.addBalance(fan, 150);
        refreshBalance();

        SendTipActivity tip = startTip(opus.getId());
        GridView grid = (GridView) tip.findViewById(R.id.tip_rmb_grid);
        // Grid position 1 is a tip of 100 (checked on the tip list below), so 150 leaves 50.
        grid.performItemClick(null, 1, 1);
        tip.findViewById(R.id.tip_rmb_grid_x_input_commit).performClick();
        waitFor(tip::isFinishing);
        assertEquals(50, dm().getUserManager().getRmb());
        refreshBalance();
        assertEquals(50, dm().getUserManager().getRmb());
        Answer tips = new Answer();
        dm().getOpusListManager().loadTipInfo(0, tips, opus.getId());
        waitFor(() -> tips.done);
        assertEquals(100, dm().getOpusListManager().getTipInfoList().get(0).getRmb());
        assertEquals(fan, dm().getOpusListManager().getTipInfoList().get(0).getUserInfo().getUserId());

        SendTipActivity tooMuch = startTip(opus.getId());
        ((GridView) tooMuch.findViewById(R.id.tip_rmb_grid)).performItemClick(null, 1, 1);
        tooMuch.findViewById(R.id.tip_rmb_grid_x_input_commit).performClick();
        waitFor(() -> shadowOf(tooMuch).peekNextStartedActivity() != null);
        // A second tip of 100 with only 50 left opens the recharge screen instead; the tip screen
        // stays open and the balance is kept.
        assertEquals(RechargeActivity.class.getName(), shadowOf(tooMuch).getNextStartedActivity().getComponent().getClassName());
        assertFalse(tooMuch.isFinishing());
        assertEquals(50, dm().getUserManager().getRmb());
    }

    private SendTipActivity startTip(long opusId) {
        return Robolectric.buildActivity(SendTipActivity.class, new Intent().putExtra("opusId", opusId)).setup().get();
    }

    /** Types a title and description, takes a reward button and the default 12 hours. */
    private SendTopicActivity fillRewardTopic(String title, int rewardButton) throws Exception {
        SendTopicActivity send = Robolectric.buildActivity(SendTopicActivity.class).setup().get();
        ((EditText) send.findViewById(R.id.send_reward_title)).setText(title);
        ((EditText) send.findViewById(R.id.send_reward_content)).setText("拍下来");
        send.findViewById(rewardButton).performClick();
        return send;
    }

    /** Sends; the confirm dialog opens once the balance is fetched, and its send button decides how to pay. */
    private void confirm(SendTopicActivity send) throws Exception {
        send.findViewById(R.id.send_topic).performClick();
        // Waits for a dialog that holds a send_topic button, so an earlier dialog such as the
        // custom amount box is not taken for the confirm dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.send_topic) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.send_topic).performClick();
        // The confirm dialog closes on the click, whichever way the payment then goes.
        assertFalse(dialog.isShowing());
    }

    private java.util.List<TopicInfo> newTopics() throws Exception {
        Answer list = new Answer();
        dm().getTopicRepository().refreshNewInProgressTopics(0, list);
        waitFor(() -> list.done);
        // Failing here on an error keeps a stale list from being read as the answer.
        assertTrue(list.ok);
        return dm().getTopicRepository().getNewInProgressTopics();
    }

    /** Notes that the data layer answered. */
    static class Answer implements ResponseCallback {
        /**
         * These are written by the data layer's callback and read by polling lambdas on the test
         * thread, hence volatile. done is set on both paths, ok only on success.
         */
        volatile boolean done, ok;

        @Override
        public void onSuccess(ParseResult result) {
            ok = true;
            done = true;
        }

        @Override
        public void onError(ParseResult result) {
            done = true;
        }
    }
}
