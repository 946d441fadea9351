/*
 * Drives account flows through UserManager against the local server. The tests cover registration
 * and mobile login, how the account is stored and read back at the next start, refusal of a second
 * registration, and what happens when another login ends the session. Each test relies on
 * ServerTestBase for a fresh server and app start, and on Reply to wait for callbacks and read
 * their result codes.
 */
package com.ixviria.star.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixviria.star.data.api.AccountApi;
import com.ixviria.star.data.bean.AccountInfo;
import com.ixviria.star.data.net.CipherUtil;
import com.ixviria.star.data.prefs.PrefsUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Account jobs: register and log in by mobile, the stored account, a dead session.
 */
public class AccountJobsTest extends ServerTestBase {

    @Test
    public void registerThenLoginByMobileAndReadTheAccountBackOnTheNextStart() throws Exception {
        int userId = register("13800000001", "secret1");
        assertNotEquals(0, userId);
        assertFalse(dm().getUserManager().isGuest());

        Reply wrong = new Reply();
        dm().getUserManager().loginByMobile(0, wrong, "13800000001", "nope");
        assertFalse(wrong.await());
        // A failed login still delivers a result through onError, and the test pins its code at
        // 101.
        assertEquals(101, wrong.result.getCode());

        login("13800000001", "secret1");
        String sessionId = dm().getAccount().getSessionId();
        String stored = PrefsUtil.getAccountPreferences(RuntimeEnvironment.getApplication(), 0).getString("account", "");
        // The stored string must not contain the session id as plain text; decrypting it with
        // CipherUtil gives JSON whose user id matches.
        assertFalse(stored.contains(sessionId));
        assertEquals(userId, AccountInfo.fromJson(CipherUtil.decrypt(stored), AccountInfo.class).getUserId());

        // startApp runs DataManager.init again, as a new process would, so the same user and
        // session must come back from the stored preferences.
        startApp();
        assertEquals(userId, dm().getAccount().getUserId());
        assertEquals(sessionId, dm().getAccount().getSessionId());
    }

    @Test
    public void aSecondRegistrationOfTheMobileIsRefused() throws Exception {
        register("13800000002", "secret2");
        Reply again = new Reply();
        // Uses a different password and a code the server did not issue; the refusal arrives
        // through onError with code 103.
        dm().getUserManager().registerByMobile(0, again, "13800000002", "other", "000000");
        assertFalse(again.await());
        assertEquals(103, again.result.getCode());
    }

    @Test
    public void aDeadSessionClearsTheAccountAndOpensQuickLogin() throws Exception {
        register("13800000003", "secret3");
        // Waits until the balance is loaded, so the getRmbBalance call below is the one that meets
        // the ended session.
        waitFor(() -> dm().getUserManager().isRmbLoaded());
        // The same account logs in elsewhere, which ends this session on the server.
        Reply elsewhere = new Reply();
        // Calling AccountApi directly logs in on the server without going through UserManager, so
        // the app keeps a session that the server has now ended.
        AccountApi.loginByMobile(0, elsewhere, "13800000003", "secret3");
        assertTrue(elsewhere.await());

        Reply balance = new Reply();
        dm().getUserManager().getRmbBalance(0, balance);
        assertFalse(balance.await());
        // The ended session shows up as code 10, the account drops to guest, and the app starts
        // QuickLoginActivity.
        assertEquals(10, balance.result.getCode());
        assertTrue(dm().getUserManager().isGuest());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.ixviria.star.ui.login.QuickLoginActivity", next.getComponent().getClassName());
    }
}
