package com.ixviria.star.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.ixviria.star.StarApplication;
import com.ixviria.star.StartApp;
import com.ixviria.star.data.ServerTestBase;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.prefs.PrefsUtil;
import com.ixviria.star.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Issue 6, the app's start: from the launcher SplashActivity with StarApplication and the server
 * replacement, as StartApp runs it.
 */
@Config(application = StarApplication.class)
public class StartJobsTest extends ServerTestBase {

    @Test
    public void aStoredLoggedInAccountGoesStraightToMain() throws Exception {
        register("13800000061", "pw");
        final boolean[] saved = {false};
        dm().getCommentSync().saveUserInfo(0, new ResponseCallback() {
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
        startApp(); // a new start reads the stored account

        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = StartApp.settle(5000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    private static void notFirstRun() {
        PrefsUtil.getPublicPreferences(RuntimeEnvironment.getApplication(), Context.MODE_PRIVATE).edit()
                .putBoolean("first_run", false).commit();
    }
}
