package com.ixviria.star.ui.themelist;

import android.os.CountDownTimer;

import com.ixviria.star.R;

/**
 * Formats the time left into the top view's countdownText on each tick, using the same day, hour,
 * minute and second split, and shows the theme_reward_finish string when the timer finishes.
 */
class TopViewCountdownTimer extends CountDownTimer {
	public TopViewCountdownTimer(ThemeListTopView view, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		
		this.view = view;
	}

	@Override
	public void onFinish() {
		this.view.countdownText.setText(R.string.theme_reward_finish);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		int seconds = (int) (millisUntilFinished / 1000);	
		
		String timeStr = "";
		
		int sec = seconds % 60;	
		int min = ((seconds - sec) / 60) % 60;
		int hour = ((seconds - sec) / 60 - min) / 60 % 24;
		int day = ((((seconds - sec) / 60 - min) / 60) - hour) / 24;
		
		if(day > 0)
			timeStr = day + "天 ";
		
		// The parts are appended without zero padding, and the day part appears only when it is
		// above zero: 3725 seconds gives "1时2分5秒".
		timeStr = timeStr + hour + "时";
		timeStr = timeStr + min + "分";
		timeStr = timeStr + sec + "秒";

		this.view.countdownText.setText("倒计时：" + timeStr);
	}
	
	final ThemeListTopView view;
}
