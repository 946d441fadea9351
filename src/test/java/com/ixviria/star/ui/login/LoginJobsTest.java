/*
 * Drives the login, registration, password reset, social login and quick login screens through
 * their views with Robolectric, and checks each outcome against the test server (server) and the
 * account state read through dm(). A test builds an activity, fills fields with type, clicks, and
 * then polls with waitFor until a server reply, a toast or a new screen is visible. Screens the
 * app opens are read in order from the application shadow's queue of started intents: initApp
 * empties that queue before each test, and nextStartedIntent removes one intent from it. Direct
 * API calls report through Answer, which keeps whichever reply arrives.
 */
package com.ixviria.star.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.ixviria.common.util.StoragePaths;
import com.ixviria.star.R;
import com.ixviria.star.data.ServerTestBase;
import com.ixviria.star.data.api.AccountApi;
import com.ixviria.star.data.bean.UserInfo;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.ui.main.MainActivity;
import com.ixviria.star.ui.settings.SettingsActivity;
import com.ixviria.star.videorecord.common.VideoPathManager;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The login and account screens, driven through their views against the server
 * replacement.
 */
public class LoginJobsTest extends ServerTestBase {
    /**
     * A fully qualified class name, compared with the plain string an intent's component gives.
     */
    private static final String MAIN = "com.ixviria.star.ui.main.MainActivity";

    /**
     * Runs before every test. The queue is cleared last because nextStarted reads it in order, so
     * an intent left over from setup would be taken for the screen a test expects.
     */
    @Before
    public void initApp() {
        // As StarApplication readies the app at start: ShareSDK and the video paths.
        ShareSDK.initSDK(RuntimeEnvironment.getApplication());
        // The directory is baseDir, then record, then a trailing separator, keyed by the user id
        // the account holds at this moment.
        VideoPathManager.getInstance().init(StoragePaths.baseDir + File.separator + "record" + File.separator,
                dm().getAccount().getUserId());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /**
     * Registers a number with the SMS code the server issued, logs out through settings, then logs
     * in again with the same number and password and expects the same user id.
     */
    @Test
    public void registerWithTheServersCodeThenLogOutAndLogInAgain() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Page 0 is the register page.
        View page = page(login, 0);
        type(page, R.id.register_mobile, "13700000001");
        page.findViewById(R.id.register_smscode_getter).performClick();
        // The code is read back from the server, so the test waits until the server holds one for
        // this number and then types it as a user would.
        waitFor(() -> server.validateCode("13700000001") != null);
        type(page, R.id.register_smscode, server.validateCode("13700000001"));
        type(page, R.id.register_password, "secret1");
        page.findViewById(R.id.register).performClick();
        // A successful register opens the profile fill-in screen. The account now has a non-zero
        // user id, which is kept for comparison after the second login.
        assertEquals(UserWriteInfoActivity.class.getName(), nextStarted());
        int userId = dm().getAccount().getUserId();
        assertNotEquals(0, userId);

        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        settings.findViewById(R.id.settings_quit).performClick();
        // Quitting asks for confirmation in an alert dialog. Its positive button completes the log
        // out, after which the social login entry opens and the user manager reports a guest.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(OpenIdLoginActivity.class.getName(), nextStarted());
        assertTrue(dm().getUserManager().isGuest());

        // Setting the login extra to true makes the screen open on page 1, the login page, as the
        // next assertion checks.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("login", true)).setup().get();
        assertEquals(1, again.viewPager.getCurrentItem());
        View loginPage = page(again, 1);
        type(loginPage, R.id.login_mobile, "13700000001");
        type(loginPage, R.id.login_password, "secret1");
        loginPage.findViewById(R.id.login).performClick();
        // Logging in also lands on the fill-in screen. Getting back the id from registration shows
        // the login found the existing account and did not make a new one.
        assertEquals(UserWriteInfoActivity.class.getName(), nextStarted());
        assertEquals(userId, dm().getAccount().getUserId());
    }

    /**
     * A short number is refused before any request. A wrong SMS code leaves the app a guest,
     * starts no screen and creates no account on the server.
     */
    @Test
    public void aMalformedPhoneOrAWrongCodeIsRefusedOnScreenWithNoAccount() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View page = page(login, 0);
        // Seven digits fail the format check: a toast shows the format error, and the getter stays
        // enabled, so no countdown began.
        type(page, R.id.register_mobile, "1370000");
        page.findViewById(R.id.register_smscode_getter).performClick();
        assertEquals(login.getString(R.string.phonenum_format_error), ShadowToast.getTextOfLatestToast());
        assertTrue(page.findViewById(R.id.register_smscode_getter).isEnabled());

        type(page, R.id.register_mobile, "13700000002");
        page.findViewById(R.id.register_smscode_getter).performClick();
        waitFor(() -> server.validateCode("13700000002") != null);
        // The login tab stops the register page's countdown.
        TextView getter = (TextView) page.findViewById(R.id.register_smscode_getter);
        // Clicking the login tab switches pages. The getter's text is sampled, three seconds of
        // main looper time pass, and the text must be unchanged, which would not hold if the
        // countdown were still ticking.
        login.findViewById(R.id.login).performClick();
        String shown = getter.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(shown, getter.getText().toString());
        // The wrong code is chosen to differ from the server's: 000000, unless the server issued
        // 000000, in which case 111111.
        String wrong = "000000".equals(server.validateCode("13700000002")) ? "111111" : "000000";
        type(page, R.id.register_smscode, wrong);
        type(page, R.id.register_password, "secret2");
        page.findViewById(R.id.register).performClick();
        // The refusal shows as a toast with this exact text, so the test waits for that string.
        waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dm().getUserManager().isGuest());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The server made no account for the number.
        Answer answer = new Answer();
        // Logging in directly with the same number and the typed password must return code 101,
        // which the assertion ties to the account never having been made.
        AccountApi.loginByMobile(0, answer, "13700000002", "secret2");
        waitFor(() -> answer.result != null);
        assertEquals(101, answer.result.getCode());
    }

    /**
     * Registers with an old password, clears the account, and resets the password through the
     * forgotten-password screen. The old password must then be refused and the new one must log in
     * to the same user.
     */
    @Test
    public void resetThePasswordThenLogInWithTheNewOne() throws Exception {
        int userId = register("13700000003", "oldpass");
        // The account is cleared so that the logins below must succeed on their own.
        dm().clearAccount();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("login", true)).setup().get();
        View page = page(login, 1);
        page.findViewById(R.id.login_forget_password).performClick();
        // The forget link starts the reset screen. Its intent is removed from the queue and reused
        // to build ResetPasswordActivity, so any extras it carries reach that activity.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ResetPasswordActivity.class.getName(), open.getComponent().getClassName());

        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, open).setup().get();
        type(reset.getWindow().getDecorView(), R.id.reset_password_mobile, "13700000003");
        reset.findViewById(R.id.reset_password_getsmscode).performClick();
        waitFor(() -> server.validateCode("13700000003") != null);
        type(reset.getWindow().getDecorView(), R.id.reset_password_smscode, server.validateCode("13700000003"));
        type(reset.getWindow().getDecorView(), R.id.reset_password_password, "newpass");
        reset.findViewById(R.id.reset_commit).performClick();
        // The reset screen finishing is the sign that the reset went through; afterwards the login
        // page built earlier is reused.
        waitFor(reset::isFinishing);

        type(page, R.id.login_mobile, "13700000003");
        type(page, R.id.login_password, "oldpass");
        page.findViewById(R.id.login).performClick();
        // The old password now brings the wrong number or password toast, and the app stays a
        // guest.
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dm().getUserManager().isGuest());
        type(page, R.id.login_password, "newpass");
        page.findViewById(R.id.login).performClick();
        assertEquals(UserWriteInfoActivity.class.getName(), nextStarted());
        assertEquals(userId, dm().getAccount().getUserId());
    }

    /**
     * Registering a number that already has an account ends in a dialog offering to log in, and
     * accepting it logs in with the password that was typed.
     */
    @Test
    public void registeringAKnownNumberOffersLoginWithTheTypedPassword() throws Exception {
        int userId = register("13700000004", "secret4");
        dm().clearAccount();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View page = page(login, 0);
        type(page, R.id.register_mobile, "13700000004");
        // The code field is filled with 123456 without requesting a code; the test expects the
        // known number to lead to the login offer.
        type(page, R.id.register_smscode, "123456");
        type(page, R.id.register_password, "secret4");
        page.findViewById(R.id.register).performClick();
        // The progress dialog gives way to the offer to log in.
        waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button carries the login label. Clicking it logs in with secret4 as the
        // user id returned by register.
        assertEquals(login.getString(R.string.login), offer.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(UserWriteInfoActivity.class.getName(), nextStarted());
        assertEquals(userId, dm().getAccount().getUserId());
    }

    /**
     * A social login whose profile has no gender creates the account, then opens the fill-in
     * screen prefilled with the social nickname. Committing a changed nickname and a gender opens
     * main, shows the new name on the Person tab and stores the gender on the server.
     */
    @Test
    public void socialLoginOfANewUserLandsInProfileFillInAndSavesItsNickname() throws Exception {
        OpenIdLoginActivity entry = Robolectric.buildActivity(OpenIdLoginActivity.class).setup().get();
        // A QQ account that does not give its gender.
        Platform.nextProfile("QQ星星", null);
        entry.findViewById(R.id.login_openid_qq).performClick();
        // The account already has a non-zero id even though the app stops at the fill-in screen
        // instead of main.
        Intent open = nextStartedIntent();
        assertEquals(UserWriteInfoActivity.class.getName(), open.getComponent().getClassName());
        int userId = dm().getAccount().getUserId();
        assertNotEquals(0, userId);

        // The fill-in screen is built from the intent the login started, so it receives whatever
        // the login passed.
        UserWriteInfoActivity fillIn = Robolectric.buildActivity(UserWriteInfoActivity.class, open).setup().get();
        TextView nickname = fillIn.findViewById(R.id.user_nickname);
        assertEquals("QQ星星", nickname.getText().toString());
        nickname.setText("小星星");
        // Tapping the checked 男 box leaves no gender chosen, and the commit asks for one.
        fillIn.findViewById(R.id.user_male).performClick();
        fillIn.findViewById(R.id.user_edit_commit).performClick();
        assertEquals(fillIn.getString(R.string.user_gender_inputtip), ShadowToast.getTextOfLatestToast());
        fillIn.findViewById(R.id.user_female).performClick();
        // With 女 chosen the commit succeeds and starts the main screen.
        fillIn.findViewById(R.id.user_edit_commit).performClick();
        Intent main = nextStartedIntent();
        assertEquals(MAIN, main.getComponent().getClassName());

        // The Person tab of the main screen shows the saved nickname.
        ActivityController<MainActivity> homeScreen = Robolectric.buildActivity(MainActivity.class, main).setup();
        MainActivity home = homeScreen.get();
        home.findViewById(R.id.menubar_person_container).performClick();
        // The pager scrolls to the tab frame by frame as the screen is drawn.
        Bitmap frame = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            home.getWindow().getDecorView().draw(new Canvas(frame));
        }
        // The name view can be absent until the Person page has been created, hence the null
        // check.
        waitFor(() -> {
            TextView name = home.findViewById(R.id.name);
            return name != null && "小星星".equals(name.getText().toString());
        });
        Answer answer = new Answer();
        // Reading the user's details back from the server shows that the female box was saved as
        // gender 2.
        dm().getUserRepository().loadUserDetailInfo(0, answer, userId);
        waitFor(() -> answer.result != null);
        assertEquals(2, ((UserInfo) answer.result.getData()).getGender());
        homeScreen.destroy();
    }

    /**
     * A social profile with both a nickname and gender m skips the fill-in screen: main opens
     * directly, and the stored user info carries the social nickname.
     */
    @Test
    public void socialLoginWithAFullProfileRegistersByItselfAndOpensMain() throws Exception {
        OpenIdLoginActivity entry = Robolectric.buildActivity(OpenIdLoginActivity.class).setup().get();
        Platform.nextProfile("微信星星", "m");
        entry.findViewById(R.id.login_openid_weixin).performClick();
        assertEquals(MAIN, nextStarted());
        assertEquals("微信星星", dm().getUserRepository().getUserInfo().getNickName());
    }

    /**
     * After a social login, a second login for the same identity through the API ends the app's
     * session. The next call the app makes turns it into a guest and opens quick login, and
     * signing in there brings back the same user.
     */
    @Test
    public void aCallWithADeadSessionOpensQuickLoginWhichLogsInAgain() throws Exception {
        Platform.nextProfile("微博星星", "f");
        OpenIdLoginActivity entry = Robolectric.buildActivity(OpenIdLoginActivity.class).setup().get();
        entry.findViewById(R.id.login_openid_weibo).performClick();
        assertEquals(MAIN, nextStarted());
        int userId = dm().getAccount().getUserId();
        // The test waits for the balance to load, so that the later getRmbBalance is the call that
        // meets the dead session.
        waitFor(() -> dm().getUserManager().isRmbLoaded());
        // The same account signs in on another device, which ends this session on the server.
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        // With the listener cleared, showUser fills the platform's stored id and token without the
        // app handling the result, and they are then sent to loginByOpenId.
        weibo.setPlatformActionListener(null);
        weibo.showUser(null);
        Answer elsewhere = new Answer();
        AccountApi.loginByOpenId(0, elsewhere, 4, weibo.getDb().getUserId(), weibo.getDb().getToken(),
                "微博星星", null, 2, null, null);
        // A reply code of 1 is what the test takes as success for this second login.
        waitFor(() -> elsewhere.result != null);
        assertEquals(1, elsewhere.result.getCode());

        // A balance request with a null callback is enough: meeting the ended session, the app
        // opens quick login and falls back to a guest.
        dm().getUserManager().getRmbBalance(0, null);
        Intent open = nextStartedIntent();
        assertEquals(QuickLoginActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(dm().getUserManager().isGuest());

        QuickLoginActivity quick = Robolectric.buildActivity(QuickLoginActivity.class, open).setup().get();
        quick.findViewById(R.id.login_openid_weibo).performClick();
        // Quick login finishes once its login succeeds; the user id matches the earlier one, and
        // the app is no longer a guest.
        waitFor(quick::isFinishing);
        assertEquals(userId, dm().getAccount().getUserId());
        assertFalse(dm().getUserManager().isGuest());
    }

    /** The view of LoginActivity's page (0 register, 1 login). */
    private static View page(LoginActivity login, int index) {
        // Idling the main looper first runs the pending pager work, so the fragment's view can
        // exist before getView is read.
        shadowOf(Looper.getMainLooper()).idle();
        return login.fragments.get(index).getView();
    }

    /**
     * A cast to TextView also covers EditText fields, which extend it. setText replaces the whole
     * content instead of typing keys.
     */
    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** Waits for the next activity the app starts and gives its class name. */
    private static String nextStarted() throws Exception {
        return nextStartedIntent().getComponent().getClassName();
    }

    /**
     * Polls until the queue yields an intent and returns that first one. The one-element array
     * lets the lambda hand the intent out, since a lambda cannot assign a local variable. Each
     * call consumes one intent, so two calls read two separate starts.
     */
    private static Intent nextStartedIntent() throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** A reply the test reads. */
    private static class Answer implements ResponseCallback {
        /**
         * The field is volatile because the callback writes it while the test's polling reads it.
         * Success and error both store the reply, so callers check its code, not which method ran.
         */
        volatile ParseResult result;

        @Override
        public void onSuccess(ParseResult r) {
            result = r;
        }

        @Override
        public void onError(ParseResult r) {
            result = r;
        }
    }
}
