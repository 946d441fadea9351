/*
 * Drives logout from SettingsActivity under Robolectric against the test server. A freshly
 * registered account is first seen in the account preferences, then the quit row's confirmation is
 * accepted. The test then checks that the login screen was started, the stored account is gone and
 * a fresh app start comes up as a guest.
 */
package com.ixviria.star.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.ixviria.star.R;
import com.ixviria.star.data.ServerTestBase;
import com.ixviria.star.data.prefs.PrefsUtil;
import com.ixviria.star.ui.login.OpenIdLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The settings jobs that go through the main screen's joins (logout to the login screen).
 */
public class SettingsMainJobsTest extends ServerTestBase {

    @Test
    public void logoutReturnsToTheLoginScreenAndClearsTheStoredAccount() throws Exception {
        register("13600000001", "secret1");
        // The account check below runs only once the user manager reports isRmbLoaded, so it does
        // not race the work that follows registration.
        waitFor(() -> dm().getUserManager().isRmbLoaded());
        assertTrue(PrefsUtil.getAccountPreferences(RuntimeEnvironment.getApplication(), 0).contains("account"));

        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        View quit = settings.findViewById(R.id.settings_quit);
        assertEquals(View.VISIBLE, quit.getVisibility());
        quit.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Settings finishes some time after the dialog's click returns, so finishing is polled
        // rather than asserted at once.
        waitFor(settings::isFinishing);

        // getNextStartedActivity returns the first start that settings recorded, which must be the
        // login screen.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(OpenIdLoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(PrefsUtil.getAccountPreferences(RuntimeEnvironment.getApplication(), 0).contains("account"));
        startApp(); // the next start finds no account
        assertTrue(dm().getUserManager().isGuest());
    }
}
