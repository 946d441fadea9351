/*
 * Lets the user bind a phone number by entering it, requesting an SMS code and submitting the
 * number, the code and a new password. onCreate registers this activity as the click listener of
 * the clear buttons, the SMS-code view and the commit view, and onClick sends each tap to the
 * matching action by view id. requestSmsCode checks the number, asks the user manager for a code
 * and restarts the countdown held in smsTimer. submitBinding checks every field, then calls
 * bindMobile with a callback that hides the loading indicator on both success and error.
 */
package com.ixviria.star.ui.settings;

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
 * Acts as its own click listener, so every registered view ends up in onClick and is told apart
 * only by its id.
 */
public class BindingOtherPhoneActivity extends ActionBarActivity implements
        OnClickListener {
    TextView getSmsCodeView;
    private EditText oldPhone;
    private EditText mobile;
    private EditText smsCode;
    private EditText password;
    private Button clearOldPhoneButton;
    private Button clearPhoneButton;
    /**
     * Null until the first SMS request succeeds validation, then replaced on each later request.
     */
    private BindingOtherPhoneCountDownTimer smsTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_other_phone);

        ActionTitleBar titleBar = (ActionTitleBar) findViewById(R.id.title_layout);
        // Closes this screen directly. The second argument is a two-space string passed through as
        // it stands.
        titleBar.setBackButton(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        }, "  ");
        titleBar.setTitleText(R.string.settings_binding_phone);
        oldPhone = (EditText) findViewById(R.id.reset_password_mobile_old);
        mobile = (EditText) findViewById(R.id.reset_password_mobile);
        smsCode = (EditText) findViewById(R.id.reset_password_smscode);
        password = (EditText) findViewById(R.id.reset_password_password);
        clearOldPhoneButton = (Button) findViewById(R.id.clearPhoneText_old);
        clearOldPhoneButton.setOnClickListener(this);

        clearPhoneButton = (Button) findViewById(R.id.clearPhoneText);
        clearPhoneButton.setOnClickListener(this);
        getSmsCodeView = (TextView) findViewById(R.id.reset_password_getsmscode);
        getSmsCodeView.setOnClickListener(this);
        // The commit view is not kept in a field because onClick only needs its id.
        findViewById(R.id.commit).setOnClickListener(this);
    }

    @Override
    protected boolean useDefaultActionBar() {
        // Returns false, so the title bar used is the ActionTitleBar from the layout that onCreate
        // sets up.
        return false;

    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through the switch and do nothing.
        switch (v.getId()) {

            case R.id.clearPhoneText_old:
                oldPhone.setText("");
                break;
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
     * The number must be non-empty and pass InputValidator.isPhoneNumber before any request is
     * sent. Each failed check shows its own toast and returns, so the timer is left as it was.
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
        // No callback is passed, so this screen gets no result from the code request and starts
        // the countdown right after sending it.
        DataManager.getInstance().getUserManager()
                .requestSmsCode(0, null, number);
        // The running timer is cancelled before it is replaced, so a second tap does not leave the
        // earlier countdown running.
        if (smsTimer != null) {
            smsTimer.cancel();
        }
        // Built with 60 * 1000 = 60000 and 1 * 1000 = 1000.
        smsTimer = new BindingOtherPhoneCountDownTimer(this, 60 * 1000, 1 * 1000);
        smsTimer.start();
    }

    /**
     * Checks the fields in the order phone, code, password and stops at the first failure. For
     * example, with an empty phone and an empty code, only phone_num_null is shown and the code is
     * never read.
     */
    private void submitBinding() {
        String oldnumber = oldPhone.getText().toString();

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
        // An empty password and one rejected by isValidPassword both show the same password_null
        // message.
        if (!InputValidator.isValidPassword(newpassword)) {
            Toast.makeText(this, R.string.password_null, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        // bindMobile returns whether the request was started. Both callbacks only hide the loading
        // indicator, so the screen stays open after success as well as after error.
        boolean success = DataManager.getInstance().getUserManager()
                .bindMobile(0, new ResponseCallback() {
                    @Override
                    public void onSuccess(ParseResult data) {
                        BindingOtherPhoneActivity.this.hideLoading();

                    }

                    @Override
                    public void onError(ParseResult ret) {
                        BindingOtherPhoneActivity.this.hideLoading();

                    }
                }, number, newpassword,
                        vcode);
        // No indicator is shown when bindMobile returns false, so there is nothing left for a
        // callback to hide.
        if (success) {
            showLoading();
        }
    }

}
