/*
 * A frame overlay for a video player. Player callbacks such as onPrepared, onPlaybackTick and
 * onCompletion update the icons, time labels and two seek bars, and user input is sent back to the
 * MediaPlayerControl given to setMediaPlayer. The control bar fades over 300 ms, and hideRunnable
 * hides it 3000 ms after the last interaction. The thin bottom bar shows only while the control
 * bar is hidden and showBottomProgress is set.
 */
package com.ixviria.mediaplayer;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class KYH_MediaController extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	MediaPlayerControl mediaPlayer;

	private ImageView playIcon;
	private ProgressBar bufferingProgress;

	View controlBar;
	boolean animating = false;
	/**
	 * Set in onPrepared. Progress values are position * 1000 / duration; for example, 45000 ms of
	 * 90000 ms gives 500.
	 */
	long duration = 0;

	private TextView currentTimeView;
	private TextView totalTimeView;

	private SeekBar seekBar;
	SeekBar bottomProgressBar;
	private View soundOnView;
	private View soundOffView;

	boolean showBottomProgress;

	MediaControllerListener gestureListener;

	/**
	 * Uptime of the last label and bar refresh, used to limit onPlaybackTick to one refresh per 50
	 * ms.
	 */
	private long lastProgressTime;

	/**
	 * Set by the first tap on the overlay and cleared when singleTapRunnable runs or a second tap
	 * arrives.
	 */
	boolean waitingSecondTap = false;
	/**
	 * True while the user drags a seek bar, so updateProgress does not move the main seek bar
	 * under the finger.
	 */
	private boolean userSeeking = false;

	private SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
	{
		// Without UTC the local zone offset would be added, and 125000 ms would not show as 02:05.
		timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	public KYH_MediaController(Context context) {
		super(context);
		initViews();
	}

	public KYH_MediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		this.setOnClickListener(this);

		LayoutInflater mInflater = LayoutInflater.from(getContext());
		View view = mInflater.inflate(R.layout.mediacontroller2, null);

		this.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		findViewById(R.id.mediacontroller_play_pause).setOnClickListener(this);
		seekBar = (SeekBar) findViewById(R.id.mediacontroller_seekbar);
		seekBar.setOnSeekBarChangeListener(this);

		playIcon = (ImageView) findViewById(R.id.playicon);
		playIcon.setOnClickListener(this);

		bufferingProgress = (ProgressBar) findViewById(R.id.video_buffering_progress);
		controlBar = findViewById(R.id.mediacontroller_bar);
		controlBar.setVisibility(View.GONE);

		currentTimeView = (TextView) findViewById(R.id.mediacontroller_time_current);
		currentTimeView.setText("00:00");
		totalTimeView = (TextView) findViewById(R.id.mediacontroller_time_total);
		totalTimeView.setText("00:00");

		bottomProgressBar = (SeekBar) findViewById(R.id.boottom_progressbar);
		bottomProgressBar.setOnSeekBarChangeListener(this);

		soundOnView = findViewById(R.id.sound_on);
		soundOffView = findViewById(R.id.sound_off);

	}

	public void setOnMediaControllerGestureListener(MediaControllerListener l) {
		this.gestureListener = l;
	}

	public void setMediaPlayer(MediaPlayerControl player) {
		this.mediaPlayer = player;
	}

	void onPrepared(MediaPlayerControl mp) {
		showBuffering(false);// progress bar vanish
		setPlayIconVisible(false);// play icon vanish
		setBottomProgressVisible(true);// bottom progressBar show
		setPlayIcon(1);// play on
		hideController(); // playbar vanish
		// This must be stored before any progress update, because updateProgress and both fade
		// paths scale by it.
		duration = mp.getDuration();
		// The long is formatted directly; SimpleDateFormat treats a number as epoch milliseconds,
		// just like the Date used elsewhere.
		totalTimeView.setText(timeFormat.format(duration));
	}

	void onStart(MediaPlayerControl mp) {
		setPlayIconVisible(true); // play icon show
		showController(true); // playbar show
		setPlayIcon(2);// play off
	}

	void onCompletion(MediaPlayerControl mp) {
		showBuffering(false);
		setPlayIconVisible(true);// replay icon show
		controlBar.setVisibility(View.GONE);
		setBottomProgressVisible(false);
	}

	void onPlaybackTick(MediaPlayerControl mp) {
		if (mp.isPlaying()) {
			setPlayIconVisible(false);
		}

		long now = SystemClock.uptimeMillis();
		// The gap must exceed 50 ms; for example, ticks 30 ms and 60 ms after the last refresh
		// update only on the second.
		if (now - lastProgressTime > 50) {
			lastProgressTime = now;
			updateProgress(mp);
		}
	}

	void updateProgress(MediaPlayerControl mp) {
		long position = mp.getCurrentPosition();
		currentTimeView.setText(timeFormat.format(new Date(position)));

		// The main bar moves only while the controller is visible and no drag is in progress, but
		// the bottom bar is always updated.
		if (this.getVisibility() == View.VISIBLE && !userSeeking) {
			seekBar.setProgress((int) (position * 1000.0f / duration));
		}

		bottomProgressBar.setProgress((int) (position * 1000.0f / duration));
	}

	void onBuffering(MediaPlayerControl mp) {
		showBuffering(true);
		setPlayIconVisible(false);
	}

	/**
	 * state : control when player icon show
	 * 
	 * @param state 2 shows the play drawable, any other value the pause drawable
	 */
	public void setPlayIcon(int state) {
		if (state == 2) {
			findViewById(R.id.mediacontroller_play_pause).setBackgroundResource(
					R.drawable.mediacontroller_play);
		} else {
			findViewById(R.id.mediacontroller_play_pause).setBackgroundResource(
					R.drawable.mediacontroller_pause);
		}
	}

	public void setShowBottomProgress(boolean show) {
		this.showBottomProgress = show;
	}

	public void showBuffering(boolean show) {
		bufferingProgress.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setPlayIconVisible(boolean visible) {
		playIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setBottomProgressVisible(boolean visible) {
		// With showBottomProgress off, every call does nothing and the bottom bar keeps its
		// inflated visibility; each show or hide also resets its progress to 0.
		if (showBottomProgress) {
			bottomProgressBar.setProgress(0);
			bottomProgressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	public void showController(boolean autoHide) {
		// Ignored while the bar is visible or mid-fade, so repeated taps neither restart the
		// animation nor post extra hide callbacks.
		if (controlBar.getVisibility() != View.VISIBLE && !animating) {
			animating = true;
			controlBar.setVisibility(View.VISIBLE);

			Animation a = new AlphaAnimation(0.0f, 1.0f);
			a.setDuration(300);
			a.setAnimationListener(new AnimationListenerAdapter() {
				@Override
				public void onAnimationEnd(Animation animation) {
					animating = false;
				}
			});
			controlBar.startAnimation(a);

			// The main seek bar is synced to the current position as the bar appears, and the
			// bottom bar is hidden in its place.
			if (mediaPlayer != null) {
				long position = mediaPlayer.getCurrentPosition();
				seekBar.setProgress((int) (1000.0f * position / duration));
			}

			setBottomProgressVisible(false);

			if (autoHide)
				postDelayed(hideRunnable, 3000);
		}
	}

	public void hideController() {
		// Only a visible bar that is not already fading gets hidden; GONE is set when the fade
		// ends, so isControllerShowing stays true during the 300 ms fade.
		if (controlBar.getVisibility() == View.VISIBLE && !animating) {
			animating = true;

			Animation a = new AlphaAnimation(1.0f, 0.0f);
			a.setDuration(300);
			a.setAnimationListener(new AnimationListenerAdapter() {
				@Override
				public void onAnimationEnd(Animation animation) {
					controlBar.setVisibility(View.GONE);
					animating = false;
					removeCallbacks(hideRunnable);

					// The bottom bar returns in place of the control bar and is resynced, because
					// setBottomProgressVisible reset it to 0.
					if (showBottomProgress && mediaPlayer != null) {
						setBottomProgressVisible(true);
						long position = mediaPlayer.getCurrentPosition();
						bottomProgressBar.setProgress((int) (1000.0f * position / duration));
					}
				}
			});
			controlBar.startAnimation(a);
		}

	}

	Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			hideController();
		}
	};

	public void setSoundOff(boolean off) {
		if (off) {
			soundOffView.setVisibility(VISIBLE);
			soundOnView.setVisibility(INVISIBLE);
		} else if (soundOffView.getVisibility() == VISIBLE) {
			soundOffView.setVisibility(INVISIBLE);
		} else {
			soundOnView.setVisibility(INVISIBLE);
		}
	}

	public void resetSoundIcons() {
		soundOffView.setVisibility(INVISIBLE);
		soundOnView.setVisibility(INVISIBLE);
	}

	public boolean isControllerShowing() {
		return controlBar.getVisibility() == View.VISIBLE;
	}

	private Runnable singleTapRunnable = new Runnable() {
		public void run() {
			waitingSecondTap = false;

			// With a gesture listener set, a single tap only reports onControllerShow. Otherwise
			// it starts a player that is neither playing nor paused, or shows the auto-hiding
			// controller for one that is.
			if (gestureListener != null) {
				gestureListener.onControllerShow(KYH_MediaController.this);
			} else {
				if (!mediaPlayer.isPlaying() && !mediaPlayer.isPaused())
					mediaPlayer.start();
				else
					showController(true);
			}
		}
	};

	private Runnable doubleTapRunnable = new Runnable() {
		public void run() {
			// A double tap reports onControllerHide to a listener; without one, it calls
			// togglePlayback on a playing player and start on a paused one.
			if (gestureListener != null) {
				gestureListener.onControllerHide(KYH_MediaController.this);
			} else {
				if (mediaPlayer.isPlaying())
					mediaPlayer.togglePlayback();
				else if (mediaPlayer.isPaused())
					mediaPlayer.start();
			}
		}
	};

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.mediacontroller_play_pause) {
			if (mediaPlayer == null) {
				return;
			} else {
				if (mediaPlayer.isPlaying())
					mediaPlayer.togglePlayback();
				else
					mediaPlayer.start();
			}
		} else if (view == playIcon) {
			// The large play icon always starts playback and brings the bottom bar back.
			mediaPlayer.start();
			setBottomProgressVisible(true);
		} else {
			// a second tap within 200 ms counts as a double tap
			if (!waitingSecondTap) {
				waitingSecondTap = true;
				// For example, with taps 120 ms apart, the second tap finds waitingSecondTap set,
				// cancels the pending single tap and posts the double-tap action instead.
				postDelayed(singleTapRunnable, 200);
			} else {
				waitingSecondTap = false;
				removeCallbacks(singleTapRunnable);
				post(doubleTapRunnable);
			}

		}

		// Every click path except the early return for a missing player restarts the 3000 ms hide
		// countdown; hideController does nothing if the bar is not showing.
		removeCallbacks(hideRunnable);
		postDelayed(hideRunnable, 3000);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (mediaPlayer != null) {
			long pos = mediaPlayer.getCurrentPosition();
			currentTimeView.setText(timeFormat.format(new Date(pos)));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		userSeeking = true;

		removeCallbacks(hideRunnable);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		removeCallbacks(hideRunnable);
		postDelayed(hideRunnable, 3000);

		if (mediaPlayer != null) {
			// This maps the thumb back to milliseconds; for example, progress 250 of max 1000 on a
			// 200000 ms clip seeks to 50000 ms.
			float progress = seekBar.getProgress() / (float) seekBar.getMax();
			int position = (int) (progress * mediaPlayer.getDuration());
			mediaPlayer.seekTo(position);

		}
		userSeeking = false;
	}
}
