/*
 * Shows a camera preview on a SurfaceView and feeds NV21 preview frames and microphone audio to a
 * MediaRecord encoder while recording. init opens the camera chosen by cameraId and sets preview
 * size, format and frame rate; uninit releases it, and the setters that change the camera run
 * uninit and then init. startRecord builds the encoder from the stored settings and queues
 * callback buffers, so onPreviewFrame can hand each frame to a background handler thread while the
 * audio callback pushes timestamped packets. The recording flags and paused time are shared with
 * the audio thread, which, like releaseRecorder, locks on this view around the encoder.
 */
package com.zalsaza.mediarecord2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.ErrorCallback;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.Size;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.zalsaza.api.CameraUtils;
import com.zalsaza.log.Logger;
import com.zalsaza.media.AudioRecorder;
import com.zalsaza.media.MediaEvent;
import com.zalsaza.media.RawAudioListener;
import com.zalsaza.media.RecordListener;
import com.zalsaza.render.DrawCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements PreviewCallback so the camera delivers frames to onPreviewFrame, and
 * SurfaceHolder.Callback so surface creation, resizing and destruction can start, restart and tear
 * down the preview and recording.
 */
public class VideoRecord extends SurfaceView implements PreviewCallback, SurfaceHolder.Callback {
    /**
     * These equal the CameraInfo facing constants, so cameraId holds a facing value that init uses
     * to pick the open method and also passes to Camera.getCameraInfo as an index.
     */
    @Deprecated
    public static final int FRONT_CAMERA = Camera.CameraInfo.CAMERA_FACING_FRONT;
    @Deprecated
    public static final int BACK_CAMERA = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * Bounds for the encoder frame rate in setRecordVideo; init also prefers MAX_FRAME_RATE when
     * choosing the preview frame rate.
     */
    @Deprecated
    public static final int MAX_FRAME_RATE = 30;
    @Deprecated
    public static final int MIN_FRAME_RATE = 1;

    /**
     * Event codes passed as the first and last arguments of onVideoRecordTouchListener.onEvent by
     * touchFocus and touchZoom.
     */
    @Deprecated
    public static final int FOCUS_EVENT = 0x90;
    @Deprecated
    public static final int ZOOM_EVENT = 0x91;
    @Deprecated
    public static final int ZOOM_IN = 0xa0;
    @Deprecated
    public static final int ZOOM_OUT = 0xa1;

    /**
     * Selectors for image_flip; any other value leaves the image unchanged.
     */
    private static final int FLIP_HORIZONTAL = 1;
    private static final int FLIP_VERTICAL = 0;
    private static final int FLIP_VER_AND_HOR = 2;

    private static final String TAG = "VideoRecord";

    /**
     * Maps camera focus-area coordinates, which span -1000 to 1000 on both axes, to view pixels;
     * preview_to_camera_matrix holds its inverse and maps touch points back.
     */
    private Matrix camera_to_preview_matrix = new Matrix();
    private Matrix preview_to_camera_matrix = new Matrix();
    /**
     * Half the side of the focus and metering rectangle in camera-area units, so 50 gives a 100 by
     * 100 square out of the 2000 by 2000 area.
     */
    private int focus_size = 50;

    SurfaceHolder mSurfaceHolder = null;
    int cameraId = 0;
    /**
     * Applied by init only when the opened camera lists it among its supported focus modes;
     * changeFocusMode and the constructor's bundle can replace it.
     */
    private String mFocusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
    Camera camera = null;
    private Camera.CameraInfo camera_info = new Camera.CameraInfo();
    /**
     * Handles asynchronous camera errors: when the media server died it reopens the camera,
     * rebinds the preview and starts it again, and for every error it forwards code 100 to
     * onInfoErrorListener.
     */
    private ErrorCallback camera_cb = new ErrorCallback() {
        @Override
        public void onError(int error, Camera camera) {
            Logger.error(this, "error: " + error);
            if (error == Camera.CAMERA_ERROR_SERVER_DIED) {
                try {
                    uninit();
                    init();
                    VideoRecord.this.camera.setPreviewDisplay(getHolder());
                    VideoRecord.this.camera.startPreview();
                    // The reopened camera has no callback buffers or preview callback yet, so
                    // without this an ongoing recording would stop receiving video frames.
                    if (isRecording) {
                        setPreviewCallbackBuffer();
                    }
                    Logger.info(this, "camera restart OK");
                } catch (IOException e) {
                    Logger.error(this, "restart camera io exception: " + e.getMessage());
                } catch (ErrorCodeException e) {
                    Logger.error(this, "restart camera exception: " + e.getMessage());
                }
            }

            // Runs after the restart attempt whether it succeeded or not, and also for errors
            // other than server death.
            if (onInfoErrorListener != null) {
                onInfoErrorListener.onMessage(100, null);
            }
        }
    };
    /**
     * Message codes for mTaskHandler: HANDLE_RECORD_DATA carries a frame from onPreviewFrame,
     * HANDLE_PREVIEW is posted by surfaceCreated.
     */
    private static final int HANDLE_RECORD_DATA = 0;
    private static final int HANDLE_PREVIEW = 1;
    MediaRecord mMediaRecorder = null;
    /**
     * Volatile because the audio thread reads it in the raw-audio callback while the UI thread
     * sets and clears it in startRecord and stopRecord.
     */
    volatile boolean isRecording = false;
    boolean isPaused = false;
    /**
     * Wall-clock millisecond start of the current recording; audio timestamps are measured from it
     * minus paused_time.
     */
    long record_start_time;
    long paused_time = 0;
    private long last_paused_time = 0;
    /**
     * Milliseconds a recording must run before stopRecord accepts a stop request; earlier requests
     * return false and recording continues.
     */
    private long minimum_record_time = 500;
    private boolean mTouchFocus = true;
    private boolean mEnableZoom = true;
    /**
     * True while touchZoom has set the camera to its maximum zoom; toggled on each successful
     * double tap.
     */
    private boolean mZoomStatus = false;
    private String mOutputFile = null;
    boolean mEnableAudio = true;
    boolean mEnableVideo = true;
    private boolean mEnableAutoPreviewSize = true;
    /**
     * Degrees last passed to Camera.setDisplayOrientation; 90 or 270 means the view is rotated
     * against the sensor, so width and height are swapped in init and prepareRecorder.
     */
    private int display_orientation;

    private boolean mMaxRatioPreviewSize = false;  //(参数为宽度和高度,最接近width:height比例的分辨率,这个值设置为true时,mExpectedPreviewWidth、mExpectedPreviewHeight传递宽高比),
    private int mExpectedPreviewWidth = 1080;   //width:height = 3:4
    private int mExpectedPreviewHeight = 1440;
    private boolean mIsFullScreenPreview = false;//(是否使用全屏大小)
    private boolean mUseMaxPreviewSize = false; //(使用设备最大的相机分辨率)

    private HashMap<String, String> mMetadataMap = null;

    //相机实际使用的分辨率
    int mPreviewHeight = 0;
    /**
     * Stored in display orientation: with display_orientation 90 a 640x480 camera preview is kept
     * as width 480 and height 640. Both are zero until init succeeds.
     */
    int mPreviewWidth = 0;
    private int mOutputWidth = 480;
    private int mOutputHeight = 640;
    private int mVideoBitrate = 600000;  //600kbit/s
    private int mVideoCrf = 18;
    private int mVideoGopSize = 1;
    private int mVideoFrameRate = MAX_FRAME_RATE;
    /**
     * 1 requests the encoder's middle-part crop, 0 none; init overwrites it each time the camera
     * opens, so useMiddlePart only lasts until the next init.
     */
    private int mVideoCropType = 0;
    private int mAudioBitrate = 64000;   //64kbit/s
    private int mAudioChannels = 1;

    private int mAudioSampleRate = 44100;

    /**
     * Maximum milliseconds between the first tap's up event and the second tap's down event for
     * isConsideredDoubleTap.
     */
    private final int DOUBLE_TAP_TIMEOUT = 200;
    /**
     * -1 means no user rotation, so prepareRecorder falls back to the sensor-derived
     * mSurfaceRotation.
     */
    private int mUserCustomRotaion = -1;

    RecordListener onInfoErrorListener = null;
    /**
     * Releases the encoder when it reports code 2 or 3, then forwards every code and info string
     * unchanged to onInfoErrorListener.
     */
    RecordListener mrListener = new RecordListener() {
        @Override
        public void onMessage(int msgType, String info) {
            switch (msgType) {
                case 2:
                    releaseRecorder();
                    Logger.info(this, "MR_MSG_STOPPED send");
                    break;
                case 3:
                    releaseRecorder();
                    Logger.info(this, "MR_MSG_STOP_ERROR send");
                    break;
            }
            if (onInfoErrorListener != null) {
                onInfoErrorListener.onMessage(msgType, info);
            }
        }
    };


    MediaEvent onVideoRecordTouchListener = null;
    /**
     * Private copies made with MotionEvent.obtain and recycled before being replaced, so they stay
     * valid after the framework reuses its own event objects.
     */
    MotionEvent mCurrentDownEvent;
    MotionEvent mPreviousUpEvent;

    private DrawCallback onVideoRecordDrawListener = null;
    DataCallback onVideoRecordOnDataListener = null;

    private AudioRecorder mAudio = null;
    RawAudioListener mAudioDataListener = null;
    /**
     * One packet object reused for every audio buffer; its fields are overwritten on each callback
     * before being handed to the encoder.
     */
    DefaultMediaWorker mAudioPacket = new DefaultMediaWorker();
    DefaultRecord mVideoPacket = new DefaultRecord();

    /**
     * Background thread whose looper runs CameraFrameHandler; it receives frames and preview
     * messages so that work stays off the UI thread.
     */
    private HandlerThread mTaskThread = null;
    private Handler mTaskHandler = null;
    long statTime;
    long endTime;
    int mSurfaceRotation = 0;
    private OrientationEventListener mOrientationEventListener = null;

    long onPreviewFrameTime = 0;
    /**
     * Passed to every MediaRecord created in prepareRecorder, and cleared of messages in
     * releaseAll.
     */
    private final Handler myHandler = new RecordEventHandler(this);

    /**
     * Registers for surface callbacks, starts orientation tracking, restores settings from the
     * bundle, then opens camera and audio before creating the frame thread. If init fails the
     * orientation listener is disabled again and the exception propagates.
     */
    public VideoRecord(Context context, Bundle savedInstanceState) throws ErrorCodeException {
        super(context);
        Logger.info(this, "new VideoRecord");
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        // deprecated setting, but required on Android versions prior to 3.0
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Reduces the device angle to the nearest quarter turn for the encoder's surface_rotation;
        // values outside 0 to 359, such as an unknown orientation of -1, match no branch and keep
        // the last value.
        mOrientationEventListener = new OrientationEventListener(this.getContext()) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Worked values: 30 and 320 give 0, 50 gives 90, 200 gives 180 and 300 gives 270.
                if ((orientation >= 0) && (orientation < 45) || (orientation >= 315)) {

                    mSurfaceRotation = 0;
                } else if ((orientation >= 45) && (orientation < 135)) {
                    mSurfaceRotation = 90;
                } else if ((orientation >= 135) && (orientation < 225)) {
                    mSurfaceRotation = 180;
                } else if ((orientation >= 225) && (orientation < 315)) {
                    mSurfaceRotation = 270;
                }
                Log.i("mSurfaceRotation", "mSurfaceRotation:" + mSurfaceRotation);
            }
        };


        mOrientationEventListener.enable();

        if (savedInstanceState != null) {
            Logger.info(this, "have savedInstanceState");
            // Defaults to the back camera when the key is absent; a value that is neither facing
            // constant is also replaced by the back camera below.
            cameraId = savedInstanceState.getInt("cameraId", BACK_CAMERA);
            Logger.info(this, "found cameraId: " + cameraId);
            if (cameraId != FRONT_CAMERA && cameraId != BACK_CAMERA) {
                Logger.warn(this, "cameraId not valid for " + Camera.getNumberOfCameras() + " cameras!");
                Logger.warn(this, "use CameraInfo.CAMERA_FACING_BACK instead");
                cameraId = BACK_CAMERA;
            }
            mVideoBitrate = savedInstanceState.getInt("video_bitrate", mVideoBitrate);
            mVideoCrf = savedInstanceState.getInt("video_crf", mVideoCrf);
            mVideoGopSize = savedInstanceState.getInt("video_gop_size", mVideoGopSize);
            mVideoFrameRate = savedInstanceState.getInt("frame_rate", mVideoFrameRate);
            mOutputHeight = savedInstanceState.getInt("video_height", mOutputHeight);
            mOutputWidth = savedInstanceState.getInt("video_width", mOutputWidth);

            // The integer 1 selects continuous video focus; any other stored value selects auto
            // focus.
            int focus_mode = savedInstanceState.getInt("focus_mode", 1);
            mFocusMode = (focus_mode == 1 ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO : Camera.Parameters.FOCUS_MODE_AUTO);

            mExpectedPreviewWidth = savedInstanceState.getInt("video_preview_width", mExpectedPreviewWidth);
            mExpectedPreviewHeight = savedInstanceState.getInt("video_preview_height", mExpectedPreviewHeight);
            mIsFullScreenPreview = savedInstanceState.getBoolean("is_full_screen_preview", mIsFullScreenPreview);

            mEnableAutoPreviewSize = savedInstanceState.getBoolean("auto_preview_size", mEnableAutoPreviewSize);
            mUseMaxPreviewSize = savedInstanceState.getBoolean("use_max_preview_size", mUseMaxPreviewSize);
            mMaxRatioPreviewSize = savedInstanceState.getBoolean("use_max_ratio_preview_size", mMaxRatioPreviewSize);
            // The map's entries become encoder metadata keys and values in prepareRecorder; a
            // missing key leaves the map null and no metadata is set.
            mMetadataMap = (HashMap<String, String>) savedInstanceState.getSerializable("metadata_hashmap");

        }
        // Returning true consumes every event, which keeps the ACTION_UP events arriving that
        // touchFocus and the double-tap check depend on.
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // A down event counts as the second tap of a double tap only when a previous
                    // down and up exist and isConsideredDoubleTap accepts the timing and distance.
                    if (mPreviousUpEvent != null && mCurrentDownEvent != null
                            && isConsideredDoubleTap(mCurrentDownEvent, mPreviousUpEvent, event)) {
                        //handle the double tap
                        touchZoom(event.getX(), event.getY());
                    }
                    // Recycle the old copy before storing a new one, since each MotionEvent.obtain
                    // takes an object from the shared pool.
                    if (mCurrentDownEvent != null) {
                        mCurrentDownEvent.recycle();
                    }
                    mCurrentDownEvent = MotionEvent.obtain(event);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (mPreviousUpEvent != null) {
                        mPreviousUpEvent.recycle();
                    }
                    mPreviousUpEvent = MotionEvent.obtain(event);
                    // Every single tap, including the first tap of a double tap, triggers a focus
                    // attempt at the lifted point.
                    touchFocus(event);
                }
                return true;
            }

        });

        try {
            init();
        } catch (ErrorCodeException e) {
            mOrientationEventListener.disable();
            throw e;
        }
        // Audio capture starts immediately and keeps running; its packets are only forwarded to
        // the encoder while recording and not paused.
        init_audio();

        mTaskThread = new HandlerThread("VideoRecordTaskThread");
        mTaskThread.start();
        // Created after init, so the HANDLE_PREVIEW message from surfaceCreated is only posted
        // once this handler exists.
        mTaskHandler = new CameraFrameHandler(this, mTaskThread.getLooper());
    }


    /**
     * 获取当前Camera的参数
     *
     * @return Camera.Parameters
     */
    public Parameters getCameraParameters() {
        // in case of errors
        if (camera == null) {
            // Null means no camera is open, for example after uninit or a failed init.
            return null;
        }

        return camera.getParameters();
    }


    /**
     * 设置当前Camera的参数,如每秒采集多少帧,预览的视频流缓冲大小等
     *
     * @param p_camPara Camera.Parameters
     */
    public void setCameraParameters(Parameters p_camPara) {
        // in case of errors
        if (camera == null) {
            Logger.info(this, "camera not opened!");
            return;
        }

        // Any exception from setParameters is logged and swallowed, so callers cannot tell whether
        // the values were applied; init therefore reads the preview size back afterwards.
        try {
            camera.setParameters(p_camPara);
            Camera.Parameters temp = camera.getParameters();
            Size previewSize = temp.getPreviewSize();
            Logger.info(this, "output:setCameraParameters:width:" + previewSize.width + "*height:" + previewSize.height);
        } catch (Exception e) {
            Logger.error(this, "failed to set parameters: " + e.getMessage());
        }
    }

    /**
     * 检查该设备是否带有Camera
     *
     * @param facing BACK_CAMERA Or FRONT_CAMERA
     * @return 是否带有Camera
     * @see {@link #BACK_CAMERA}, {@link #FRONT_CAMERA}
     */
    public static boolean isCameraSupported(int facing) {
        return CameraUtils.isCameraSupported(facing);
    }

    /**
     * 获取当前打开的Camera是前置还是后置的
     *
     * @return BACK_CAMERA Or FRONT_CAMERA
     * @see {@link #BACK_CAMERA}, {@link #FRONT_CAMERA}
     */
    public int getCurCamera() {
        return this.cameraId;
    }

    /**
     * 切换camera
     *
     * @param p_camId BACK_CAMERA Or FRONT_CAMERA
     * @see {@link #BACK_CAMERA}, {@link #FRONT_CAMERA}
     */
    public void switchCamera(int p_camId) throws ErrorCodeException {
        Logger.info(this, "curCameraId: " + this.cameraId + "newCameraId: " + p_camId);
        // Asking for the current camera does nothing; otherwise the old camera is released before
        // the new id is stored and opened, and the preview is bound to this view's holder again.
        if (this.cameraId != p_camId) {
            if (isCameraSupported(p_camId)) {
                try {
                    uninit();
                    this.cameraId = p_camId;
                    init();
                    camera.setPreviewDisplay(getHolder());
                    camera.startPreview();
                } catch (ErrorCodeException e) {
                    throw e;
                } catch (IOException e) {
                    // IOException from setPreviewDisplay is rethrown as ErrorCodeException so
                    // callers handle a single exception type.
                    throw new ErrorCodeException("camera preview fail");
                }
            } else {
                throw new ErrorCodeException("unsupport camera id: " + p_camId);
            }
        }
    }

    /**
     * 设置闪光灯
     *
     * @param torch true 开启闪光灯; false 不开启闪光灯
     */
    public void enableTorch(boolean torch) {
        if (camera != null) {
            Logger.info(this, "enable: " + torch);
            // Torch on selects FLASH_MODE_TORCH and off selects FLASH_MODE_OFF; failures are
            // swallowed by setCameraParameters.
            Parameters params = camera.getParameters();
            params.setFlashMode(torch ? Parameters.FLASH_MODE_TORCH : Parameters.FLASH_MODE_OFF);
            setCameraParameters(params);
        }
    }


    /**
     * 设置触屏聚焦
     *
     * @param touch_focus true 开启触屏聚焦; false 不开启触屏聚焦
     */
    public void enableTouchFocus(boolean touch_focus) {
        mTouchFocus = touch_focus;
    }

    /**
     * 设置双击屏幕拉近camera焦距
     *
     * @param zoom true 开启双击屏幕拉近camera焦距; false 不开启双击屏幕拉近camera焦距
     */
    public void enableZoom(boolean zoom) {
        mEnableZoom = zoom;
    }

    /**
     * 获取预览界面的宽
     *
     * @return 预览界面宽
     */
    public int getPreviewWidth() {
        return mPreviewWidth;
    }

    /**
     * 获取预览界面的高
     *
     * @return 预览界面高
     */
    public int getPreviewHeight() {
        return mPreviewHeight;
    }

    //设置录制文件输出地址
    public void setRecordOutputFile(String fileName) {
        // Null makes prepareRecorder generate a file path through CameraUtils on the next
        // startRecord, and that path is kept for later recordings.
        mOutputFile = fileName;
    }

    //获取录制文件地址
    public String getRecordOutputFile() {
        return mOutputFile;
    }

    /**
     * 设置录制错误的监听接口
     *
     * @param listener InfoErrorListener 监听接口
     */
    public void setOnInfoErrorListener(RecordListener listener) {
        onInfoErrorListener = listener;
    }

    /**
     * 设置触屏的监听接口
     *
     * @param listener VideoRecordTouchListener 监听接口
     */
    public void setOnVideoRecordTouchListener(MediaEvent listener) {
        onVideoRecordTouchListener = listener;
    }

    /**
     * 设置画面绘制函数
     *
     * @param listener DrawCallback
     */
    public void setVideoRecordOnDrawListener(DrawCallback listener) {
        onVideoRecordDrawListener = listener;
    }

    /**
     * 设置视频数据回调
     *
     * @param listener DataCallback
     */
    public void setVideoRecordOnDataListener(DataCallback listener) {
        onVideoRecordOnDataListener = listener;

    }

    /**
     * 设置录制视频的参数
     *
     * @param video_bitrate 视频码率
     * @param width         宽
     * @param height        高
     * @param frame_rate    帧率
     * @throws ErrorCodeException 错误
     */
    public void setRecordVideo(int video_bitrate, int width, int height, int frame_rate) throws ErrorCodeException {
        // The camera is reopened only when the output size changes, because init uses it to choose
        // the automatic preview size.
        if ((mOutputWidth != width) || (mOutputHeight != height)) {
            mOutputWidth = width;
            mOutputHeight = height;
            uninit();
            init();
        }

        this.mVideoBitrate = video_bitrate;
        // Clamp the frame rate into 1 to 30: 60 becomes 30, 0 or -5 become 1, and 25 stays 25.
        if (frame_rate > MAX_FRAME_RATE) {
            mVideoFrameRate = MAX_FRAME_RATE;
        } else if (frame_rate <= 0) {
            mVideoFrameRate = MIN_FRAME_RATE;
        } else {
            mVideoFrameRate = frame_rate;
        }
    }

    /**
     * 设置录制音频的参数
     *
     * @param enable  是否录制声音
     * @param bitrate 码率
     */
    public void setRecordAudio(boolean enable, int bitrate, int channels, int samplerate) {
        // Values are only stored here; they reach the encoder when prepareRecorder runs at the
        // next startRecord.
        mEnableAudio = enable;
        mAudioBitrate = bitrate;
        mAudioSampleRate = samplerate;
        mAudioChannels = channels;
    }

    /**
     * 开始录像  {@link #stopRecord}，{@link #getRecordState}
     *
     * @throws ErrorCodeException 错误
     */
    public void startRecord() throws ErrorCodeException {
        //如果录制已经开始就不启动
        if (isRecording) {
            // A second call while recording returns quietly instead of creating another encoder.
            Logger.warn(this, "record has been started!");
            return;
        }

        int ret;

        Logger.info(this, "start call");
        // Starting always clears the paused state, so a pause left from an earlier recording does
        // not carry over.
        isPaused = false;

        // Creates the encoder, fills its parameters and registers the preview buffers; it runs
        // before start so frames can reach the encoder as soon as recording begins.
        prepareRecorder();

        ret = mMediaRecorder.start();
        if (ret < 0) {
            releaseRecorder();
            int code = 0;
            // Only -3 keeps its own code in the exception; every other negative result is reported
            // with code 0.
            if (ret == -3) {
                code = -3;
            }
            throw new ErrorCodeException(code, "mediarecorder start fail, ret: " + ret);
        }

        // Set only after a successful start, so the audio callback does not push packets into an
        // encoder that failed to start.
        isRecording = true;
        record_start_time = System.currentTimeMillis();
        paused_time = 0;
    }

    /**
     * 停止录像  {@link #startRecord}，{@link #getRecordState}
     *
     * @throws ErrorCodeException 错误
     */
    public boolean stopRecord() throws ErrorCodeException {
        return stopRecord(false, false);
    }

    /**
     * 暂停、停止录像  {@link #startRecord}，{@link #getRecordState}
     *
     * @param sync  true 同步停止，false 异步停止
     * @param force 强制停止
     * @return true 为停止成功，其他情况为失败
     * @throws ErrorCodeException 错误
     */
    public boolean stopRecord(boolean sync, boolean force) throws ErrorCodeException {
        // False is returned without throwing when nothing is recording, no encoder exists or the
        // recording is shorter than minimum_record_time.
        boolean ret = false;

        //如果录制已经停止就不执行
        if (!isRecording) {
            Logger.info(this, "record has been stopped!");
            return ret;
        }
        Logger.info(this, "stop call, sync:" + sync + " force:" + force);

        //没有创建mediarecord就不接着执行
        if (mMediaRecorder == null || !isRecording) {
            return ret;
        }

        // With the default 500 ms, a stop 300 ms after start returns false and the recording keeps
        // running.
        long duration = System.currentTimeMillis() - record_start_time;
        if (duration < minimum_record_time) {
            Logger.warn(this, "presses to stop too quickly, ignore!");
            return ret;
        }
        // Cleared before stopping so the audio callback stops forwarding packets while the encoder
        // shuts down.
        isRecording = false;
        if (sync) {
            // Synchronous stop waits in stop2 and releases the encoder here; a negative result
            // still releases it and then throws. force is passed as 1 or 0.
            int sret = mMediaRecorder.stop2(force ? 1 : 0);
            releaseRecorder();
            if (sret >= 0) {
                ret = true;
            } else {
                Logger.error(this, "MediaRecorder sync stop error, ret: " + sret);
                throw new ErrorCodeException("MediaRecorder sync stop error, ret: " + sret);
            }
        } else {
            // Asynchronous stop does not release the encoder here; mrListener on code 2 or 3, or
            // releaseAll, releases it later.
            int aret = mMediaRecorder.stop(force ? 1 : 0);
            if (aret >= 0) {
                ret = true;
            }
        }

        return ret;
    }

    /**
     * 获取停止录像状态  {@link #startRecord}，{@link #stopRecord}
     */
    public boolean getRecordState() {
        return isRecording;
    }

    /**
     * 临时开启关闭视频录制
     *
     * @param video 是否录制视频
     * @throws ErrorCodeException 错误
     */
    public void enableVideoWhileRecording(boolean video) throws ErrorCodeException {
        Logger.info(this, "video, enable: " + video);

        // Turning video on opens a camera and starts the preview; if recording, buffers are
        // registered again so frames reach the encoder. Turning it off releases the camera.
        if (video) {
            try {
                init();
                camera.setPreviewDisplay(getHolder());
                camera.startPreview();
                mEnableVideo = true;
                if (isRecording) {
                    setPreviewCallbackBuffer();
                }
            } catch (ErrorCodeException e) {
                throw e;
            } catch (IOException e) {
                throw new ErrorCodeException("fail to start preview: " + e.getMessage());
            }
        } else {
            mEnableVideo = false;
            uninit();
        }
    }

    /**
     * 临时开启关闭音频录制
     *
     * @param audio 是否录制音频
     */
    public void enableAudioWhileRecording(boolean audio) {
        Logger.info(this, "audio, enable: " + audio);

        // Turning audio on creates a new AudioRecorder thread; turning it off interrupts and drops
        // the current one.
        if (audio) {
            init_audio();
            mEnableAudio = true;
        } else {
            mEnableAudio = false;
            uninit_audio();
        }
    }

    /**
     * 设置录制暂停  {@link #getPausedStatus}
     *
     * @param paused 暂停时paused为true,恢复录制时paused为false
     */
    public void setRecordingPaused(boolean paused) {
        Logger.info(this, "call, paused: " + paused);
        // Repeating the current state does nothing, which keeps a second pause from overwriting
        // last_paused_time.
        if (paused == isPaused) {
            return;
        }

        if (paused) {
            last_paused_time = System.currentTimeMillis();
            isPaused = true;
        } else {
            // Paused spans add up: pausing at 5000 ms and resuming at 7000 ms adds 2000 ms, which
            // the audio timestamps subtract so playback has no gap.
            paused_time += System.currentTimeMillis() - last_paused_time;
            isPaused = false;
        }
    }

    /**
     * 获取录制暂停状态  {@link #setRecordingPaused}
     *
     * @return 暂停时paused为true,恢复录制时paused为false
     */
    public boolean getPausedStatus() {
        return isPaused;
    }

    /**
     * 开始预览  {@link #startRecord}
     *
     * @throws ErrorCodeException 错误
     */
    public void startPreview() throws ErrorCodeException {
        // Does nothing while video is disabled or the camera is closed.
        if (!mEnableVideo || camera == null) {
            return;
        }

        // Up to three attempts; failures on the first two are only logged, and the third failure
        // throws with a message depending on whether it was an IOException or a RuntimeException.
        for (int i = 0; i < 3; i++) {
            try {
                camera.setPreviewDisplay(getHolder());
                camera.startPreview();
                return;
            } catch (IOException e) {
                Logger.error(this, "start preview io exception: " + e.getMessage());
                if (i >= 2) {
                    throw new ErrorCodeException("start preview fail0");
                }
            } catch (RuntimeException e) {
                Logger.error(this, "start preview runtime exception: " + e.getMessage());
                if (i >= 2) {
                    throw new ErrorCodeException("start preview fail1");
                }
            }
        }
    }

    /**
     * 停止预览  {@link #startRecord}
     *
     * @throws Exception 错误
     */
    public void stopPreview() throws Exception {
        if (!mEnableVideo || camera == null) {
            return;
        }

        // Detaching the buffer callback first stops onPreviewFrame from receiving frames during
        // and after stopPreview.
        camera.setPreviewCallbackWithBuffer(null);
        camera.stopPreview();
    }

    /**
     * 释放资源
     */
    public void releaseAll() {
        // Releases the encoder before the camera and audio that feed it, then drops pending
        // messages and ends the frame thread.
        Logger.info(this, "releaseAll call");
        releaseRecorder();
        uninit();
        uninit_audio();
        myHandler.removeCallbacksAndMessages(null);
        if (mTaskThread != null) {
            // The frame handler is cleared before quitting its looper, and both fields are nulled
            // so onPreviewFrame stops posting to it.
            mTaskHandler.removeCallbacksAndMessages(null);
            mTaskThread.quit();
            mTaskThread = null;
            mTaskHandler = null;
        }
    }

    public void setAudioRawDataListener(RawAudioListener listene) {
        mAudioDataListener = listene;
    }

    /**
     * whether the middle part of the frame is cropped
     * API 10 and front camera will not use this crop
     */
    public boolean isUseMiddlePart() {
        // Reports the current crop setting, which init resets on every camera open.
        return (mVideoCropType == 1);
    }

    /**
     * use the middle part
     */
    public void useMiddlePart() {
        mVideoCropType = 1;
    }


    private void prepareRecorder() throws ErrorCodeException {

        // A new encoder is created for every recording, bound to myHandler.
        mMediaRecorder = new MediaRecord(myHandler);

        MediaNative.Parameters p = mMediaRecorder.getParameters();

        if (mOutputFile == null) {
            mOutputFile = CameraUtils.getOutputMediaFile(2).toString();
        }

        p.filename = mOutputFile;
        // Front camera frames are rotated by -90 degrees and back camera frames by 90 degrees.
        p.video_rotate_angle = (getCurCamera() == FRONT_CAMERA ? -90 : 90);
        p.video_frame_rate = mVideoFrameRate;
        p.video_bitrate = mVideoBitrate;
        p.video_crf = mVideoCrf;
        p.video_gop_size = mVideoGopSize;

        // Source size is given in the camera's own order: with display_orientation 90,
        // mPreviewWidth 480 and mPreviewHeight 640 give src width 640 and src height 480.
        if (display_orientation == 0 || display_orientation == 180) {
            p.src_video_height = mPreviewHeight;
            p.src_video_width = mPreviewWidth;
        } else {
            p.src_video_height = mPreviewWidth;
            p.src_video_width = mPreviewHeight;
        }
        p.video_height = mOutputHeight;
        p.video_width = mOutputWidth;
        p.video_crop_type = mVideoCropType;

        p.audio_format = 65537;
        p.audio_bitrate = mAudioBitrate;
        p.audio_channels = mAudioChannels;
        p.audio_sample_rate = mAudioSampleRate;

        // Source audio format comes from the running AudioRecorder; with audio disabled these
        // fields keep the encoder's defaults.
        if (mAudio != null) {
            p.src_audio_channels = mAudio.getChannels();
            p.src_audio_sample_rate = mAudio.getSampleRate();
        }

        // A user rotation set through setUserCustomRotaion takes precedence over the
        // sensor-derived rotation.
        if (-1 != mUserCustomRotaion) {
            p.surface_rotation = mUserCustomRotaion;
        } else {
            p.surface_rotation = mSurfaceRotation;
        }

        // Flattens the map into parallel key and value arrays in the map's iteration order, so
        // index i of each array forms one pair.
        if (mMetadataMap != null && mMetadataMap.size() > 0) {
            String metadata_keys[] = new String[mMetadataMap.size()];
            String metadata_values[] = new String[mMetadataMap.size()];
            int i = 0;
            for (Map.Entry<String, String> entry : mMetadataMap.entrySet()) {
                metadata_keys[i] = entry.getKey();
                metadata_values[i] = entry.getValue();
                Logger.info(this, "metadata_keys:" + metadata_keys[i] + " metadata_values:" + metadata_values[i]);
                i++;
            }
            p.metadata_keys = metadata_keys;
            p.metadata_values = metadata_values;
        }
        mMediaRecorder.setParameters(p);

        // Registers the frame buffers only after the encoder parameters are set.
        setPreviewCallbackBuffer();
    }

    /**
     * Queues three frame buffers and registers this view as buffered preview callback; if the
     * camera reports no preview size it falls back to an unbuffered callback.
     */
    final void setPreviewCallbackBuffer() throws ErrorCodeException {
        if (camera != null) {
            Parameters params = camera.getParameters();
            Size previewSize = params.getPreviewSize();
            if (previewSize != null) {
                PixelFormat pixelFormat = new PixelFormat();
                PixelFormat.getPixelFormatInfo(params.getPreviewFormat(), pixelFormat);
                // One NV21 frame: a 640x480 preview at 12 bits per pixel needs 640*480*12/8 =
                // 460800 bytes.
                int frameSize = previewSize.width * previewSize.height * pixelFormat.bitsPerPixel / 8;
                try {
                    // Three buffers let the camera fill new frames while earlier ones are still
                    // being handled; onPreviewFrame returns each buffer to this queue.
                    camera.addCallbackBuffer(new byte[frameSize]);
                    camera.addCallbackBuffer(new byte[frameSize]);
                    camera.addCallbackBuffer(new byte[frameSize]);
                    camera.setPreviewCallbackWithBuffer(this);
                } catch (OutOfMemoryError e) {
                    Logger.error(this, "addCallbackBuffer fail: " + e.getMessage());
                    throw new ErrorCodeException("addCallbackBuffer fail, out of memory");
                }
                Logger.info(this, "setPreviewCallbackWithBuffer...width:" + previewSize.width + " height:" + previewSize.height + "bits: " + pixelFormat.bitsPerPixel);
            } else {
                // Without a preview size no buffer length can be computed, so the plain callback
                // is used, which allocates per frame.
                camera.setPreviewCallback(this);
            }
        }
    }

    /**
     * Stops orientation updates and releases the encoder; the lock keeps the audio callback from
     * using the encoder while it is being released.
     */
    final void releaseRecorder() {
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
            mOrientationEventListener = null;
        }

        synchronized (this) {
            if (mMediaRecorder != null) {
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
        }
    }

    /**
     * Combines the display rotation with the sensor mounting angle into the value for
     * setDisplayOrientation and stores it in display_orientation.
     */
    private void setCameraDisplayOrientation() {
        if (camera != null) {
            int degrees = 0;
            int result = 0;
            // Casts the context to Activity, so the view must be created with an Activity context.
            int rotation = ((Activity) this.getContext()).getWindowManager().getDefaultDisplay().getRotation();
            switch (rotation) {
                case Surface.ROTATION_0:
                    degrees = 0;
                    break;
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
            }

            // Front cameras are mirrored: sensor 270 at rotation 0 gives (270+0)%360=270, then
            // (360-270)%360=90. A back camera with sensor 90 at rotation 0 gives
            // (90-0+360)%360=90.
            if (camera_info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                result = (camera_info.orientation + degrees) % 360;
                result = (360 - result) % 360;
            } else {
                result = (camera_info.orientation - degrees + 360) % 360;
            }
            Log.i("setDisplayOrientation", "orientation:" + camera_info.orientation + " rotation:" + rotation + " result:" + result);
            camera.setDisplayOrientation(result);
            display_orientation = result;
        }
    }

    /**
     * Builds the transform from camera-area coordinates to view pixels: mirror for the front
     * camera, rotate by display_orientation, scale 2000 units to the view size, then move the
     * origin to the view centre.
     */
    private void calculateCameraToPreviewMatrix() {
        camera_to_preview_matrix.reset();
        Camera.getCameraInfo(cameraId, camera_info);

        boolean mirror = (camera_info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
        camera_to_preview_matrix.setScale(mirror ? -1 : 1, 1);
        camera_to_preview_matrix.postRotate(display_orientation);
        // For a 1080-pixel-wide view, x of -1000 becomes -540 after scaling and 0 after the
        // translation, and 1000 becomes 1080.
        camera_to_preview_matrix.postScale(getWidth() / 2000f, getHeight() / 2000f);
        camera_to_preview_matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
    }

    private void calculatePreviewToCameraMatrix() {
        calculateCameraToPreviewMatrix();
        // The inverse is needed to turn a touch point into camera coordinates; if inversion fails
        // the previous inverse is left in place and only an error is logged.
        if (!camera_to_preview_matrix.invert(preview_to_camera_matrix)) {
            Logger.error(this, "calculatePreviewToCameraMatrix failed to invert matrix!?");
        }
    }

    /**
     * Converts a view touch point into one focus or metering area centred on it, in the camera's
     * -1000 to 1000 coordinate space.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private ArrayList<Camera.Area> getAreas(float x, float y) {

        float[] coords = {x, y};
        calculatePreviewToCameraMatrix();
        preview_to_camera_matrix.mapPoints(coords);
        float focus_x = coords[0];
        float focus_y = coords[1];

        Logger.info(this, "screen x, y: " + x + ", " + y);

        int focus_size = (int) this.focus_size;

        Logger.info(this, "focus x, y: " + focus_x + ", " + focus_y);

        Rect rect = new Rect();

        // The rectangle is 2 * focus_size wide and tall around the mapped point, with the point
        // cast to int.
        rect.left = (int) focus_x - focus_size;
        rect.right = (int) focus_x + focus_size;
        rect.top = (int) focus_y - focus_size;
        rect.bottom = (int) focus_y + focus_size;

        // Edges past the limits are pushed back inside, keeping the size: a centre x of 980 gives
        // right 1030, so right becomes 1000 and left 900.
        if (rect.left < -1000) {
            rect.left = -1000;
            rect.right = rect.left + 2 * focus_size;
        } else if (rect.right > 1000) {
            rect.right = 1000;
            rect.left = rect.right - 2 * focus_size;
        }

        if (rect.top < -1000) {
            rect.top = -1000;
            rect.bottom = rect.top + 2 * focus_size;
        } else if (rect.bottom > 1000) {
            rect.bottom = 1000;
            rect.top = rect.bottom - 2 * focus_size;
        }


        ArrayList<Camera.Area> list = new ArrayList<Camera.Area>();
        // A single area at weight 1000.
        list.add(new Camera.Area(rect, 1000));

        return list;
    }


    /**
     * Sets focus and metering areas at the touched point, starts an autofocus when the mode allows
     * it and reports FOCUS_EVENT. Needs an open camera, touch focus enabled and API 14 or later.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    final void touchFocus(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (camera == null || !mTouchFocus) {
            Logger.info(this, "touch focus is not ready");
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Logger.info(this, "touch focus is not support");
        } else {
            Boolean reset_focus = false;
            Parameters params;
            String saved_focus_mode;
            try {
                // Any running autofocus is cancelled before the new areas are applied.
                camera.cancelAutoFocus();
                params = camera.getParameters();
                saved_focus_mode = params.getFocusMode();

                // Without focus-area support or in a focus mode other than continuous, macro or
                // auto, only metering is moved to the touch point, and only when metering areas
                // are supported.
                if (params.getMaxNumFocusAreas() == 0 || saved_focus_mode == null ||
                        !(saved_focus_mode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) ||
                                saved_focus_mode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO) ||
                                saved_focus_mode.equals(Camera.Parameters.FOCUS_MODE_MACRO) ||
                                saved_focus_mode.equals(Camera.Parameters.FOCUS_MODE_AUTO))) {

                    if (params.getMaxNumMeteringAreas() == 0) {

                    } else {
                        Logger.info(this, "set metering area");
                        List<Camera.Area> area_list = getAreas(x, y);
                        params.setMeteringAreas(area_list);
                        setCameraParameters(params);
                    }
                } else {
                    Logger.info(this, "set focus area");
                    List<Camera.Area> area_list = getAreas(x, y);
                    params.setFocusAreas(area_list);
                    // also set metering areas
                    if (params.getMaxNumMeteringAreas() == 0) {
                        Logger.warn(this, "metering areas not supported");
                    } else {
                        Logger.info(this, "set metering area");
                        params.setMeteringAreas(area_list);
                    }
                    // On a fixed list of device models in continuous video mode, focus is switched
                    // to macro so tryAutoFocus can run, and reset_focus restores the saved mode
                    // afterwards.
                    if (saved_focus_mode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO) && (Build.MODEL.contains("MI 4W") || Build.MODEL.contains("SCH-I959")
                            || Build.MODEL.contains("SM-G9006V") || Build.MODEL.contains("GT-I9300") || Build.MODEL.contains("Nexus 5"))) {
                        params.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
                        reset_focus = true;
                    }
                    setCameraParameters(params);

                }
            } catch (RuntimeException e) {
                // Any camera runtime error abandons the whole touch, so no autofocus and no event
                // are sent.
                Logger.error(this, "failed to focus");
                return;
            }
            // tryAutoFocus only starts focusing in auto or macro mode, so continuous modes just
            // keep the new areas.
            tryAutoFocus();
            if (onVideoRecordTouchListener != null) {
                onVideoRecordTouchListener.onEvent(FOCUS_EVENT, (int) x, (int) y, 0);
            }
            // Restores the focus mode saved before the temporary macro switch, using the same
            // params object with the new areas.
            if (reset_focus) {
                camera.cancelAutoFocus();
                params.setFocusMode(saved_focus_mode);
                setCameraParameters(params);
            }
        }
    }

    /**
     * Toggles between maximum zoom and no zoom on each double tap, then reports ZOOM_EVENT with
     * ZOOM_IN when now zoomed and ZOOM_OUT otherwise.
     */
    final void touchZoom(float x, float y) {
        if (camera == null || !mEnableZoom) {
            Logger.info(this, "zoom is not ready");
            return;
        }
        try {
            Parameters params = camera.getParameters();
            if (params.isZoomSupported()) {
                Logger.info(this, "set zoom");
                if (!mZoomStatus) {
                    params.setZoom((int) (params.getMaxZoom()));
                } else {
                    params.setZoom(0);
                }
                setCameraParameters(params);
            }
        } catch (RuntimeException e) {
            Logger.error(this, "failed to set zoom");
            return;
        }
        // The flag flips whenever no runtime exception occurred, also when the camera does not
        // support zoom.
        mZoomStatus = !mZoomStatus ? true : false;
        if (onVideoRecordTouchListener != null) {
            onVideoRecordTouchListener.onEvent(ZOOM_EVENT, (int) x, (int) y, mZoomStatus ? ZOOM_IN : ZOOM_OUT);
        }
    }

    /**
     * Starts a one-shot autofocus only in auto or macro focus mode; the result is reported as
     * event 137 with 1 for success and 0 for failure.
     */
    private void tryAutoFocus() {
        String focus_mode = camera.getParameters().getFocusMode();
        Logger.info(this, "focus mode: " + focus_mode);
        if (focus_mode != null && (focus_mode.equals(Camera.Parameters.FOCUS_MODE_AUTO) ||
                focus_mode.equals(Camera.Parameters.FOCUS_MODE_MACRO))) {
            AutoFocusCallback autoFocusCallback = new AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    Logger.info(this, "autofocus complete: " + success);
                    if (onVideoRecordTouchListener != null) {
                        onVideoRecordTouchListener.onEvent(137, 0, 0, success ? 1 : 0);
                    }
                }
            };
            // If autoFocus throws, the callback is invoked with false so the listener still
            // receives a result.
            try {
                camera.autoFocus(autoFocusCallback);
                Logger.info(this, "autofocus started");
            } catch (RuntimeException e) {
                // catch it here, call the callback, and log a message
                autoFocusCallback.onAutoFocus(false, camera);
                Logger.error(this, "runtime exception from autoFocus");
            }
        }
    }


    /**
     * Reacts only when a camera is open: enables onDraw and posts HANDLE_PREVIEW to the frame
     * thread if it exists.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder) {
        if (camera != null) {
            setWillNotDraw(false);
            mSurfaceHolder = surfaceholder;
            mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            if (mTaskHandler != null) {
                mTaskHandler.sendEmptyMessage(HANDLE_PREVIEW);
            }
        }
    }

    /**
     * On every surface change the preview is stopped and started again; failures of either step
     * are reported as code 4 instead of throwing.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (getHolder().getSurface() == null || camera == null) {
            return;
        }

        try {
            stopPreview();
        } catch (Exception e) {
            Logger.error(this, "stop preview fail");
            if (onInfoErrorListener != null) {
                onInfoErrorListener.onMessage(4, null);
            }
        }

        try {
            startPreview();
        } catch (ErrorCodeException e) {
            Logger.error(this, "start preview fail");
            if (onInfoErrorListener != null) {
                onInfoErrorListener.onMessage(4, null);
            }
        }
    }

    /**
     * A destroyed surface ends any recording with a synchronous forced stop, then releases camera,
     * audio, encoder and the frame thread.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        if (isRecording) {
            try {
                stopRecord(true, true);
            } catch (ErrorCodeException e) {
                e.printStackTrace();
            }
        }

        releaseAll();
    }

    /**
     * In full-screen mode the given size is used; otherwise the height is derived from the width
     * so the view matches the preview aspect ratio.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if (mIsFullScreenPreview) {
            // No need to recalculate
            setMeasuredDimension(width, height);
            return;
        }

        // Keep the aspect ratio of the preview
        if (Math.abs((width / (height + 0.0)) - ((double) getPreviewWidth() / getPreviewHeight())) > 0.001) {
            // Example: width 1080 and height 1920 against a 480x640 preview gives 0.5625 versus
            // 0.75, so the height becomes 1080 / 0.75 = 1440.
            int new_height = (int) (width / ((double) getPreviewWidth() / (double) getPreviewHeight()));
            setMeasuredDimension(width, new_height);
        } else {
            setMeasuredDimension(width, height);
        }
    }

    /**
     * Opens the camera for cameraId, sets its display orientation, chooses and applies preview
     * size, NV21 format, fps range, frame rate and focus mode, then reads the resulting preview
     * size back. Throws ErrorCodeException when the camera cannot be opened or reports no sizes.
     */
    final void init() throws ErrorCodeException {
        Camera.Parameters parameters;
        try {
            if (cameraId == BACK_CAMERA) {
                camera = CameraUtils.openBackCamera();
            } else {
                camera = CameraUtils.openFrontCamera();
            }
            Logger.info(this, "open camera done");
            if (camera != null) {
                // Any exception while opening or locking is rethrown with code -1; a null camera
                // is rejected just below.
                camera.lock();
            }
        } catch (Exception e) {
            throw new ErrorCodeException(-1, "open camera fail: " + e.getMessage());
        }

        if (camera == null) {
            throw new ErrorCodeException("open camera return null");
        }

        Camera.getCameraInfo(cameraId, camera_info);

        // Must run before the size choice, since display_orientation decides which of the
        // requested width and height is passed first.
        setCameraDisplayOrientation();
        parameters = camera.getParameters();

        camera.setErrorCallback(camera_cb);

        List<Size> resolutions = parameters.getSupportedPreviewSizes();

        // The camera is released before throwing so a device with no preview sizes does not stay
        // held.
        if (resolutions == null || resolutions.size() < 1) {
            camera.release();
            camera = null;
            throw new ErrorCodeException("getSupportedPreviewSizes return null");
        }

        // Size rules in priority order: full screen, largest supported size, automatic size from
        // the output dimensions, best ratio, then the expected preview size.
        Size bestSize = null;
        if (mIsFullScreenPreview) {
            if (display_orientation == 90 || display_orientation == 270) {
                bestSize = CameraUtils.getFullScreenPreviewSize(resolutions, mExpectedPreviewHeight, mExpectedPreviewWidth);
            } else {
                bestSize = CameraUtils.getFullScreenPreviewSize(resolutions, mExpectedPreviewWidth, mExpectedPreviewHeight);
            }
        } else {
            if (mUseMaxPreviewSize) {
                // CameraSizeComparator puts the chosen size first; element 0 is taken after
                // sorting.
                Collections.sort(resolutions, new CameraSizeComparator(this));
                bestSize = resolutions.get(0);
            } else if (mEnableAutoPreviewSize) {
                // When the display is rotated 90 or 270 degrees the requested width and height are
                // swapped to match the camera's unrotated size order.
                if (display_orientation == 90 || display_orientation == 270) {
                    // A fixed list of device models gets hard-coded request sizes instead of the
                    // output dimensions.
                    if (Build.MODEL.contains("MI 3") || Build.MODEL.contains("R7007")) {
                        bestSize = CameraUtils.getBestPreviewSize(resolutions, 640, 720);
                        Logger.warn(this, "use 640*720 to get best preview size");
                    } else if (Build.MODEL.contains("V9180")) {
                        bestSize = CameraUtils.getBestPreviewSize(resolutions, 480, 720);
                        Logger.warn(this, "use 480*720 to get best preview size");
                    } else {
                        bestSize = CameraUtils.getBestPreviewSize(resolutions, mOutputHeight, mOutputWidth);
                    }
                } else {
                    if (Build.MODEL.contains("MI 3")) {
                        bestSize = CameraUtils.getBestPreviewSize(resolutions, 720, 640);
                        Logger.warn(this, "use 720*640 to get best preview size");
                    } else if (Build.MODEL.contains("V9180")) {
                        bestSize = CameraUtils.getBestPreviewSize(resolutions, 720, 480);
                        Logger.warn(this, "use 720*480 to get best preview size");
                    } else {
                        bestSize = CameraUtils.getBestPreviewSize(resolutions, mOutputWidth, mOutputHeight);
                    }
                }
            } else if (mMaxRatioPreviewSize) {
                // Falls back to the nearest preview size when no size matches the ratio; unlike
                // the other branches it ignores display_orientation.
                bestSize = CameraUtils.getMaxRatioPreviewSize(resolutions, mExpectedPreviewHeight, mExpectedPreviewWidth);
                if (bestSize == null) {
                    bestSize = CameraUtils.getBestPreviewSize(resolutions, mExpectedPreviewHeight, mExpectedPreviewWidth);
                }
            } else {
                if (display_orientation == 90 || display_orientation == 270) {
                    bestSize = CameraUtils.getBestPreviewSize(resolutions, mExpectedPreviewHeight, mExpectedPreviewWidth);
                } else {
                    bestSize = CameraUtils.getBestPreviewSize(resolutions, mExpectedPreviewWidth, mExpectedPreviewHeight);
                }
            }
        }

        Logger.info(this, "output:" + mOutputWidth + "*" + mOutputHeight + " best preview size:" + bestSize.width + "*" + bestSize.height);
        // Stored in display orientation: a 640x480 size with display_orientation 90 gives
        // mPreviewWidth 480 and mPreviewHeight 640.
        if (display_orientation == 0 || display_orientation == 180) {
            mPreviewWidth = bestSize.width;
            mPreviewHeight = bestSize.height;

        } else {
            mPreviewWidth = bestSize.height;
            mPreviewHeight = bestSize.width;
        }
        parameters.setPreviewSize(bestSize.width, bestSize.height);
        parameters.setPreviewFormat(ImageFormat.NV21);

        List<int[]> fpss = parameters.getSupportedPreviewFpsRange();
        if (fpss != null) {
            for (int i = fpss.size() - 1; i >= 0; i--) {
                Logger.info(this, "range:" + fpss.get(i)[0] + "-" + fpss.get(i)[1]);
            }

            // The first range the camera lists is used, whichever it is.
            if (fpss.size() > 0) {
                parameters.setPreviewFpsRange(fpss.get(0)[0], fpss.get(0)[1]);
            }
        }

        // Now set the preview frame rate
        int bestFrameRate = 0;
        // Prefers exactly 30 fps; otherwise the highest listed rate not above 30, so [15, 24, 60]
        // yields 24. With no list or no rate at most 30, 0 is passed.
        List<Integer> frameRates = parameters.getSupportedPreviewFrameRates();

        if (frameRates != null) {
            if (frameRates.contains(MAX_FRAME_RATE)) {
                bestFrameRate = MAX_FRAME_RATE;
            } else {
                Collections.sort(frameRates);
                for (int i = frameRates.size() - 1; i >= 0; i--) {
                    if (frameRates.get(i) <= MAX_FRAME_RATE) {
                        bestFrameRate = frameRates.get(i);
                        break;
                    }
                }
            }
        }
        Logger.info(this, "beset frame rate: " + bestFrameRate);
        parameters.setPreviewFrameRate(bestFrameRate);

        parameters.getSupportedFocusModes();

        // The stored focus mode is applied only when this camera supports it; otherwise the camera
        // keeps its own mode.
        if (mFocusMode != null && isCameraFocusModeSupported(mFocusMode)) {
            parameters.setFocusMode(mFocusMode);
        }

        // setCameraParameters swallows failures, so the size actually in effect is read back
        // below.
        setCameraParameters(parameters);

        String curFocusMode = camera.getParameters().getFocusMode();
        Logger.info(this, "get focus mode: " + curFocusMode);

        Logger.info(this, "set camera parameter done");

        Camera.Parameters curParameters = camera.getParameters();
        // Zeroed first so that missing parameters fall through to the zero-size check and throw.
        mPreviewHeight = 0;
        mPreviewWidth = 0;
        if (curParameters != null) {
            if (display_orientation == 0 || display_orientation == 180) {
                mPreviewWidth = curParameters.getPreviewSize().width;
                mPreviewHeight = curParameters.getPreviewSize().height;

            } else {
                mPreviewWidth = curParameters.getPreviewSize().height;
                mPreviewHeight = curParameters.getPreviewSize().width;
            }
        }

        if (mPreviewWidth == 0 || mPreviewHeight == 0) {
            camera.release();
            throw new ErrorCodeException("preview size is zero");
        }

        // the back camera above API 10 crops the middle part of the frame
        if (this.cameraId == BACK_CAMERA && android.os.Build.VERSION.SDK_INT > 10) {
            mVideoCropType = 1;
        } else {
            mVideoCropType = 0;
        }

    }

    /**
     * Stops the preview, ignoring failures, then releases the camera and nulls the field so later
     * calls see no open camera.
     */
    final void uninit() {
        if (camera != null) {
            try {
                stopPreview();
            } catch (Exception e) {
                Logger.error(this, "stop Preview fail");
            }
            camera.release();
            camera = null;
        }
    }

    /**
     * Creates and starts a new AudioRecorder with a 1024 buffer size and wires its error and data
     * callbacks.
     */
    private void init_audio() {
        mAudio = new AudioRecorder();
        mAudio.setRecordListener(new RecordListener() {
            @Override
            public void onMessage(int what, String extra) {
                // Codes -4, -3 and -2 are all reported as code 5 with the recorder's extra text;
                // other codes are ignored.
                switch (what) {
                    case -4:
                    case -3:
                    case -2:
                        if (onInfoErrorListener != null) {
                            onInfoErrorListener.onMessage(5, extra);
                        }
                        break;
                    default:
                        break;
                }
            }

        });
        // Runs on the audio thread for each captured buffer.
        mAudio.setRawAudioListener(new RawAudioListener() {
            @Override
            public void onAudioData(byte[] data, int size) {
                // The raw-data listener gets every buffer, even when not recording or paused.
                if (mAudioDataListener != null) {
                    mAudioDataListener.onAudioData(data, size);
                }

                // Only packets captured while recording, not paused and with audio enabled are
                // sent to the encoder.
                if (mEnableAudio && isRecording && !isPaused) {
                    mAudioPacket.data = data;
                    mAudioPacket.size = size;
                    // Timestamp in milliseconds of recorded time: started at 10000, now 15000 with
                    // 2000 paused gives 3000.
                    mAudioPacket.timestamp = System.currentTimeMillis() - record_start_time - paused_time;
                    // The lock shared with releaseRecorder keeps the encoder from being released
                    // between the null check and the call.
                    synchronized (VideoRecord.this) {
                        MediaRecord recorder = mMediaRecorder;
                        if (recorder != null && recorder.record_audio_data(mAudioPacket) < 0) {
                            Logger.error(this, "record_audio_data fail");
                        }
                    }
                }
            }

        });
        mAudio.setBufferSize(1024);
        mAudio.start();
        Logger.info(this, "audio thread start");
    }

    /**
     * Interrupts the audio thread and drops the reference; a later init_audio creates a new
     * recorder.
     */
    private void uninit_audio() {
        if (mAudio != null) {
            mAudio.interrupt();
            mAudio = null;
        }
    }

    /**
     * A second tap counts when it comes within 200 ms of the first tap's release and less than 100
     * pixels from it.
     */
    final boolean isConsideredDoubleTap(MotionEvent firstDown, MotionEvent firstUp, MotionEvent secondDown) {
        // Out of time?
        if (secondDown.getEventTime() - firstUp.getEventTime() > DOUBLE_TAP_TIMEOUT) {
            return false;
        }

        // Squared distance avoids a square root: offsets of 60 and 70 give 3600 + 4900 = 8500,
        // under 10000, so it counts.
        int deltaX = (int) firstUp.getX() - (int) secondDown.getX();
        int deltaY = (int) firstUp.getY() - (int) secondDown.getY();
        return (deltaX * deltaX + deltaY * deltaY < 10000);
    }

    /**
     * Drawing is delegated to the registered DrawCallback; surfaceCreated enables it through
     * setWillNotDraw(false).
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (onVideoRecordDrawListener != null) {
            onVideoRecordDrawListener.draw(canvas);
        }
    }

    /**
     * Runs for each preview frame: posts the buffer with its length to the frame thread and
     * returns the same buffer to the camera queue.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera arg1) {
        statTime = System.currentTimeMillis();
        onPreviewFrameTime = System.currentTimeMillis();
        if (mTaskHandler != null && data != null) {
            // The byte array itself is the message object and its length goes in arg1; nothing is
            // posted after releaseAll has nulled the handler.
            mTaskHandler.sendMessage(mTaskHandler.obtainMessage(HANDLE_RECORD_DATA, data.length, 0, data));
        }

        if (camera != null) {
            // Returning the buffer keeps the set of queued buffers from running dry; without it
            // the camera would stop delivering frames once all three were used.
            camera.addCallbackBuffer(data);
        }
        endTime = System.currentTimeMillis();
    }

    /**
     * @return width/height
     */
    public double GetOutputVideoAspectRatio() {
        // Width over height of the encoder output, e.g. 480 / 640 = 0.75.
        return mOutputWidth / (double) mOutputHeight;
    }


    /**
     * @param image
     * @param width
     * @param height
     * @param flip_type FLIP_HORIZONTAL, FLIP_VERTICAL, FLIP_VER_AND_HOR
     */
    final void image_flip(byte[] image, int width, int height, int flip_type) {
        // Vertical: luma row y swaps with row height-1-y over the top half; chroma rows swap over
        // the top quarter of height, e.g. a 4x4 frame swaps chroma row 0 with row 1.
        if (FLIP_VERTICAL == flip_type) {
            for (int y = 0; y < height / 2; y++) {
                for (int x = 0; x < width; x++) {
                    byte tmp = image[y * width + x];
                    image[y * width + x] = image[(height - y - 1) * width + x];
                    image[(height - y - 1) * width + x] = tmp;
                }
            }
            int uv_offset = width * height;
            for (int y = 0; y < height / 4; y++) {
                for (int x = 0; x < width / 2; x++) {
                    byte tmp = image[y * width + uv_offset + x * 2];
                    image[y * width + uv_offset + x * 2] =
                            image[(height / 2 - y - 1) * width + uv_offset + x * 2];
                    image[(height / 2 - y - 1) * width + uv_offset + x * 2] = tmp;
                    tmp = image[y * width + uv_offset + x * 2 + 1];
                    image[y * width + uv_offset + x * 2 + 1] =
                            image[(height / 2 - y - 1) * width + uv_offset + x * 2 + 1];
                    image[(height / 2 - y - 1) * width + uv_offset + x * 2 + 1] = tmp;
                }
            }
        } else if (FLIP_HORIZONTAL == flip_type) {
            // Horizontal: each luma row is reversed; in each chroma row, pair x swaps with pair
            // width/2-1-x, so width 8 swaps pairs 0 with 3 and 1 with 2, moving both bytes
            // together.
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width / 2; x++) {
                    byte tmp = image[y * width + x];
                    image[y * width + x] = image[y * width + width - x - 1];
                    image[y * width + width - x - 1] = tmp;
                }
            }
            int uv_offset = width * height;
            for (int y = 0; y < height / 2; y++) {
                for (int x = 0; x < width / 4; x++) {
                    byte tmp = image[y * width + uv_offset + x * 2];
                    image[y * width + uv_offset + x * 2] = image[y * width + uv_offset + (width / 2 - x - 1) * 2];
                    image[y * width + uv_offset + (width / 2 - x - 1) * 2] = tmp;
                    tmp = image[y * width + uv_offset + x * 2 + 1];
                    image[y * width + uv_offset + x * 2 + 1] = image[y * width + uv_offset + (width / 2 - x - 1) * 2 + 1];
                    image[y * width + uv_offset + (width / 2 - x - 1) * 2 + 1] = tmp;
                }
            }
        } else if (FLIP_VER_AND_HOR == flip_type) {
            // Both directions: luma byte at (y, x) swaps with (height-1-y, width-1-x) for the left
            // half of every row, which turns the frame by 180 degrees; chroma pairs are moved the
            // same way.
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width / 2; x++) {
                    byte tmp = image[y * width + x];
                    image[y * width + x] = image[(height - y - 1) * width + width - x - 1];
                    image[(height - y - 1) * width + width - x - 1] = tmp;
                }
            }
            int uv_offset = width * height;
            for (int y = 0; y < height / 2; y++) {
                for (int x = 0; x < width / 4; x++) {
                    byte tmp = image[y * width + uv_offset + x * 2];
                    image[y * width + uv_offset + x * 2] = image[(height / 2 - y - 1) * width + uv_offset + (width / 2 - x - 1) * 2];
                    image[(height / 2 - y - 1) * width + uv_offset + (width / 2 - x - 1) * 2] = tmp;
                    tmp = image[y * width + uv_offset + x * 2 + 1];
                    image[y * width + uv_offset + x * 2 + 1] = image[(height / 2 - y - 1) * width + uv_offset + (width / 2 - x - 1) * 2 + 1];
                    image[(height / 2 - y - 1) * width + uv_offset + (width / 2 - x - 1) * 2 + 1] = tmp;
                }
            }
        }
    }

    /**
     * 设置最小录制时间，为了避免误操作
     *
     * @param min_time 单位毫秒
     */
    public void setMinRecordTime(long min_time) {
        // Milliseconds; checked by stopRecord against the time since startRecord.
        minimum_record_time = min_time;
    }


    /**
     * 获取最小录制时间
     *
     * @return 最小录制时间，单位毫秒
     */
    public long getMinRecordTime() {
        return minimum_record_time;
    }


    public void onResume() {
    }

    public int getVideoRecordVersion() {
        // Fixed value 1.
        return 1;
    }

    /**
     * 指定预览分辨率,参数为宽度和高度, 分辨率改变时会重新打开camera并开始预览
     *
     * @param width
     * @param height
     * @throws ErrorCodeException
     */
    public void setPreviewSize(int width, int height) throws ErrorCodeException {
        // Repeating the current expected size does nothing; otherwise the camera is reopened and
        // the preview restarted.
        if (width == mExpectedPreviewWidth && height == mExpectedPreviewHeight) {
            return;
        }

        // Turning off the largest-size and automatic rules makes init use the best-ratio rule, if
        // enabled, or the expected width and height.
        mUseMaxPreviewSize = false;
        mEnableAutoPreviewSize = false;
        mExpectedPreviewWidth = width;
        mExpectedPreviewHeight = height;

        // Reopening is needed because the preview size is only chosen inside init.
        uninit();
        init();

        try {
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (Exception e) {
            throw new ErrorCodeException("setPreivewSize fail: " + e.getMessage());
        }
    }

    /**
     * Reads the camera's supported focus modes; false when no camera is open.
     */
    private boolean isCameraFocusModeSupported(String focusMode) {
        boolean result = false;
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getSupportedFocusModes().contains(focusMode))
                result = true;
        }
        return result;
    }

    /**
     * 动态改变camera的聚焦模式，仅在设备支持该模式时生效，例如：
     * FOCUS_MODE_CONTINUOUS_VIDEO 自动聚焦，视频
     * FOCUS_MODE_AUTO 手动聚焦
     */
    public void changeFocusMode(String focusMode) {
        // Only a supported mode is stored and applied; autofocus is cancelled first so the mode
        // change is not made during a running focus.
        if (isCameraFocusModeSupported(focusMode)) {
            mFocusMode = focusMode;
            Camera.Parameters parameters = camera.getParameters();
            camera.cancelAutoFocus();
            parameters.setFocusMode(mFocusMode);
            setCameraParameters(parameters);
        }
    }

    /**
     * Only 0, 90, 180 or 270 are accepted; other values are ignored and keep the previous setting.
     */
    public void setUserCustomRotaion(int rotaion) {
        if ((rotaion == 0) || (rotaion == 90) || (rotaion == 180) || (rotaion == 270))
            mUserCustomRotaion = rotaion;
    }

}
