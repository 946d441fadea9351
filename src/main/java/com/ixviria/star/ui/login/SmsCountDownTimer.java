/*
 * Counts down the SMS-code button of a RegisterFragment. Each tick keeps the button disabled with
 * the remaining seconds in its text; finishing re-enables it with the retry text.
 */
package com.ixviria.star.ui.login;

import android.os.CountDownTimer;

import com.ixviria.star.R;

class SmsCountDownTimer extends CountDownTimer {
    final RegisterFragment owner;

    public SmsCountDownTimer(RegisterFragment owner, long millisInFuture, long countDownInterval) {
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
        // Truncated to whole seconds, so 12,700 ms left shows as 12.
        final String timeText = String.format(
                owner.getString(R.string.register_getinput_smscode2), millisUntilFinished / 1000);
        owner.smsCodeButton.setText(timeText);
        // RegisterFragment.onShow restores the normal background.
        owner.smsCodeButton.setBackgroundResource(R.drawable.login_smsgeting);
    }
}
