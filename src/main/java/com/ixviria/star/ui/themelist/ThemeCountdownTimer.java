package com.ixviria.star.ui.themelist;

import android.os.CountDownTimer;

/**
 * Writes the time left into the container's countdownText on each tick as days, then zero-padded
 * hours, minutes and seconds, and shows "已结束" when the timer finishes.
 */
class ThemeCountdownTimer extends CountDownTimer {
	public ThemeCountdownTimer(ThemeListContainer container, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		
		this.container = container;
	}

	@Override
	public void onFinish() {
		this.container.countdownText.setText("已结束");
	}

	@Override
	public void onTick(long millisUntilFinished) {
		int seconds = (int) (millisUntilFinished / 1000);	
		
		String timeStr = "";
		int sec = seconds % 60;	
		// For 93784000 ms: seconds is 93784, sec 4, min 1563%60 = 3, hour 26%24 = 2, day 1, which
		// gives "倒计时：1天 02时03分04秒". Milliseconds are truncated, so 1999 ms shows 0 seconds left as
		// 1.
		int min = ((seconds - sec) / 60) % 60;
		int hour = ((seconds - sec) / 60 - min) / 60 % 24;
		int day = ((((seconds - sec) / 60 - min) / 60) - hour) / 24;
		
		if(day > 0)
			timeStr = day + "天 ";
		
		timeStr += String.format("%02d时%02d分%02d秒", hour , min, sec);

		this.container.countdownText.setText("倒计时：" + timeStr);
	}
	
	final ThemeListContainer container;
}
