/*
 * Embeds an IjkMediaPlayer in a FrameLayout, with video drawn on a TextureView beneath a thumbnail
 * image and an optional controller view on top. start() either resumes a paused player or discards
 * the old one, sets pendingPrepare and builds a new TextureView. When that view's SurfaceTexture
 * becomes available, a player is created and prepare() sets its listeners, calls prepareAsync and
 * posts a 25-second timeout. The flags preparing, paused, stopped and pendingPrepare, plus
 * savedPosition, are shared by every path and reset by stopPlayback() and release(). Frame updates
 * on the surface drive progress callbacks and hide the thumbnail once playback is under way.
 */
package com.ixviria.mediaplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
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
import com.ixviria.common.imageloader.ImageFetcher;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class KYH_MediaPlayer3 extends FrameLayout implements TextureView.SurfaceTextureListener,MediaPlayerControl {

    /**
     * Inflated root of the layout; recreateTextureView inserts each TextureView at index 0 so the
     * thumbnail inside it is drawn above the video.
     */
    private ViewGroup containerView;
    private String mediaPath;//资源路径
    private long mediaResId = -1;//资源ID

    private boolean showErrorToast = true;//是否显示错误提示
    /**
     * Set only by start(); prepare() returns at once unless it is true, and stop, pause and
     * release clear it.
     */
    private boolean pendingPrepare = false;
    private boolean paused = false;
    private IjkMediaPlayer mediaPlayer;
    /**
     * True from prepareAsync until onPrepared. start() ignores calls while it is set, and
     * stopPlayback also stops a player that has not finished preparing.
     */
    boolean preparing = false;
    /**
     * Set by stopPlayback and cleared in prepare(). While set, onPrepared does not start playback,
     * a destroyed surface saves no position, and the thumbnail stays visible.
     */
    boolean stopped = false;
    /**
     * Mode 3 fits the whole video inside the view; see updateVideoTransform.
     */
    private int scaleMode = 3;

    OnMediaPlayerListener listener;
    /**
     * -1 means no position is saved. The next prepare seeks to it, and that and stop() put it
     * back to -1.
     */
    int savedPosition = -1;
    /**
     * Posted 25 s after prepareAsync and removed by onPrepared, stopPlayback and release, so it
     * fires only if preparing takes longer than that.
     */
    Runnable connectTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            stop();
            release();
            Toast.makeText(getContext(), "连接超时，请重试", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 检测TextureView是否失效：失效时记录播放进度，释放播放器并重建TextureView
     */
    Runnable textureCheckRunnable = new Runnable() {
        @Override
        public void run() {
            Log.w("yyw_videoview", "texture invalid");
            // The -1 check makes this act once, until the next prepare or stop() clears the saved
            // position.
            if (isPlaying() && savedPosition == -1) {
                // release() leaves savedPosition alone. The new TextureView creates a player in
                // onSurfaceTextureAvailable, but prepare() continues only after start() sets
                // pendingPrepare again.
                savedPosition = (int) getCurrentPosition();
                release();
                recreateTextureView();
            }
        }
    };

    public TextureView textureView;
    public KYH_MediaController mediaController;

    private int mediaType;//类型

    long startTimeMillis;
    /**
     * thumbnail image view
     */
    public ImageView thumbnailView;

    public KYH_MediaPlayer3(Context context) {
        super(context);
        initViews();
    }

    public KYH_MediaPlayer3(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {

        // A null root means the layout params come from the addView call below.
        containerView = (ViewGroup) LayoutInflater.from(getContext()).inflate(LayoutIds.mediaplay_videoview3, null);
        addView(containerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        thumbnailView = findViewById(ViewIds.thumbailview);

        // Placeholder image until one of the thumbnail setters or loadThumbnail replaces it.
        thumbnailView.setImageResource(AppUtil.randomSkinId());

    }

    /**
     * Set a media controller to attach to the player!
     *
     * @param mediaController media controller
     */
    public void setMediaController(KYH_MediaController mediaController) {
        //detach the old media controller and remove any references to the current controller
        if (this.mediaController != null) {
            // Unhook the old controller before dropping it, so it holds no reference to this
            // player.
            this.mediaController.setMediaPlayer(null);
            if (this.mediaController instanceof View)
                removeView((View) this.mediaController);
        }

        this.mediaController = mediaController;

        if (this.mediaController != null) {
            //set the player and add the controller view
            this.mediaController.setMediaPlayer(this);
            if (this.mediaController instanceof View) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ((View) this.mediaController).setLayoutParams(layoutParams);
                addView((View) this.mediaController);
            }
        }
    }

    /**
     * 显示底部的进度条
     *
     * @param show
     */
    public void setShowBottomProgressLine(boolean show) {
        // A controller must be set first, because mediaController is used here without a null
        // check.
        mediaController.setShowBottomProgress(show);
    }

    /**
     * Set the video or audio path for playing
     *
     * @param path media file path
     */
    public void setMediaPath(String path) {
        this.mediaPath = path;
    }

    /**
     * Set the media resource ID
     *
     * @param mediaResId media resource ID
     */
    public void setMediaResId(long mediaResId) {
        this.mediaResId = mediaResId;
    }

    public long getMediaResId() {
        return mediaResId;
    }

    /**
     * Start playing!
     */
    @Override
    public void start() {
        startTimeMillis = System.currentTimeMillis();
        Log.d("lun", "IJKPlayer:start");
        // While preparing, extra start calls are dropped; onPrepared starts playback itself.
        if (preparing)
            return;
        // Resume path: the existing player continues from where pause() left it. The controller
        // gets the same onPrepared call as after a first prepare.
        if (isPaused() && mediaPlayer != null) {
            mediaPlayer.start();
            paused = false;
            if (mediaController != null)
                mediaController.onPrepared(KYH_MediaPlayer3.this);
            if (listener != null)
                listener.onStart(this);
        } else if (mediaPath == null || mediaPath.length() == 0) {
            Toast.makeText(getContext(), "无效的视频资源路径", Toast.LENGTH_SHORT).show();
        } else {
            // Fresh path: the old player is discarded, and a new one is made in
            // onSurfaceTextureAvailable once the new view's surface exists.
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            pendingPrepare = true;
            recreateTextureView();
        }
    }

    /**
     * Needs both a pendingPrepare set by start() and a player made by onSurfaceTextureAvailable;
     * if either is missing it does nothing.
     */
    private void prepare() {
        if (!pendingPrepare || mediaPlayer == null) return;
        try {
            AudioManager am = (AudioManager) getContext().getApplicationContext()
                    .getSystemService(Context.AUDIO_SERVICE);
            // Focus is requested with no listener, so focus loss is not handled here.
            am.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
            stopped = false;
            mediaPlayer.setDataSource(mediaPath);
            // setMute only affects a player that exists at call time, so the stored mute state is
            // applied again to each new player.
            setMute(isMuted);//设置是否静音
            mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer mp) {
                    removeCallbacks(connectTimeoutRunnable);
                    preparing = false;
                    // If stop() ran while preparing, the prepared player is not started and no
                    // listener is told.
                    if (!stopped) {
                        if (mediaController != null)
                            mediaController.onPrepared(KYH_MediaPlayer3.this);
                        updateVideoTransform();
                        // Only positive positions are restored, so -1 (none saved) and 0 both
                        // start from the beginning. The seek runs before mp.start().
                        if (savedPosition > 0) {
                            seekTo(savedPosition);
                            savedPosition = -1;
                        }
                        mp.start();
                        if (listener != null)
                            listener.onPrepared(KYH_MediaPlayer3.this);
                    }
                }
            });

            mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer mp, int what, int extra) {
                    stop();
                    handleError(what, extra);
                    return false;
                }
            });

            mediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {

                @Override
                public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                    // Any info event cancels a pending texture check.
                    removeCallbacks(textureCheckRunnable);
                    if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        // Buffering start and end map to the controller's onBuffering and
                        // onPrepared, and neither is sent while paused.
                        if (mediaController != null && !isPaused())
                            mediaController.onBuffering(KYH_MediaPlayer3.this);
                    } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        if (mediaController != null && !isPaused())
                            mediaController.onPrepared(KYH_MediaPlayer3.this);
                    }
                    return false;
                }
            });

            mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer mp) {
                    // stop() resets all state first. The controller's final progress update runs
                    // only when a listener is also set.
                    stop();
                    if (listener != null) {
                        listener.onCompletion(KYH_MediaPlayer3.this);
                        if (mediaController != null)
                            mediaController.updateProgress(KYH_MediaPlayer3.this);
                    }
                }
            });
            mediaPlayer.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(IMediaPlayer mp, int percent) {

                }
            });
            // Keeps the screen on only while the player is playing.
            mediaPlayer.setScreenOnWhilePlaying(true);
            startTimeMillis = System.currentTimeMillis();
            mediaPlayer.prepareAsync();
            if (mediaController != null)
                mediaController.onBuffering(KYH_MediaPlayer3.this);
            preparing = true;
            // 25,000 ms timeout; see connectTimeoutRunnable.
            postDelayed(connectTimeoutRunnable, 1000 * 25);
        } catch (IOException e) {
            // setDataSource throws before prepareAsync, so preparing stays false and no timeout is
            // posted; only the thumbnail is shown again.
            e.printStackTrace();
            thumbnailView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 停止公共方法
     */
    public void stop() {
        stopPlayback();
    }

    //停止播放
    private void stopPlayback() {

        // The player is stopped only in these states, using the paused flag rather than the
        // player's own state; in every case all flags are reset below.
        if (mediaPlayer != null && (isPlaying() || isPaused() || preparing)) {
            mediaPlayer.setVolume(0, 0);
            mediaPlayer.stop();

            //release the audio focus
            AudioManager audioManager = (AudioManager) getContext().getApplicationContext()
                    .getSystemService(Context.AUDIO_SERVICE);
            audioManager.abandonAudioFocus(null);
        }
        // After this, paused is false, so a later start() takes the fresh path and builds a new
        // player instead of resuming.
        savedPosition = -1;
        stopped = true;
        paused = false;
        preparing = false;
        if (mediaController != null) {
            mediaController.onCompletion(KYH_MediaPlayer3.this);
            mediaController.resetSoundIcons();
        }
        pendingPrepare = false;
        thumbnailView.setVisibility(VISIBLE);
        removeCallbacks(connectTimeoutRunnable);
        removeCallbacks(textureCheckRunnable);
    }

    @Override
    public void togglePlayback() {

        // 0: 音频, 1: 视频
        if (mediaType == 0) {
            pause();
        } else if (mediaType == 1) {
            if (mediaController != null) {
                if (!mediaController.isControllerShowing()) {
                    mediaController.showController(true);
                } else {
                    pause();
                }
            } else {
                pause();
            }
        }
    }

    /**
     * When muted, a call unmutes instead of pausing. For example, with isMuted true the first call
     * switches the sound on and playback continues, and only the next call pauses.
     */
    private void pause() {
        if (mediaPlayer != null && isPlaying()) {
            //交换静音状态
            if (isMuted) {
                setMute(!isMuted);
            } else {
                Log.i("yyw", "pos:" + mediaPlayer.getCurrentPosition());
                mediaPlayer.pause();
                paused = true;
                // Cleared so prepare() stays idle until start() is called again.
                pendingPrepare = false;
                if (mediaController != null) {
                    mediaController.onStart(this);
                    mediaController.resetSoundIcons();
                }
                if (listener != null) {
                    listener.onPause(KYH_MediaPlayer3.this);
                }
                removeCallbacks(textureCheckRunnable);
            }
        }
    }

    @Override
    public boolean isPlaying() {
        // With no player these methods report false or -1, so onSurfaceTextureDestroyed saves -1
        // when no player exists.
        return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public long getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : -1;
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : -1;
    }

    @Override
    public void seekTo(int pos) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(pos);
        }
        // A seek also cancels a pending texture check.
        removeCallbacks(textureCheckRunnable);
    }

    /**
     * set video scale mode. this method will take effect after
     * the video size changed
     *
     * @param scaleMode scale mode (0-4)
     */
    public void setScaleMode(int scaleMode) {
        // Read only by updateVideoTransform, which runs after prepare and whenever the surface
        // size changes.
        this.scaleMode = scaleMode;
    }

    /**
     * 设置图片
     *
     * @param bitmap
     */
    public void setThumbailImageBitmap(Bitmap bitmap) {
        thumbnailView.setImageBitmap(bitmap);
    }

    /**
     * 设置图片
     *
     * @param drawable
     */
    public void setThumbailImageDrawable(Drawable drawable) {
        thumbnailView.setImageDrawable(drawable);
    }

    /**
     * 设置图片
     *
     * @param resId
     */
    public void setThumbailImageResource(int resId) {
        thumbnailView.setImageResource(resId);
    }

    /**
     * 加载图片
     *
     * @param urlPath
     */
    public void loadThumbnail(String urlPath, int errorRes) {
        // With a null URL, errorRes is shown only if it is positive; otherwise the current image
        // stays.
        if (urlPath != null) {
            ImageFetcher.getInstance(getContext()).loadImage(urlPath, thumbnailView, errorRes);
        } else if (errorRes > 0) {
            thumbnailView.setImageResource(errorRes);
        }
    }

    /**
     * Frees the player and always abandons audio focus and cancels both runnables. The paused and
     * stopped flags are left as they are, so after release a paused view still reaches start()'s
     * fresh path, because the player is null.
     */
    public void release() {
        //release the media resource!
        if (mediaPlayer != null) {
            pendingPrepare = false;
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            preparing = false;
            Log.i("yyw", "media player release success");
        }

        final AudioManager am = (AudioManager) getContext().getApplicationContext()
                .getSystemService(Context.AUDIO_SERVICE);
        am.abandonAudioFocus(null);

        removeCallbacks(connectTimeoutRunnable);
        removeCallbacks(textureCheckRunnable);

    }

    /**
     * Builds the message from what, then appends a note for extra. An unrecognized what leaves the
     * text as "Info" and handled false, so it is only logged. For example, MEDIA_ERROR_IO with
     * extra MEDIA_INFO_BUFFERING_START joins the I/O text and the buffering note.
     */
    private void handleError(int what, int extra) {
        String text = "Info";
        boolean handled = true;

        switch (what) {
            case IMediaPlayer.MEDIA_ERROR_UNKNOWN:
                text = "未知错误";
                break;
            case IMediaPlayer.MEDIA_ERROR_SERVER_DIED:
                text = "多媒体服务不可用，请重试";
                // Unlike the other cases, this one also releases the player.
                release();
                break;
            case IMediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                text = "无效的视频文件";
                break;
            case IMediaPlayer.MEDIA_ERROR_IO:
                text = "文件或网络相关的操作错误";
                break;
            case IMediaPlayer.MEDIA_ERROR_MALFORMED:
                text = "比特流不符合相关的编码标准或文件规范";
                break;
            case IMediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                text = "不支持的多媒体流";
                break;
            case IMediaPlayer.MEDIA_ERROR_TIMED_OUT:
                text = "操作超时";
                break;
            default:
                handled = false;
        }

        // For the extra codes
        switch (extra) {
            case IMediaPlayer.MEDIA_INFO_UNKNOWN: // 1
                text += "，未知的的多媒体播放器信息";
                break;

            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: // 3
                text += "，MEDIA_INFO_VIDEO_RENDERING_START";
                break;

            case IMediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING: // 700
                text += "，视频码率或帧率太高";
                break;

            case IMediaPlayer.MEDIA_INFO_BUFFERING_START: // 701
                text += "，视频暂停并开始缓冲数据";
                break;

            case IMediaPlayer.MEDIA_INFO_BUFFERING_END: // 702
                text += "，缓冲完毕，恢复播放";
                break;

            case IMediaPlayer.MEDIA_INFO_BAD_INTERLEAVING: // 800
                text += "，视频编码错误";
                break;

            case IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE: // 801
                text += "，直播流无法跳转";
                break;

            case IMediaPlayer.MEDIA_INFO_METADATA_UPDATE: // 802
                text += "，MEDIA_INFO_METADATA_UPDATE";
                break;

            default:
                break;

        }


        Log.e("yyw_videoview", "yyw error:" + text);
        if (handled) {
            stop();
            if (showErrorToast)
                Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.i("yyw_videoview", "onDetachedFromWindow");
        // Runs only if a player exists. Playback is stopped if it is playing, the player is
        // released, and the controller is detached and dropped.
        if (mediaPlayer != null) {
            if (isPlaying()) {
                stop();
            }
            release();
            if (mediaController != null) {
                mediaController.setMediaPlayer(null);
                mediaController = null;
            }
        }
    }

    final void recreateTextureView() {
        // Index 0 keeps the thumbnail and other layout children drawn above the video. The new
        // view's listener then creates the player.
        if (textureView != null) {// 1.要先移除旧的TextureView
            containerView.removeView(textureView);
        }// 2.重新创建一个新的
        textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(KYH_MediaPlayer3.this);
        containerView.addView(textureView, 0, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));// 3.SurfaceTexture可用时再传递给IJKMediaPlayer
    }

    /**
     * A TextureView stretches each frame to fill the view, so the matrix scales it back. Example
     * for mode 3: with a 1080x1920 view and 1920x1080 video, view/video ratios are 0.5625 and
     * 1.7778, so min = 0.5625. That gives sx = 1 and sy = 0.3164, which makes the picture
     * 1080x607.5, centred. Mode 4 uses max = 1.7778, giving sx = 3.16 and sy = 1, which fills the
     * view and crops the sides.
     */
    final void updateVideoTransform() {
        if (mediaPlayer == null)
            return;
        float videoWidth = getWidth();
        float videoHeight = getHeight();
        int iVideoWidth = mediaPlayer.getVideoWidth();
        int iVideoHeight = mediaPlayer.getVideoHeight();
        // If the video size is not known yet (zero), the current transform is kept.
        if (iVideoWidth == 0 || iVideoHeight == 0)
            return;
        Matrix matrix = new Matrix();
        switch (scaleMode) {
            case 0:
                // Mode 0 scales by the video-to-view ratio about the origin, mode 1 leaves the
                // frame stretched to the view, and mode 2 uses the same ratio about the centre.
                matrix.setScale(iVideoWidth / videoWidth, iVideoHeight / videoHeight);
                break;
            case 1:
                matrix.setScale(1, 1);
                break;
            case 2:
                matrix.setScale(iVideoWidth / videoWidth, iVideoHeight / videoHeight, videoWidth / 2, videoHeight / 2);
                break;
            case 3: {
                float min = Math.min((float) videoWidth / (float) iVideoWidth,
                        (float) videoHeight / (float) iVideoHeight);
                matrix.setScale(min / (videoWidth / iVideoWidth), min / (videoHeight / iVideoHeight),
                        videoWidth / 2, videoHeight / 2);
                break;
            }
            case 4: {
                float max = Math.max((float) videoWidth / (float) iVideoWidth,
                        (float) videoHeight / (float) iVideoHeight);
                matrix.setScale(max / (videoWidth / iVideoWidth), max / (videoHeight / iVideoHeight),
                        videoWidth / 2, videoHeight / 2);
                break;
            }
            default:
                // Any mode outside 0 to 4 gets the identity matrix.
                matrix.reset();
                break;
        }
        textureView.setTransform(matrix);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.i("yyw_videoview", "onSurfaceTextureAvailable:" + width + ", " + height);
        // A player is made only when none exists; after release() each new surface gets a new one.
        if (mediaPlayer == null) {
            mediaPlayer = new IjkMediaPlayer();
            mediaPlayer.setSurface(new Surface(surface));
        }
        prepare();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Log.i("yyw_videoview", "onSurfaceTextureSizeChanged:" + width + ", " + height);
        // Recomputes the transform for the new view size.
        updateVideoTransform();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Log.i("yyw_videoview", "onSurfaceTextureDestroyed");
        // The position is saved unless stopped. Returning false leaves releasing the
        // SurfaceTexture to the app rather than to the TextureView.
        if (!stopped) {
            savedPosition = (int) getCurrentPosition();
        }
        release();
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // Called for each new frame: the controller always gets a tick, and the listener gets
        // onProgress only while the player is playing.
        if (mediaController != null)
            mediaController.onPlaybackTick(KYH_MediaPlayer3.this);
        if (listener != null) {
            if (mediaPlayer != null && mediaPlayer.isPlaying())
                listener.onProgress(KYH_MediaPlayer3.this);
        }
        // The thumbnail is hidden once playback passes 200 ms, unless stopped.
        if (getCurrentPosition() > 200 && !stopped) {
            thumbnailView.setVisibility(GONE);
        }
        removeCallbacks(textureCheckRunnable);
    }

    public void setOnMediaPlayerListener(OnMediaPlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Kept even when no player exists, and applied by prepare() to each new player.
     */
    private boolean isMuted = false;

    /**
     * The controller's sound icon is updated only when a player exists.
     */
    public void setMute(boolean mute) {
        isMuted = mute;
        if (mediaPlayer != null) {
            if (mute) {
                mediaPlayer.setVolume(0, 0);
                if (mediaController != null)
                    mediaController.setSoundOff(true);
            } else {
                mediaPlayer.setVolume(1, 1);
                if (mediaController != null)
                    mediaController.setSoundOff(false);
            }
        }
    }

    public boolean getMute() {
        return isMuted;
    }

    /**
     * Read by togglePlayback: 0 audio, 1 video.
     */
    public void setType(int type) {
        this.mediaType = type;
    }
}
