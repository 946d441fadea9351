/*
 * Collects a phone number, an SMS code and a new password, and asks the user manager to reset the
 * password. The SMS button checks the number, requests a code and restarts a countdown timer. The
 * commit button validates all three fields in order, stops at the first failure with a toast, then
 * submits and closes the screen on success. A loading indicator is shown only when the reset
 * request is accepted, and either callback hides it.
 */
package com.ixviria.star.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixviria.common.activity.ActionBarActivity;
import com.ixviria.common.component.ActionTitleBar;
import com.ixviria.common.util.InputValidator;
import com.ixviria.star.R;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;

public class ResetPasswordActivity extends ActionBarActivity implements
        View.OnClickListener {

    private EditText mobileInput;
    private EditText smsCodeInput;
    private EditText passwordInput;
    TextView smsCodeButton;
    /**
     * Kept so that a repeat code request can cancel the running countdown before a new one starts.
     */
    private PasswordResetSmsTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login_resetpassword);
        final ActionTitleBar layout = (ActionTitleBar) this
                .findViewById(R.id.title_layout);
        // The back button only closes the screen; nothing entered is kept.
        layout.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, "  ");
        layout.setTitleText(R.string.forget_password_title);

        mobileInput = (EditText) findViewById(R.id.reset_password_mobile);

        smsCodeInput = (EditText) findViewById(R.id.reset_password_smscode);

        passwordInput = (EditText) findViewById(R.id.reset_password_password);

        smsCodeButton = (TextView) findViewById(R.id.reset_password_getsmscode);
        smsCodeButton.setOnClickListener(this);
        findViewById(R.id.reset_commit).setOnClickListener(this);
    }

    @Override
    protected boolean isSlidingEnabled() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // The SMS button and the commit button share this one listener and are told apart by view
        // id; any other id is ignored.
        switch (v.getId()) {
            case R.id.reset_password_getsmscode:
                sendSmsCode();
                break;
            case R.id.reset_commit:
                submitReset();
                break;
        }

    }

    /**
     * 发送验证码
     */
    private void sendSmsCode() {
        String mobileNum = mobileInput.getText().toString();
        // An empty number and a badly formatted number get separate messages, and no code is
        // requested for either.
        if (TextUtils.isEmpty(mobileNum)) {
            Toast.makeText(this, R.string.phone_num_null, Toast.LENGTH_SHORT)
                    .show();
        } else {
            if (!InputValidator.isPhoneNumber(mobileNum)) {
                Toast.makeText(this, R.string.phonenum_format_error,
                        Toast.LENGTH_SHORT).show();

            } else {
                // The code is requested before the countdown starts, so the timer always follows a
                // request that was actually sent.
                DataManager.getInstance().getUserManager().requestSmsCode(0, null, mobileNum);
                // Cancelling the old timer before replacing it stops two countdowns from updating
                // the button at once when the user taps again.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new PasswordResetSmsTimer(this, 60 * 1000,
                        1 * 1000);
                countDownTimer.start();
            }
        }
    }

    /**
     * 提交重置
     */
    private void submitReset() {
        // 手机号码
        String mobileNum = mobileInput.getText().toString();
        // The checks run phone number, then code, then password, and each early return means only
        // the first bad field is reported.
        if (TextUtils.isEmpty(mobileNum)) {
            Toast.makeText(this, R.string.phone_num_null, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        if (!InputValidator.isPhoneNumber(mobileNum)) {
            Toast.makeText(this, R.string.phonenum_format_error,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // The code is read only after the phone number has passed both of its checks.
        String verifyCode = smsCodeInput.getText().toString();
        // 验证码
        if (TextUtils.isEmpty(verifyCode)) {
            Toast.makeText(this, R.string.verifi_code_null, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        if (!InputValidator.isVerifyCode(verifyCode)) {
            Toast.makeText(this, R.string.verifi_code_error, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        String password = passwordInput.getText().toString();
        // 新密码
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, R.string.password_null, Toast.LENGTH_SHORT)
                    .show();
        } else if (!InputValidator.isValidPassword(password)) {
            Toast.makeText(this, R.string.password_null, Toast.LENGTH_SHORT)
                    .show();

        } else {
            // 提交重置密码
            if (DataManager.getInstance().getUserManager()
                    .resetPassword(0, new ResponseCallback() {
                        @Override
                        public void onSuccess(ParseResult result) {
                            // On success the spinner is removed and the screen closes.
                            hideLoading();
                            finish();
                        }

                        @Override
                        public void onError(ParseResult result) {
                            // On error only the spinner is removed, so the user can correct the
                            // input and retry.
                            hideLoading();
                        }
                    }, mobileNum, password, verifyCode)) {
                // resetPassword returns whether the request was sent, and the spinner appears only
                // in that case, so a refused request never leaves a spinner that no callback would
                // hide.
                showLoading();
            }

        }

    }
}
