/*
 * Counts down the SMS-code button of a ResetPasswordActivity. While running it keeps the button
 * disabled and shows the remaining seconds; when finished it re-enables the button with the retry
 * text.
 */
package com.ixviria.star.ui.login;

import android.os.CountDownTimer;

import com.ixviria.star.R;

class PasswordResetSmsTimer extends CountDownTimer {
    final ResetPasswordActivity owner;

    public PasswordResetSmsTimer(ResetPasswordActivity owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        owner.smsCodeButton.setEnabled(true);
        owner.smsCodeButton.setText(owner.getString(R.string.register_re_getinput_smscode));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        owner.smsCodeButton.setEnabled(false);
        // Whole seconds are truncated, so 59,400 ms left shows as 59.
        String timeText = String.format(owner.getString(R.string.register_getinput_smscode2), millisUntilFinished / 1000);
        owner.smsCodeButton.setText(timeText);
        owner.smsCodeButton.setBackgroundResource(R.drawable.login_smsgeting);
    }
}
