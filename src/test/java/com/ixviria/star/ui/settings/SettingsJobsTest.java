/*
 * Drives settings screens through their views against ServerTestBase's server and checks what the
 * server recorded. It covers sending feedback and refusing empty feedback, binding a phone with
 * the code the server issued and failing with a wrong code, the version prompt and its
 * don't-remind preference, binding and unbinding QQ, and the ten-tap switch to the test server.
 * Accounts come from register, or from socialLogin, which goes through LoginAuthHelper and waits
 * until the user manager has loaded. Many steps use waitFor on asynchronous replies before reading
 * views or server state.
 */
package com.ixviria.star.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.google.gson.JsonObject;
import com.ixviria.common.ViewIds;
import com.ixviria.common.util.DeviceInfo;
import com.ixviria.star.ApiUrls;
import com.ixviria.star.R;
import com.ixviria.star.baseservice.login.LoginAuthHelper;
import com.ixviria.star.data.ServerTestBase;
import com.ixviria.star.data.bean.AccountInfo;
import com.ixviria.star.data.bean.OpenIdInfo;
import com.ixviria.star.data.bean.OpenIdInfoGroup;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.prefs.PrefsUtil;
import com.ixviria.star.ui.login.AccountCallback;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings screens driven through their views against the server replacement.
 */
public class SettingsJobsTest extends ServerTestBase {

    @Test
    public void feedbackTypedInSettingsArrivesAtTheServerWithItsContact() throws Exception {
        int userId = register("13900000001", "secret1");
        SettingsCallbackActivity screen = Robolectric.setupActivity(SettingsCallbackActivity.class);
        TextView content = screen.findViewById(R.id.callback_content);
        content.setText("播放卡顿");
        ((TextView) screen.findViewById(R.id.callback_phone)).setText("13900000009");
        screen.findViewById(R.id.callback_send).performClick();

        // Two conditions: the server holds one suggestion, and the screen has emptied the content
        // field after success.
        waitFor(() -> server.suggestions().size() == 1 && content.getText().length() == 0);
        JsonObject sent = server.suggestions().get(0);
        assertEquals(userId, sent.get("userId").getAsInt());
        assertEquals("播放卡顿", sent.get("content").getAsString());
        assertEquals("13900000009", sent.get("contact").getAsString());
    }

    @Test
    public void emptyFeedbackIsNotSent() throws Exception {
        register("13900000002", "secret2");
        SettingsCallbackActivity screen = Robolectric.setupActivity(SettingsCallbackActivity.class);
        screen.findViewById(R.id.callback_send).performClick();
        assertEquals("请填写反馈内容！", ShadowToast.getTextOfLatestToast());
        // Gives any request 200 ms to reach the server before checking that none arrived.
        Thread.sleep(200);
        assertTrue(server.suggestions().isEmpty());
    }

    @Test
    public void bindingAPhoneWithTheServersCodeShowsItBound() throws Exception {
        socialLogin(3);
        BindingSettingActivity settings = Robolectric.setupActivity(BindingSettingActivity.class);
        View bindButton = settings.findViewById(R.id.binding_phone_bn);
        // The socially logged-in account shows the phone bind button.
        assertEquals(View.VISIBLE, bindButton.getVisibility());
        bindButton.performClick();
        // The bind button starts BindingPhoneActivity for a result, which the settings screen
        // later receives.
        Intent open = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(BindingPhoneActivity.class.getName(), open.getComponent().getClassName());

        BindingPhoneActivity binding = Robolectric.buildActivity(BindingPhoneActivity.class, open).setup().get();
        ((TextView) binding.findViewById(R.id.reset_password_mobile)).setText("13912345678");
        binding.findViewById(R.id.reset_password_getsmscode).performClick();
        // The server keeps the code it issued for each mobile number, and the test reads it back
        // instead of an SMS.
        waitFor(() -> server.validateCode("13912345678") != null);
        // The code button turns disabled once the code request has been handled.
        waitFor(() -> !binding.getSmsCodeView.isEnabled());
        ((TextView) binding.findViewById(R.id.reset_password_smscode)).setText(server.validateCode("13912345678"));
        ((TextView) binding.findViewById(R.id.reset_password_password)).setText("secret3");
        binding.findViewById(R.id.commit).performClick();
        waitFor(binding::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(binding).getResultCode());
        // The settings screen does not receive the result on its own here, so the test hands it
        // the binding screen's result intent.
        shadowOf(settings).receiveResult(open, Activity.RESULT_OK, shadowOf(binding).getResultIntent());
        assertEquals(View.GONE, bindButton.getVisibility());
        // Only the first four and last two digits stay visible; the five in between are masked.
        assertEquals("1391*****78", ((TextView) settings.findViewById(R.id.binding_phone_content)).getText().toString());
        // The bound phone and its password now log in to the same account.
        int userId = dm().getAccount().getUserId();
        login("13912345678", "secret3");
        assertEquals(userId, dm().getAccount().getUserId());
    }

    @Test
    public void aWrongCodeLeavesThePhoneUnbound() throws Exception {
        socialLogin(2);
        BindingPhoneActivity binding = Robolectric.setupActivity(BindingPhoneActivity.class);
        ((TextView) binding.findViewById(R.id.reset_password_mobile)).setText("13912340000");
        binding.findViewById(R.id.reset_password_getsmscode).performClick();
        waitFor(() -> server.validateCode("13912340000") != null);
        // Picks whichever of two codes differs from the issued one, so the code sent is always
        // wrong.
        String wrong = "000000".equals(server.validateCode("13912340000")) ? "111111" : "000000";
        ((TextView) binding.findViewById(R.id.reset_password_smscode)).setText(wrong);
        ((TextView) binding.findViewById(R.id.reset_password_password)).setText("secret4");
        binding.findViewById(R.id.commit).performClick();
        waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(binding.isFinishing());
        // The account still has no phone bound.
        assertNull(dm().getAccount().getMobile());
    }

    @Test
    public void aNewerVersionOnTheServerIsOfferedAndDontRemindIsKeptUnderTheKeyTheStartReads() throws Exception {
        // One above the running app's version code, so the server's version counts as newer.
        server.publishVersion(DeviceInfo.appVersionCode + 1, "9.9", "修复问题");
        // As StarApplication does at start.
        dm().getConfigManager().checkVersion(0, null, DeviceInfo.appVersionCode);
        waitFor(() -> dm().getConfigManager().getVersionInfo() != null);

        SettingsAboutActivity about = Robolectric.setupActivity(SettingsAboutActivity.class);
        about.findViewById(R.id.abount_version_checker).performClick();
        Intent prompt = shadowOf(about).getNextStartedActivity();
        assertEquals(VersionUpdateActivity.class.getName(), prompt.getComponent().getClassName());
        VersionUpdateActivity update = Robolectric.buildActivity(VersionUpdateActivity.class, prompt).setup().get();
        assertTrue(((TextView) update.findViewById(R.id.version_title)).getText().toString().contains("9.9"));
        // Opened from the about screen, the prompt hides the don't-remind box.
        assertEquals(View.GONE, update.findViewById(R.id.version_tip).getVisibility());

        // The prompt the start shows offers "don't remind".
        VersionUpdateActivity atStart = Robolectric.buildActivity(VersionUpdateActivity.class,
                new Intent().putExtra("version", dm().getConfigManager().getVersionInfo().toJson())).setup().get();
        ((CheckBox) atStart.findViewById(R.id.version_tip)).setChecked(true);
        // Quitting with the box checked stores the choice and closes the prompt.
        atStart.findViewById(R.id.version_quit_update).performClick();
        assertTrue(atStart.isFinishing());
        SharedPreferences prefs = PrefsUtil.getPublicPreferences(atStart, Context.MODE_PRIVATE);
        // The key is the version name followed by _tip, here 9.9_tip. The default of true makes a
        // missing key fail the check.
        assertFalse(prefs.getBoolean("9.9_tip", true));
    }

    @Test
    public void bindingQqShowsItsNameAndUnbindingClearsTheRow() throws Exception {
        ShareSDK.initSDK(RuntimeEnvironment.getApplication());
        register("13900000005", "secret5");
        BindingSettingActivity settings = Robolectric.setupActivity(BindingSettingActivity.class);
        // Sets the profile that the next ShareSDK authorization returns, with the nickname QQ绑定.
        Platform.nextProfile("QQ绑定", "m");
        settings.findViewById(R.id.binding_qq_bn).performClick();
        // The QQ bind button hides once the binding is done, and the row then shows the nickname.
        waitFor(() -> settings.qqButton.getVisibility() == View.GONE);
        assertEquals("QQ绑定", settings.qqContent.getText().toString());
        // A new screen reads the binding back from the server.
        BindingSettingActivity again = Robolectric.setupActivity(BindingSettingActivity.class);
        waitFor(() -> "QQ绑定".equals(again.qqContent.getText().toString()));

        again.findViewById(R.id.binding_qq).performClick();
        ViewGroup rows = ShadowDialog.getLatestDialog().findViewById(ViewIds.dialog_content);
        rows.getChildAt(2).performClick(); // 解除绑定
        // Unbinding brings the bind button back.
        waitFor(() -> again.qqButton.getVisibility() == View.VISIBLE);
        final OpenIdInfoGroup[] bound = new OpenIdInfoGroup[1];
        // Asks the server itself which platforms are still bound; none may have account type 3.
        dm().getUserManager().listBindingPlatforms(0, new ResponseCallback() {
            @Override
            public void onSuccess(ParseResult result) {
                // onError leaves bound[0] null, so a failed request leaves the wait below unmet.
                bound[0] = (OpenIdInfoGroup) result.getData();
            }

            @Override
            public void onError(ParseResult result) {
            }
        });
        waitFor(() -> bound[0] != null);
        for (OpenIdInfo info : bound[0].getPlatformInfoList()) {
            assertNotEquals(3, info.getAccountType());
        }
    }

    @Test
    public void tenTapsOnTheAboutIconToggleTheTestServerWhichTheServerSettingOverrides() throws Exception {
        SettingsAboutActivity about = Robolectric.setupActivity(SettingsAboutActivity.class);
        try {
            // Exactly ten taps; the toast and the preference below show that test mode was
            // switched on.
            for (int i = 0; i < 10; i++) {
                about.findViewById(R.id.abount_icon).performClick();
            }
            assertEquals("切换到测试模式", ShadowToast.getTextOfLatestToast());
            assertTrue(PrefsUtil.getPublicPreferences(about, Context.MODE_PRIVATE).getBoolean("runtime_debug", false));
            // With the test server on, the API base is the server's base URL plus mainapi/star/,
            // so requests still reach this test's server.
            assertEquals(server.getBaseUrl() + "mainapi/star/", ApiUrls.getApiUrl());
            register("13900000006", "secret6"); // still served by the server replacement
        } finally {
            // Resets the static flag even when an assertion fails, so later tests use the normal
            // URL.
            ApiUrls.useTestServer = false;
        }
    }

    /** Signs in through LoginAuthHelper and the ShareSDK stand-in, as the login screen does. */
    private void socialLogin(int platform) throws Exception {
        ShareSDK.initSDK(RuntimeEnvironment.getApplication()); // as StarApplication does at start
        // A plain activity serves as the host LoginAuthHelper is given.
        Activity host = Robolectric.setupActivity(Activity.class);
        final AccountInfo[] loaded = new AccountInfo[1];
        new LoginAuthHelper(host, new AccountCallback() {
            @Override
            public void onAccountLoaded(AccountInfo account) {
                loaded[0] = account;
            }

            @Override
            public void onLoadFailed() {
            }
        }).login(platform);
        // The account arrives first; waiting for isRmbLoaded lets the user manager finish loading
        // before the guest state is read.
        waitFor(() -> loaded[0] != null);
        waitFor(() -> dm().getUserManager().isRmbLoaded());
        assertFalse(dm().getUserManager().isGuest());
    }
}
