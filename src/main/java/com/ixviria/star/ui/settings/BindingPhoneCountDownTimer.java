/*
 * Runs the same countdown for BindingPhoneActivity. Ticks lock the SMS-code button and print the
 * whole seconds left, and onFinish unlocks it and swaps in the retry label.
 */
package com.ixviria.star.ui.settings;

import android.os.CountDownTimer;

import com.ixviria.star.R;

class BindingPhoneCountDownTimer extends CountDownTimer
{
	final  BindingPhoneActivity activity;

	public BindingPhoneCountDownTimer(BindingPhoneActivity activity,long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.getSmsCodeView.setEnabled( true );
		activity.getSmsCodeView.setText( activity.getString(R.string.register_re_getinput_smscode) );
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.getSmsCodeView.setEnabled( false );
		// millisUntilFinished/1000 is integer division, so 1,500 ms remaining displays as 1.
		String second =  String.format( activity.getString(R.string.register_getinput_smscode2), millisUntilFinished/1000 );
		activity.getSmsCodeView.setText( second );
		activity.getSmsCodeView.setBackgroundResource( R.drawable.login_smsgeting );
	}
}
