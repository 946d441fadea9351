/*
 * Binds a phone number to the account using an SMS code and a new password, then returns the bound
 * number to the activity that started it. A title passed in the "title" extra replaces the default
 * title. onClick sends each tap by view id to clearing the number, requestSmsCode or
 * submitBinding. On success the bindMobile callback puts the number in a "phone" extra, sets
 * RESULT_OK and finishes; on error the screen stays open.
 */
package com.ixviria.star.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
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

/**
 * Acts as the click listener for the clear button, the SMS-code view and the commit view that
 * onCreate registers.
 */
public class BindingPhoneActivity extends ActionBarActivity implements
        OnClickListener {
    TextView getSmsCodeView;
    /**
     * Read again inside the success callback, so the result carries the field's text at that
     * moment.
     */
    EditText mobile;
    private EditText smsCode;
    private EditText password;
    private Button clearPhoneButton;
    /**
     * Null until a valid SMS request is made, then replaced by a fresh timer on each request.
     */
    private BindingPhoneCountDownTimer smsTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_phone);
        // Null when the caller did not set "title". BindingSettingActivity sets it only when a
        // phone is already bound.
        String title = getIntent().getStringExtra("title");
        ActionTitleBar titleBar = (ActionTitleBar) findViewById(R.id.title_layout);
        titleBar.setBackButton(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        }, "  ");
        // Falls back to settings_binding_phone when no title was passed.
        titleBar.setTitleText(title == null ? getResources().getText(
                R.string.settings_binding_phone).toString() : title);
        mobile = (EditText) findViewById(R.id.reset_password_mobile);
        smsCode = (EditText) findViewById(R.id.reset_password_smscode);
        password = (EditText) findViewById(R.id.reset_password_password);
        clearPhoneButton = (Button) findViewById(R.id.clearPhoneText);
        clearPhoneButton.setOnClickListener(this);
        getSmsCodeView = (TextView) findViewById(R.id.reset_password_getsmscode);
        getSmsCodeView.setOnClickListener(this);
        findViewById(R.id.commit).setOnClickListener(this);
    }

	@Override
	protected boolean useDefaultActionBar() {
		return false;
	}

    @Override
    public void onClick(View v) {
        // Views whose ids are not listed here are ignored.
        switch (v.getId()) {
            case R.id.clearPhoneText:
                mobile.setText("");
                break;
            case R.id.reset_password_getsmscode:
                requestSmsCode();
                break;
            case R.id.commit:
                submitBinding();
                break;
        }
    }

    /**
     * The number must be non-empty and pass InputValidator.isPhoneNumber. Either failure shows a
     * toast and returns before any request is sent or any timer starts.
     */
    private void requestSmsCode() {
        String number = mobile.getText().toString();
        if (TextUtils.isEmpty(number)) {
            Toast.makeText(this, R.string.phone_num_null, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        if (!InputValidator.isPhoneNumber(number)) {
            Toast.makeText(this, R.string.phonenum_format_error,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // No callback is given, so the countdown starts without waiting for a result.
        DataManager.getInstance().getUserManager()
                .requestSmsCode(0, null, number);
        // The earlier timer is cancelled before the new one is created, so each tap restarts the
        // count.
        if (smsTimer != null) {
            smsTimer.cancel();
        }
        // Receives 60 * 1000 = 60000 and 1 * 1000 = 1000.
        smsTimer = new BindingPhoneCountDownTimer(this, 60 * 1000,
                1 * 1000);
        smsTimer.start();
    }

    /**
     * Checks phone, then code, then password, and stops at the first failure with that field's
     * toast. An invalid password shows the same password_null text as an empty one.
     */
    private void submitBinding() {
        String number = mobile.getText().toString();
        if (TextUtils.isEmpty(number)) {
            Toast.makeText(this, R.string.phone_num_null, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        if (!InputValidator.isPhoneNumber(number)) {
            Toast.makeText(this, R.string.phonenum_format_error,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        String vcode = smsCode.getText().toString();
        if (TextUtils.isEmpty(vcode)) {
            Toast.makeText(this, R.string.verifi_code_null, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        if (!InputValidator.isVerifyCode(vcode)) {
            Toast.makeText(this, R.string.verifi_code_error, Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        String newpassword = password.getText().toString();
        if (TextUtils.isEmpty(newpassword)) {
            Toast.makeText(this, R.string.password_null, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        if (!InputValidator.isValidPassword(newpassword)) {
            Toast.makeText(this, R.string.password_null, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        // Sends number, password and code in that order. The success callback ends this screen,
        // while the error callback only hides the loading indicator so the user can correct the
        // fields and commit again.
        boolean success = DataManager.getInstance().getUserManager().bindMobile(0, new ResponseCallback() {
            @Override
            public void onSuccess(ParseResult data) {
                BindingPhoneActivity.this.hideLoading();

                Intent intent = new Intent();
                // Reads the text field instead of the local number, so an edit made while the
                // request was pending would be returned.
                intent.putExtra("phone", mobile.getText().toString());
                // BindingSettingActivity.onActivityResult reads this "phone" extra, masks it for
                // display and stores it in the account.
                BindingPhoneActivity.this.setResult(RESULT_OK, intent);
                BindingPhoneActivity.this.finish();
            }

            @Override
            public void onError(ParseResult ret) {
                BindingPhoneActivity.this.hideLoading();

            }
        }, number, newpassword, vcode);
        // The dialog is shown only when bindMobile returns true; both callbacks close it.
        if (success) {
            showLoading();
        }
    }

}
