/*
 * Wraps an Android MediaPlayer in a FrameLayout that draws video onto a TextureView, with a
 * thumbnail image shown until frames arrive and an optional controller view laid over it. start()
 * either resumes a paused player or resets it, sets the data source and prepares it
 * asynchronously, with a 25-second timeout. The player's callbacks forward state to the controller
 * and the PlayerEventListener. The surface callbacks tie the player's lifetime to the texture:
 * losing the surface saves the position and releases the player, and a new surface restarts
 * playback and seeks back. The flags preparing, stopped, paused and surfaceLost are shared by all
 * these paths.
 */
package com.ixviria.mediaplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixviria.common.util.AppUtil;

import java.io.IOException;

public class KYH_MediaPlayer extends FrameLayout implements
		TextureView.SurfaceTextureListener, MediaPlayerControl {

	private String mediaPath;
	/**
	 * Defaults to -1; it is only stored and returned here, never used for playback.
	 */
	private long mediaResId = -1;
	private boolean toastOnError = true;
	private boolean paused = false;

	/**
	 * Set once prepareAsync has been called and cleared by onPrepared, stopPlayback or release;
	 * start() ignores calls while it is true.
	 */
	boolean preparing = false;
	/**
	 * Starts true and is cleared only when start() begins preparing; onPrepared,
	 * onSurfaceTextureDestroyed and onSurfaceTextureUpdated all check it.
	 */
	boolean stopped = true;
	/**
	 * Marks that playback must restart when the next surface becomes available;
	 * onSurfaceTextureAvailable clears it and calls start().
	 */
	boolean surfaceLost = false;
	private int scaleMode = 3; // 0~4各类缩放

	public KYH_MediaController mediaController;
	private MediaPlayer mediaPlayer;
	PlayerEventListener playerListener;

	public TextureView textureView;
	public ImageView thumbnailView;
	/**
	 * Playback position in milliseconds to restore after a restart, or -1 for none; onPrepared
	 * seeks to it and resets it to -1.
	 */
	int savedSeekPosition = -1;

	/**
	 * Posted 25 000 ms after prepareAsync; onPrepared, stopPlayback and release remove it, so it
	 * only runs if preparation stalls.
	 */
	Runnable connectTimeoutTask = new Runnable() {
		@Override
		public void run() {
			stopPlayback();
			release();
			Toast.makeText(getContext(), "连接超时，请重试", Toast.LENGTH_SHORT).show();
		}
	};
	// TextureView失效时记录播放位置并重建
	Runnable textureCheckTask = new Runnable() {
		@Override
		public void run() {
			Log.w("yyw_videoview", "texture invalid");
			// Runs only while playing with no position already saved, so a second run cannot
			// overwrite the saved position; frame updates, info events, seeks and pauses remove
			// it.
			if (isPlaying() && savedSeekPosition == -1) {
				savedSeekPosition = (int) getCurrentPosition();
				release();
				replaceTextureView();
				surfaceLost = true;
			}
		}
	};

	public KYH_MediaPlayer(Context context) {
		super(context);
		initViews();
	}

	public KYH_MediaPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		// Inflated with no root so the layout params come from the addView call below.
		View videoview = LayoutInflater.from(getContext()).inflate(
				LayoutIds.mediaplay_videoview, null);
		this.addView(videoview, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		textureView = (TextureView) findViewById(ViewIds.textureview);
		textureView.setSurfaceTextureListener(this);

		thumbnailView = (ImageView) findViewById(ViewIds.thumbailview);
		thumbnailView.setImageResource(AppUtil.randomSkinId());
	}

	/**
	 * Unlinks and removes any previous controller before attaching the new one; passing null just
	 * detaches.
	 */
	public void setMediaController(KYH_MediaController mediaController) {
		if (this.mediaController != null) {
			this.mediaController.setMediaPlayer(null);
			if ((Object) this.mediaController instanceof View) {
				this.removeView((View) this.mediaController);
			}
		}
		this.mediaController = mediaController;
		if (this.mediaController != null) {
			this.mediaController.setMediaPlayer(this);
			if ((Object) this.mediaController instanceof View) {
				RelativeLayout.LayoutParams allMatchparent = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				this.mediaController.setLayoutParams(allMatchparent);
				this.addView((View) this.mediaController);
			}
		}
	}

	public void setShowBottomProgressLine(boolean show) {
		mediaController.setShowBottomProgress(show);
	}

	public void setMediaPath(String mediaPath) {
		this.mediaPath = mediaPath;
	}

	public void setMediaResId(long resId) {
		this.mediaResId = resId;
	}

	public long getMediaResId() {
		return mediaResId;
	}

	@Override
	public void start() {
		// Does nothing while preparing. Otherwise it resumes a paused player, rejects an empty
		// path, or builds a fresh playback session.
		if (!preparing) {
			if (isPaused() && mediaPlayer != null) {
				mediaPlayer.start();
				paused = false;
				if (mediaController != null) {
					mediaController.onStart(this);
				}
				if (playerListener != null) {
					playerListener.onStart(this);
				}
			} else if (mediaPath == null || mediaPath.length() == 0) {
				Toast.makeText(getContext(), "无效的视频资源路径", Toast.LENGTH_SHORT)
						.show();
			} else {
				// With no surface yet, it swaps in a new TextureView and returns;
				// onSurfaceTextureAvailable then sees surfaceLost and calls start() again.
				if (mediaPlayer == null && !surfaceLost) {
					if (!textureView.isAvailable()) {
						replaceTextureView();
						surfaceLost = true;
						return;
					} else {
						mediaPlayer = new MediaPlayer();
						mediaPlayer.setSurface(new Surface(textureView
								.getSurfaceTexture()));
					}
				}
				// Stays null when surfaceLost is set and no surface has arrived yet, in which case
				// nothing starts until the surface callback.
				if (mediaPlayer != null) {
					try {
						stopped = false;
						
						// reset() returns the player to the idle state, so setDataSource is valid
						// whatever state a previous session left it in.
						mediaPlayer.reset();

						mediaPlayer.setDataSource(mediaPath);

						mediaPlayer
								.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
									@Override
									public void onPrepared(MediaPlayer mp) {
										removeCallbacks(connectTimeoutTask);

										preparing = false;
										// If stopPlayback ran during preparation, the prepared
										// player is left unstarted.
										if (!stopped) {
											if (mediaController != null) {
												mediaController.onStart(KYH_MediaPlayer.this);
											}
											updateTextureTransform();
											mp.start();

											// The seek comes after start so that a restart after
											// surface loss resumes where it stopped, for example
											// at 42 000 ms.
											if (savedSeekPosition != -1) {
												mp.seekTo(savedSeekPosition);
												savedSeekPosition = -1;
											}
											if (playerListener != null) {
												playerListener.onPrepared(KYH_MediaPlayer.this);
											}
										}
									}
								});
						mediaPlayer
								.setOnErrorListener(new MediaPlayer.OnErrorListener() {
									@Override
									public boolean onError(MediaPlayer mp,
											int what, int extra) {
										stopPlayback();
										handleError(what, extra);
										// Returning false makes MediaPlayer also call the
										// completion listener, which runs stopPlayback again.
										return false;
									}
								});
						mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
							@Override
							public boolean onInfo(MediaPlayer mp, int what,
									int extra) {
								Log.i("yyw", "onInfo:" + what + ", " + extra);
								removeCallbacks(textureCheckTask);
								
								//媒体信息
								if(what == 701){//开始缓冲
									if(mediaController != null){
										mediaController.onBuffering(KYH_MediaPlayer.this);
									}
								}else if(what == 702){//缓冲完毕
									if(mediaController != null){
										//开始播放
										mediaController.onStart(KYH_MediaPlayer.this);
									}
								}
								
								return false;
							}
						});
						mediaPlayer
								.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
									@Override
									public void onCompletion(MediaPlayer mp) {
										stopPlayback();
										if (playerListener != null) {
											playerListener.onCompletion(KYH_MediaPlayer.this);
											if (mediaController != null) {
												mediaController
														.updateProgress(KYH_MediaPlayer.this);
											}
										}
									}
								});

						mediaPlayer
								.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
									@Override
									public void onBufferingUpdate(
											MediaPlayer mp, int percent) {
									}
								});

						mediaPlayer.setScreenOnWhilePlaying(true);
						
						mediaPlayer.prepareAsync();

						if (mediaController != null) {
							mediaController.onBuffering(this);
						}
						preparing = true;
						// 25 * 1000 ms gives 25 seconds before connectTimeoutTask stops and
						// releases the player.
						postDelayed(connectTimeoutTask, 25 * 1000);
					} catch (IOException e) {
						e.printStackTrace();
						thumbnailView.setVisibility(VISIBLE);
					}
				}
			}
		}
	}

	/**
	 * Unlike release(), this keeps the MediaPlayer object, so a later start() can reset and reuse
	 * it; stop() is called only from the playing, paused or preparing states.
	 */
	public void stopPlayback() {
		if (mediaPlayer != null && (isPlaying() || isPaused() || preparing)) {
			mediaPlayer.stop();
		}
		savedSeekPosition = -1;
		stopped = true;
		preparing = false;
		paused = false;
		if (mediaController != null) {
			mediaController.onCompletion(this);
		}
		thumbnailView.setVisibility(VISIBLE);
		removeCallbacks(connectTimeoutTask);
		removeCallbacks(textureCheckTask);
	}

	private boolean muted = false;

	@Override
	public void togglePlayback() {
		if (mediaPlayer != null) {
			if (isPlaying()) {
				if (muted) {// 静音
					// muted is true in this branch, so this always unmutes.
					setMute(muted ? false : true);
				} else {
					Log.i("yyw", "pos:" + mediaPlayer.getCurrentPosition() + "");
					mediaPlayer.pause();
					paused = true;
					if (mediaController != null) {
						mediaController.onStart(this);
					}
					if (playerListener != null) {
						playerListener.onPause(this);
					}
					removeCallbacks(textureCheckTask);
				}
			}
		}
	}

	@Override
	public boolean isPlaying() {
		return (mediaPlayer != null) ? mediaPlayer.isPlaying() : false;
	}

	@Override
	public boolean isPaused() {
		return paused;
	}

	@Override
	public long getDuration() {
		// Both getters return -1 when no player exists.
		return (mediaPlayer != null) ? mediaPlayer.getDuration() : -1;
	}

	@Override
	public long getCurrentPosition() {
		return (mediaPlayer != null) ? mediaPlayer.getCurrentPosition() : -1;
	}

	@Override
	public void seekTo(int pos) {
		if (mediaPlayer != null) {
			mediaPlayer.seekTo(pos);
		}
		removeCallbacks(textureCheckTask);
	}

	public void setScaleMode(int mode) {
		this.scaleMode = mode;
	}

	public void setThumbailImageBitmap(Bitmap bm) {
		thumbnailView.setImageBitmap(bm);
	}

	public void setThumbailImageDrawable(Drawable drawable) {
		thumbnailView.setImageDrawable(drawable);
	}

	public void setThumbailImageResource(int skinId) {
		thumbnailView.setImageResource(skinId);
	}

	public void setOnMediaPlayerListener(PlayerEventListener playerListener) {
		this.playerListener = playerListener;
	}

	/**
	 * Frees the native player and nulls it, so the next start() or surface callback must create a
	 * new one; pending timeout and texture tasks are cancelled too.
	 */
	public void release() {
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
			preparing = false;
			paused = false;
			Log.i("yyw", "media player release success");
		}
		removeCallbacks(connectTimeoutTask);
		removeCallbacks(textureCheckTask);
	}

	/**
	 * Builds the message from the error code plus the extra code. Only recognised error codes stop
	 * playback and may show a toast; for an unknown code the message is only logged. For example,
	 * MEDIA_ERROR_IO with MEDIA_INFO_UNKNOWN as extra produces both texts joined by a comma.
	 */
	final void handleError(int what, int extra) {
		boolean processed = true;
		String message = "Info";
		switch (what) {
		case MediaPlayer.MEDIA_ERROR_UNKNOWN:
			message = "未知错误";
			break;
		case MediaPlayer.MEDIA_ERROR_IO:
			message = "文件或网络相关的操作错误";
			break;
		case MediaPlayer.MEDIA_ERROR_MALFORMED:
			message = "比特流不符合相关的编码标准或文件规范";
			break;
		case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
			message = "不支持的多媒体流";
			break;
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
			message = "多媒体服务不可用，请重试";
			// A dead media server leaves the player unusable, so it is released and the next
			// start() builds a new one.
			release();
			break;
		case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
			message = "操作超时";
			break;
		case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
			message = "无效的视频文件";
			break;
		default:
			processed = false;
			break;
		}
		// The extra value is matched against MEDIA_INFO constants only to add detail to the
		// message.
		switch (extra) {
		case MediaPlayer.MEDIA_INFO_UNKNOWN:
			message += "，未知的的多媒体播放器信息";
			break;
		case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:// 不能保持指定的帧速率和比特率的解码或渲染视频
			message += "，视频码率或帧率太高";
			break;
		case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
			message += "，MEDIA_INFO_VIDEO_RENDERING_START";
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			message += "，视频暂停并开始缓冲数据";
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			message += "，缓冲完毕，恢复播放";
			break;
		case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
			message += "，视频编码错误";
			break;
		case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
			message += "，直播流无法跳转";
			break;
		case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
			message += "，MEDIA_INFO_METADATA_UPDATE";
			break;
		default:
			break;
		}
		Log.e("yyw_videoview", "yyw error:" + message);
		if (processed) {
			stopPlayback();
			if (toastOnError) {
				Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Log.i("yyw_videoview", "onDetachedFromWindow");
		if (mediaPlayer != null) {
			if (isPlaying()) {
				stopPlayback();
			}
			release();
			if (mediaController != null) {
				mediaController.setMediaPlayer(null);
				mediaController = null;
			}
		}
	}

	final void replaceTextureView() {
		// The replacement must go into the same parent as the old view.
		ViewGroup parent = (ViewGroup) textureView.getParent();
		if (parent == null) {
			throw new RuntimeException("invalid texture view");
		}
		if (textureView != null) {
			parent.removeView(textureView);
		}

		textureView = new TextureView(getContext());
		textureView.setSurfaceTextureListener(this);
		// Index 0 places the new view behind its siblings in that parent.
		parent.addView(textureView, 0, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * The TextureView stretches video to fill the view, so this matrix rescales it about a pivot.
	 * In mode 3 with a 1080x1920 view and 1920x1080 video, k1=0.5625, k2=1.778 and s=0.5625,
	 * giving a scale of (1, 0.316) about the centre, so the whole video fits, letterboxed. Mode 4
	 * takes the larger factor and scales by (3.16, 1), filling the view and cropping. Modes 0 and
	 * 2 show the video at its pixel size from the top-left or the centre; mode 1 and any other
	 * value leave it stretched.
	 */
	final void updateTextureTransform() {
		if (mediaPlayer != null) {
			float viewWidth = getWidth();
			float viewHeight = getHeight();

			int videoWidth = mediaPlayer.getVideoWidth();
			int videoHeight = mediaPlayer.getVideoHeight();
			// The video size is 0 until it is known, which would make the scale factors infinite
			// or zero.
			if (videoWidth == 0 || videoHeight == 0) {
				return;
			}

			Matrix m = new Matrix();
			switch (scaleMode) {
			case 0:
				m.setScale(videoWidth / viewWidth, videoHeight / viewHeight, 0,
						0);
				break;
			case 1:
				m.setScale(1, 1, 0, 0);
				break;
			case 2:
				m.setScale(videoWidth / viewWidth, videoHeight / viewHeight,
						viewWidth / 2, viewHeight / 2);
				break;
			case 3:
				float k1 = viewWidth / videoWidth;
				float k2 = viewHeight / videoHeight;
				float s = Math.min(k1, k2);
				m.setScale(s / k1, s / k2, viewWidth / 2, viewHeight / 2);
				break;
			case 4:
				float k3 = viewWidth / videoWidth;
				float k4 = viewHeight / videoHeight;
				float s2 = Math.max(k3, k4);
				float dx = s2 / k3;
				float dy = s2 / k4;
				m.setScale(dx, dy, viewWidth / 2, viewHeight / 2);
				break;
			default:
				m.reset();
				break;
			}
			textureView.setTransform(m);
		}
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture st, int width,
			int height) {
		Log.i("yyw_videoview", "onSurfaceTextureAvailable:" + width + ", "
				+ height);
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setSurface(new Surface(st));
		}
		if (surfaceLost) {
			surfaceLost = false;
			start();
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width,
			int height) {
		Log.i("yyw_videoview", "onSurfaceTextureSizeChanged:" + width + ", "
				+ height);
		updateTextureTransform();
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
		Log.i("yyw_videoview", "onSurfaceTextureDestroyed");
		// The position is saved only for an active session, so a stopped player does not restart
		// on the next surface.
		if (!stopped) {
			surfaceLost = true;
			savedSeekPosition = (int) getCurrentPosition();
		}
		release();
		// 返回false，让系统释放内存
		// 返回true,textureview将控制内存的释放时机
		return false;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture st) {
		if (mediaController != null) {
			mediaController.onPlaybackTick(this);
		}
		if (playerListener != null && mediaPlayer != null
				&& mediaPlayer.isPlaying()) {
			playerListener.onProgress(KYH_MediaPlayer.this);
		}
		// The thumbnail is hidden only once playback has passed 200 ms, keeping it over the first
		// frames.
		if (getCurrentPosition() > 200 && !stopped) {
			thumbnailView.setVisibility(GONE);
		}
		removeCallbacks(textureCheckTask);
	}

	/**
	 * The volume is applied only to the current player; with no player, only the flag is stored.
	 */
	public void setMute(boolean muted) {
		this.muted = muted;
		if (mediaPlayer != null) {
			if (muted) {
				mediaPlayer.setVolume(0f, 0f);
			} else {
				mediaPlayer.setVolume(1f, 1f);
			}
		}
	}
}
