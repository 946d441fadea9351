/*
 * Feeds push payloads into the app as broadcasts, then checks the notifications the app posts and
 * where tapping one leads. The first test sets up a registered user with a nickname, a published
 * opus and a server notice, and pushes a notice that points at that opus. It then follows the
 * notification's saved intent through the splash, main and detail screens, using StartApp.settle
 * to catch each activity the app starts next. The second test checks that opening the message
 * screen for type 1 removes that type's notification and keeps the other one.
 */
package com.ixviria.star.baseservice.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ixviria.star.StarApplication;
import com.ixviria.star.StartApp;
import com.ixviria.star.data.ServerTestBase;
import com.ixviria.star.data.bean.OpusInfo;
import com.ixviria.star.data.prefs.PrefsUtil;
import com.ixviria.star.ui.login.SplashActivity;
import com.ixviria.star.ui.main.MainActivity;
import com.ixviria.star.ui.message.MessageActivity;
import com.ixviria.star.ui.square.OpusDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import cn.jpush.android.api.d;

/**
 * Push: a pushed notice becomes a system notification that leads to its target.
 */
@Config(application = StarApplication.class)
public class PushJobsTest extends ServerTestBase {

    @Test
    public void aPushedNoticeForAnOpusOpensThatOpusFromTheNotification() throws Exception {
        int me = register("13800001121", "pw");
        Reply name = new Reply();
        dm().getUserRepository().saveUserInfo(0, name, "晨星", 1, null, null, "2000-01-01", null, null, null);
        assertTrue(name.await());
        // Marks the first run as done in the public preferences before the splash starts; the test
        // then expects the splash to lead to MainActivity.
        PrefsUtil.getPublicPreferences(RuntimeEnvironment.getApplication(), Context.MODE_PRIVATE).edit()
                .putBoolean("first_run", false).commit();
        OpusInfo opus = publish(-1, "晨练");
        // The server notice's id is sent as msgId, so the pushed notice refers to a message the
        // server holds.
        long msgId = server.postNotice(me, "新作品", "你的作品上了推荐");
        // msgType and actType 5, together with opusId and topicId, are the fields this test
        // expects to lead to OpusDetailActivity for this opus.
        push(new JSONObject().put("msgId", msgId).put("msgType", 5).put("title", "新作品").put("alert", "你的作品上了推荐")
                .put("actType", 5).put("opusId", opus.getId()).put("topicId", opus.getTopicInfo().getId()));

        List<Notification> shown = notifications().getAllNotifications();
        assertEquals(1, shown.size());
        // The content intent is a PendingIntent; its saved intent shows which activity a tap would
        // start.
        Intent splash = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());

        // The tap starts the app, which leads to the main screen with the notice, which opens the opus.
        MainActivity.instance = null; // an earlier test's main screen is not running here
        // Only the splash is built by hand; the main and detail screens are reached through the
        // intents the app itself starts, which settle returns.
        Robolectric.buildActivity(SplashActivity.class, splash).setup();
        // With a null activity, settle only runs loopers and background work, allowing up to 30000
        // ms of looper time for the next start.
        Intent main = StartApp.settle(null, 30000);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Only create is run on the main screen, and that is already enough for it to start the
        // detail screen; the controller is destroyed at the end.
        ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class, main).create();
        Intent detail = StartApp.settle(null, 30000);
        assertEquals(OpusDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The opus id travels as the long extra "id"; if it is missing, 0 comes back and the
        // equality fails.
        assertEquals(opus.getId(), detail.getLongExtra("id", 0));
        mainScreen.destroy();
    }

    @Test
    public void readingACategoryClearsItsNotifications() throws Exception {
        register("13800001122", "pw");
        // Two notices with msgType 1 and 5 give two notifications; only the type 1 one should go
        // when MessageActivity opens with type 1.
        push(new JSONObject().put("msgId", 7).put("msgType", 1).put("alert", "有人评论了你").put("actType", 2));
        push(new JSONObject().put("msgId", 8).put("msgType", 5).put("alert", "系统通知").put("actType", 0));
        assertEquals(2, notifications().getAllNotifications().size());

        Robolectric.buildActivity(MessageActivity.class, new Intent().putExtra("type", 1)).setup();
        // The clearing can happen on a later main-thread message, so the test polls instead of
        // asserting at once.
        waitFor(() -> notifications().getAllNotifications().size() == 1);
        assertEquals("系统通知", notifications().getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    /** What the JPush stand-in delivers for a custom message. */
    private static void push(JSONObject notice) throws Exception {
        // Sends the JSON as a string extra on an intent whose action and extra key are constants
        // of d. Idling the main looper afterwards lets the receiver post its notification before
        // the caller checks.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(d.e).putExtra(d.t, notice.toString()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The shadow keeps every notification that was posted, so tests can count them and read their
     * extras.
     */
    private static org.robolectric.shadows.ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }
}
