package com.ixviria.star.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.google.gson.JsonObject;
import com.ixviria.star.R;
import com.ixviria.star.baseservice.login.LoginAuthHelper;
import com.ixviria.star.data.ServerTestBase;
import com.ixviria.star.data.bean.AccountInfo;
import com.ixviria.star.ui.login.AccountCallback;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Issue 13: settings screens driven through their views against the server replacement.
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
        Thread.sleep(200);
        assertTrue(server.suggestions().isEmpty());
    }

    @Test
    public void bindingAPhoneWithTheServersCodeShowsItBound() throws Exception {
        socialLogin(3);
        BindingSettingActivity settings = Robolectric.setupActivity(BindingSettingActivity.class);
        View bindButton = settings.findViewById(R.id.binding_phone_bn);
        assertEquals(View.VISIBLE, bindButton.getVisibility());
        bindButton.performClick();
        Intent open = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(BindingPhoneActivity.class.getName(), open.getComponent().getClassName());

        BindingPhoneActivity binding = Robolectric.buildActivity(BindingPhoneActivity.class, open).setup().get();
        ((TextView) binding.findViewById(R.id.reset_password_mobile)).setText("13912345678");
        binding.findViewById(R.id.reset_password_getsmscode).performClick();
        waitFor(() -> server.validateCode("13912345678") != null);
        waitFor(() -> !binding.getSmsCodeView.isEnabled());
        ((TextView) binding.findViewById(R.id.reset_password_smscode)).setText(server.validateCode("13912345678"));
        ((TextView) binding.findViewById(R.id.reset_password_password)).setText("secret3");
        binding.findViewById(R.id.commit).performClick();
        waitFor(binding::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(binding).getResultCode());
        shadowOf(settings).receiveResult(open, Activity.RESULT_OK, shadowOf(binding).getResultIntent());
        assertEquals(View.GONE, bindButton.getVisibility());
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
        String wrong = "000000".equals(server.validateCode("13912340000")) ? "111111" : "000000";
        ((TextView) binding.findViewById(R.id.reset_password_smscode)).setText(wrong);
        ((TextView) binding.findViewById(R.id.reset_password_password)).setText("secret4");
        binding.findViewById(R.id.commit).performClick();
        waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(binding.isFinishing());
        assertNull(dm().getAccount().getMobile());
    }

    /** Signs in through LoginAuthHelper and the ShareSDK stand-in, as the login screen does. */
    private void socialLogin(int platform) throws Exception {
        ShareSDK.initSDK(RuntimeEnvironment.getApplication()); // as StarApplication does at start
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
        waitFor(() -> loaded[0] != null);
        waitFor(() -> dm().getSessionSync().isRmbLoaded());
        assertFalse(dm().getSessionSync().isGuest());
    }
}
