/*
 * Runs the app's start from SplashActivity, with StarApplication as the application, and follows
 * where it leads. The cases are a first run, a stored account with and without a profile, a dead
 * session, and a guest. StartApp.settle lets an activity run for up to the given milliseconds and
 * returns the intent it started, or null; StartApp.launch builds the activity such an intent
 * names. The stored-account tests first write their state, then mark the run as not the first with
 * notFirstRun. restart then waits for background work and calls startApp, so the new start reads
 * what was stored.
 */
package com.ixviria.star.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixviria.star.R;
import com.ixviria.star.StarApplication;
import com.ixviria.star.StartApp;
import com.ixviria.star.data.ServerTestBase;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.prefs.PrefsUtil;
import com.ixviria.star.ui.main.MainActivity;
import com.ixviria.star.ui.main.ThemeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * The app's start: from the launcher SplashActivity with StarApplication and the server
 * replacement, as StartApp runs it.
 */
@Config(application = StarApplication.class)
public class StartJobsTest extends ServerTestBase {

    @Test
    public void firstRunGoesThroughTheGuidePagesToLogin() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewPager guide = (ViewPager) splash.findViewById(R.id.guide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        // The guide has four pages. Stepping to pages 1 to 3 reaches the last one, whose Enter
        // button leads on.
        assertEquals(4, guide.getAdapter().getCount());
        for (int page = 1; page < 4; page++) {
            guide.setCurrentItem(page, false);
        }
        // The app's init ends while the guide is shown; the last page's Enter then goes to login.
        assertEquals(null, StartApp.settle(splash, 1500));
        splash.mGuidePages.get(3).findViewById(R.id.guide_enter).performClick();
        Intent next = StartApp.settle(splash, 30000);
        assertEquals(OpenIdLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aStoredLoggedInAccountGoesStraightToMainWhichOffersTheDaysRedPacket() throws Exception {
        register("13800000061", "pw");
        final boolean[] saved = {false};
        // Saving a full profile makes the stored account complete; the next test leaves it out and
        // lands on the fill-in screen instead.
        dm().getUserRepository().saveUserInfo(0, new ResponseCallback() {
            @Override
            public void onSuccess(ParseResult result) {
                saved[0] = true;
            }

            @Override
            public void onError(ParseResult result) {
            }
        }, "小星", 1, null, null, "2000-01-01", "广州", "", null);
        waitFor(() -> saved[0]);
        notFirstRun();
        restart();

        Intent next = StartApp.settle(Robolectric.buildActivity(SplashActivity.class).setup().get(), 30000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Two seconds into Main its daily check (checkPush) offers the day's red packet.
        MainActivity main = (MainActivity) StartApp.launch(next);
        // Polls for up to 30 s, settling main in 100 ms steps, until the latest dialog holds the
        // hb view.
        long end = System.currentTimeMillis() + 30000;
        Dialog packet;
        while ((packet = ShadowDialog.getLatestDialog()) == null || packet.findViewById(R.id.hb) == null) {
            assertTrue("no red packet", System.currentTimeMillis() < end);
            StartApp.settle(main, 100);
        }
        packet.findViewById(R.id.hb).performClick();
        // Claiming raises the balance above 0. After refreshBalance it must be unchanged, which
        // shows the server stored the claim.
        waitFor(() -> dm().getUserManager().getRmb() > 0);
        int claimed = dm().getUserManager().getRmb();
        refreshBalance();
        assertEquals(claimed, dm().getUserManager().getRmb());
    }

    @Test
    public void anAccountWithoutItsProfileResumesRegistrationAboveLogin() throws Exception {
        register("13800000063", "pw");
        notFirstRun();
        restart();

        // settle must give the fill-in screen, and the started-activity queue must also hold the
        // login screen.
        Intent top = StartApp.settle(Robolectric.buildActivity(SplashActivity.class).setup().get(), 30000);
        Intent below = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserWriteInfoActivity.class.getName(), top.getComponent().getClassName());
        assertEquals(OpenIdLoginActivity.class.getName(), below.getComponent().getClassName());
    }

    @Test
    public void aStoredAccountWhoseSessionDiedIsToldSoAndSentToLogin() throws Exception {
        register("13800000064", "pw");
        // The stored session id is replaced with "ended" and saved, so the start runs with a
        // session the server does not hold.
        dm().getAccount().setSessionId("ended");
        dm().saveAccount();
        notFirstRun();
        restart();

        // Another signed call of the start may open quick login first; the splash goes to login.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = StartApp.settle(splash, 30000);
        // If quick login was started first, settling once more gives the next start, which must be
        // the login screen.
        if (QuickLoginActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = StartApp.settle(splash, 30000);
        }
        assertEquals(OpenIdLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_session_invalid),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGuestReachesMainAndEachTabShowsTheServersContent() throws Exception {
        register("13800000062", "pw");
        // Two opuses are published under the account before it is cleared, so the guest has server
        // content to see.
        publish(-1, "旅行");
        publish(-1, "美食");
        // The cleared account is saved, so the new start finds no logged-in account.
        dm().clearAccount();
        dm().saveAccount();
        notFirstRun();
        restart();

        Activity login = StartApp.launch(StartApp.settle(Robolectric.buildActivity(SplashActivity.class).setup().get(), 30000));
        // The visitor button leads to main as a guest.
        login.findViewById(R.id.login_visitor).performClick();
        Intent next = StartApp.settle(login, 30000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = (MainActivity) StartApp.launch(next);
        // Square opens on its recommend page: the published opus among the best videos.
        showsOnScreen(main, "美食");
        showsOnScreen(main, "旅行");
        main.findViewById(R.id.menubar_find_container).performClick();
        showsOnScreen(main, "旅行");
        // No reward topic was published: the rewarding list shows its empty state.
        main.findViewById(R.id.menubar_topic_container).performClick();
        showsOnScreen(main, main.getString(R.string.common_net_no_data));
        // Its strip switches to the topic page.
        View theme = null;
        // ThemeFragment is found among the main screen's fragments, to reach its tab strip and
        // pager.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ThemeFragment) theme = f.getView();
        }
        // The tab tagged "1" must move the pager to page 1 after 1 s of settling.
        theme.findViewById(R.id.fragment_tabs).findViewWithTag("1").performClick();
        StartApp.settle(main, 1000);
        assertEquals(1, ((ViewPager) theme.findViewById(R.id.fragment_container)).getCurrentItem());
        main.findViewById(R.id.menubar_person_container).performClick();
        // For a guest, the Person tab shows the not-logged-in text.
        showsOnScreen(main, "未登录");
    }

    /** Lets the app run until a view showing the text is on screen, at most 30 s. */
    private static void showsOnScreen(Activity activity, String text) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!showsText(activity.getWindow().getDecorView(), text)) {
            assertTrue("not on screen: " + text, System.currentTimeMillis() < end);
            StartApp.settle(activity, 100);
        }
    }

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            // Searches the view tree depth first. A TextView with the text counts only if it is
            // shown and has a visible rectangle, so text on off-screen pages does not match.
            return view.isShown() && view.getGlobalVisibleRect(new Rect());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A new start reads the stored account, once the work the earlier calls began has ended. */
    private void restart() throws Exception {
        // The AsyncTask pool is cast to ThreadPoolExecutor to read its active count and queue.
        // Both must be empty before the new start, or earlier work could write state after it.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        startApp();
    }

    private static void notFirstRun() {
        // commit writes the flag at once, so it is stored before the start reads it.
        PrefsUtil.getPublicPreferences(RuntimeEnvironment.getApplication(), Context.MODE_PRIVATE).edit()
                .putBoolean("first_run", false).commit();
    }
}
