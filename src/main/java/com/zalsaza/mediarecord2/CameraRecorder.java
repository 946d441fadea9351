/*
 * Runs an Android camera for preview, tap focus, still pictures and audio/video recording into a
 * MediaRecord. Preview goes either to a plain SurfaceView, where frames reach CameraCallback
 * through callback buffers, or through a GPUImage GL view, where frames arrive in
 * videoFrameCallback and are stamped relative to startTimeMs before being written. An
 * AudioRecorder starts with the camera, and its data goes into the same MediaRecord only while
 * recording is true, audioEnabled is set and audioPaused is clear. The camera is opened once
 * during setup. Recording is then started with startRecord (prepareRecorder, then
 * MediaRecord.start) and ended with stopRecording, and release tears down the recorder, then the
 * camera, then audio. The recording flag, mediaRecord and startTimeMs are shared by the touch,
 * camera, GL and audio callbacks.
 */
package com.zalsaza.mediarecord2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.zalsaza.log.Logger;
import com.zalsaza.media.AudioRecorder;
import com.zalsaza.media.MediaEvent;
import com.zalsaza.media.RawAudioListener;
import com.zalsaza.media.RecordListener;
import com.zalsaza.render.DrawCallback;
import com.zalsaza.utils.FileUtils;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.co;
import jp.co.cyberagent.android.gpuimage.camera.a_2;
import jp.co.cyberagent.android.gpuimage.a.a.c_2;

public class CameraRecorder
{
    private static final int defaultWidth = 400;
    private Context context = null;

    /**
     * Plain preview view; the public constructor passes null here, so that path sets
     * useSurfaceView to false and previews through the GL view.
     */
    VideoSurfaceView surfaceView = null;
    private VideoGLSurfaceView glSurfaceView = null;
    private GPUImage glRenderer = null;

    /**
     * Set by configureCamera and set to null by releaseCamera; most methods check it for null
     * before use.
     */
    Camera camera;
    private a_2 cameraHelper;
    /**
     * Restored from saved state, where only the front or back constant is accepted; switchCamera
     * overwrites it.
     */
    int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;

    /**
     * Applied in configureCamera only when the open camera lists it among its supported focus
     * modes.
     */
    private String focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;

    // touch focus
    private Matrix previewMatrix = new Matrix();
    /**
     * Maps view coordinates back into the camera focus space; prepareInverseMatrix rebuilds it on
     * every tap focus.
     */
    private Matrix inverseMatrix = new Matrix();
    /**
     * Half the side of the tap focus square, in camera area units (-1000..1000); 50 gives a 100 by
     * 100 square.
     */
    private int focusAreaSize = 50;
    private boolean touchFocusEnabled = true;
    private boolean autoRecoverEnabled = true;

    private boolean startPending = false;

    // motion event
    MotionEvent downEvent;
    MotionEvent upEvent;
    /**
     * Receives every raw touch action with extra 0, plus event 162 for a double tap, 144 when tap
     * focus starts and 137 when auto focus completes.
     */
    MediaEvent eventListener = null;
    // media data callback
    private DrawCallback mediaListener = null;
    /**
     * In GL mode it gets every frame delivered to videoFrameCallback, whether or not recording is
     * on.
     */
    DataCallback frameListener = null;

    // recorder
    MediaRecord mediaRecord = null;
    /**
     * Becomes true only after MediaRecord.start succeeds, and is cleared before stop is issued, so
     * the frame and audio callbacks stop feeding data first.
     */
    boolean recording = false;
    /**
     * Cleared by startRecord; while it is true, audio data is dropped rather than written.
     */
    boolean audioPaused = false;
    /**
     * Base for every video and audio timestamp, taken right after the recorder starts.
     */
    long startTimeMs;
    /**
     * A stop request made sooner than this many milliseconds after start is ignored.
     */
    private long minPressIntervalMs = 200;
    /**
     * If it is still null when a recording is prepared, it is filled from a_2.b(2), and that value
     * stays in place for later recordings.
     */
    private String outputPath = null;

    boolean audioEnabled = true;

    /**
     * Gates startPreview and stopPreview; when it is false, both do nothing.
     */
    boolean previewEnabled = true;

    // orientation
    int displayOrientation;
    /**
     * Quantized to 0, 90, 180 or 270 by the orientation listener, and used as the surface rotation
     * when surfaceRotation is -1.
     */
    int deviceRotation = 0;
    /**
     * -1 means unset, in which case prepareRecorder passes deviceRotation instead.
     */
    private int surfaceRotation = -1;

    // audio recorder
    private AudioRecorder audioRecorder = null;
    /**
     * One frame object reused for every audio write; its fields are overwritten on each callback.
     */
    DefaultMediaWorker audioFrame = new DefaultMediaWorker();
    // video data frame
    DefaultRecord videoFrame = new DefaultRecord();

    // video params
    private int videoWidth = 480;
    /**
     * With videoWidth, this is the encoded output size, and it also drives the preview size choice
     * when autoPreviewSize is true.
     */
    private int videoHeight = 640;
    /**
     * This and the other encoder settings below can be overridden from the saved instance state in
     * setup.
     */
    private int videoBitrate = 600000;
    private int videoCrf = 18;
    private int gopSize = 1;
    private int frameRate = 30;

    // audio params
    private int audioBitrate = 64000;
    private int audioChannels = 1;
    private int audioSampleRate = 44100;

    /**
     * Restored from saved state and flattened into parallel key and value arrays for the recorder;
     * null or empty means no metadata is sent.
     */
    private HashMap<String, String> metadata = null;

    /**
     * Stops setup and openCamera from opening the camera twice; releaseCamera clears it.
     */
    private boolean cameraOpened = false;
    private Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

    /**
     * Created once in setupSurface and used both as the surface holder callback and as the preview
     * frame callback.
     */
    private CameraCallback cameraCallback = null;

    // surface
    SurfaceHolder surfaceHolder = null;

    /**
     * Both are created only in setupSurface, that is, only on the plain surface path.
     */
    private HandlerThread handlerThread = null;
    Handler handler = null;

    /**
     * Subtracted from each audio timestamp; startRecord resets it to zero.
     */
    long audioOffsetMs = 0;

    private long lastTimestampMs = 0;

    private boolean useMaxPreviewSize = false;

    /**
     * Derived from the chosen preview size in configureCamera and used to scale pictures and to
     * size the recorder source in surface mode.
     */
    int displayWidth = 0;
    int displayHeight = 0;

    private boolean useMaxRatioPreviewSize = false;

    // 初始化时，是否直接使用Surface预览
    private boolean useSurfaceView = true;

    /**
     * Both must be set before a picture is taken, because pictureCallback reads them without a
     * null check.
     */
    String picturePath = null;
    ResultCallback pictureResultListener = null;

    /**
     * Enabled in configureCamera and disabled in releaseRecorder.
     */
    private OrientationEventListener orientationListener = null;
    private boolean exposureCompensationEnabled = false;
    /**
     * When true, the preview size is chosen from the video size; otherwise it is chosen from
     * previewWidth and previewHeight.
     */
    private boolean autoPreviewSize = true;
    private int previewWidth = 1080;
    private int previewHeight = 1440;
    /**
     * When false, tap focus sets focus areas but leaves metering areas unchanged.
     */
    private boolean meteringAreasEnabled = true;
    /**
     * Handed to each new MediaRecord; release drops its pending messages and callbacks.
     */
    private final Handler callbackHandler;

    RecordListener recordListener = null;
    /**
     * Releases the recorder on message 2 (stopped) and message 3 (stop error) before forwarding
     * every message to the user listener.
     */
    RecordListener internalRecordListener = new RecordListener()
    {
        @Override
        public void onMessage(int what, String msg)
        {
            switch (what)
            {
                case 2:
                    releaseRecorder();
                    Logger.info(this, "MR_MSG_STOPPED send");
                    break;
                case 3:
                    releaseRecorder();
                    Logger.info(this, "MR_MSG_STOP_ERROR send");
                    break;
                default:
                    break;
            }

            if (recordListener != null)
            {
                recordListener.onMessage(what, msg);
            }
        }
    };

    /** camera error callback */
    private Camera.ErrorCallback cameraErrorCallback = new Camera.ErrorCallback()
    {
        @Override
        public void onError(int error, Camera camera)
        {
            Logger.error(this, "error: " + error);
            if (error == Camera.CAMERA_ERROR_SERVER_DIED)   // 100
            {
                releaseCamera();
                try
                {
                    configureCamera(cameraId);
                }
                catch (Exception ex)
                {
                    Logger.error(this, "camera restart fail");
                }
                Logger.info(this, "camera restart");
            }

            if (recordListener != null)
            {
                recordListener.onMessage(100, null);    // record error callback
            }
        }
    };

    /**
     * Installed by prepareRecorder in GL mode and removed when recording stops. It writes each
     * frame while recording and then hands it to frameListener.
     */
    private co videoFrameCallback = new co()
    {
        @Override
        public void a(byte[] data, int width, int height)
        {
            if (mediaRecord != null && recording)
            {
                videoFrame.data = data;
                videoFrame.size = data.length;
                // Relative time since start: started at 10000 ms and called at 10033 ms gives a
                // timestamp of 33.
                videoFrame.timestamp = System.currentTimeMillis() - startTimeMs;
                mediaRecord.record_video_data2(videoFrame);
            }

            if (frameListener != null)
            {
                frameListener.onDataReceived(data);
            }
        }
    };

    /**
     * Decodes the JPEG data, rotates it by displayOrientation, scales it toward the display size,
     * saves it to picturePath, restarts the preview and reports the result.
     */
    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback()
    {
        @Override
        public void onPictureTaken(byte[] data, Camera camera)
        {
            // fails when no picture path has been set
            new File(picturePath);
            Bitmap bitmap = null;
            try
            {
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                float scaleWidth;
                float scaleHeight;
                // For 90 or 270, the display width is divided by the bitmap width; otherwise the
                // axes are crossed. Example: at 90 with a bitmap 1920 wide and displayWidth 1440,
                // scaleWidth is 0.75.
                if (displayOrientation == 90 || displayOrientation == 270)
                {
                    scaleWidth = (float) displayWidth / width;
                    scaleHeight = (float) displayHeight / height;
                }
                else
                {
                    scaleWidth = (float) displayHeight / width;
                    scaleHeight = (float) displayWidth / height;
                }
                Matrix matrix = new Matrix();
                // The rotation is applied first and the scale second, so the scale factors act on
                // the axes after rotation.
                matrix.preRotate(displayOrientation);
                matrix.postScale(scaleWidth, scaleHeight);
                Log.i("mTakePictures", "width:" + width + " height:" + height + " scaleWidth:" + scaleWidth
                        + " scaleHeight:" + scaleHeight);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                // Any extension other than jpg or jpeg, such as png or none, is saved as PNG.
                if (!FileUtils.getExtension(picturePath).equalsIgnoreCase("jpeg")
                        && !FileUtils.getExtension(picturePath).equalsIgnoreCase("jpg"))
                {
                    FileUtils.saveBitmap(bitmap, Bitmap.CompressFormat.PNG, picturePath, 100);
                }
                else
                {
                    FileUtils.saveBitmap(bitmap, Bitmap.CompressFormat.JPEG, picturePath, 100);
                }
                // Taking a picture stops the Android camera preview, so it is restarted here
                // before success is reported.
                startPreview();
                pictureResultListener.onResult(true);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                pictureResultListener.onResult(false);
            }
            finally
            {
                // Both the decoded bitmap and the transformed bitmap are local; the one left in
                // the variable is recycled whether or not saving succeeded.
                if (bitmap != null && !bitmap.isRecycled())
                {
                    bitmap.recycle();
                }
                System.gc();
            }
        }
    };

    /**
     * callbackHandler is final and must be assigned here before setup runs. Passing a null
     * SurfaceView makes setup take the GL preview path.
     */
    public CameraRecorder(Context context, VideoGLSurfaceView surface, Bundle savedInstanceState) throws ErrorCodeException
    {
        this.callbackHandler = new CameraEventHandler(this);

        setup(context, null, surface, savedInstanceState);
    }

    /**
     * Chooses the preview path, restores settings from saved state, installs the orientation and
     * touch listeners, and then opens the camera and audio if they are not open yet.
     */
    public void setup(Context context, VideoSurfaceView surfaceView, VideoGLSurfaceView glSurfaceView, Bundle savedInstanceState)
                    throws ErrorCodeException
    {
        this.context = context;
        this.surfaceView = surfaceView;
        this.glSurfaceView = glSurfaceView;
        this.glRenderer = new GPUImage(this.context);
        cameraHelper = new a_2(this.context);

        // The GL path is taken only when there is no SurfaceView but there is a GL view; every
        // other combination goes to the surface branch.
        if (this.surfaceView == null && this.glSurfaceView != null)
        {
            this.glSurfaceView.setVisibility(View.VISIBLE);
            useSurfaceView = false;
            if (this.glRenderer.c() == null)
            {
                this.glRenderer.setGLSurfaceView(this.glSurfaceView);
            }
        }
        else
        {
            this.glSurfaceView.setVisibility(View.GONE);
            this.surfaceView.setVisibility(View.VISIBLE);
            setupSurface();
        }

        if (savedInstanceState != null)
        {
            Logger.info(this, "have savedInstanceState");

            // Any saved id other than front or back falls back to the back camera.
            cameraId = savedInstanceState.getInt("cameraId", Camera.CameraInfo.CAMERA_FACING_BACK);
            Logger.info(this, "found cameraId: " + cameraId);

            if (cameraId != Camera.CameraInfo.CAMERA_FACING_FRONT && cameraId != Camera.CameraInfo.CAMERA_FACING_BACK)
            {
                Logger.warn(this, "cameraId not valid for " + Camera.getNumberOfCameras() + " cameras!");
                Logger.warn(this, "use CameraInfo.CAMERA_FACING_BACK instead");
                cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
            }

            videoBitrate = savedInstanceState.getInt("video_bitrate", videoBitrate);
            videoCrf = savedInstanceState.getInt("video_crf", videoCrf);
            gopSize = savedInstanceState.getInt("video_gop_size", gopSize);
            frameRate = savedInstanceState.getInt("frame_rate", frameRate);
            videoHeight = savedInstanceState.getInt("video_height", videoHeight);
            videoWidth = savedInstanceState.getInt("video_width", videoWidth);
            previewWidth = savedInstanceState.getInt("video_preview_width", previewWidth);
            previewHeight = savedInstanceState.getInt("video_preview_height", previewHeight);
            useMaxPreviewSize = savedInstanceState.getBoolean("use_max_preview_size", useMaxPreviewSize);
            // A missing key or the value 1 selects continuous video focus; any other value selects
            // auto focus.
            focusMode = savedInstanceState.getInt("focus_mode", 1) == 1 ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO : Camera.Parameters.FOCUS_MODE_AUTO;
            autoPreviewSize = savedInstanceState.getBoolean("auto_preview_size", autoPreviewSize);
            // A missing key yields null, which prepareRecorder treats as no metadata.
            metadata = (HashMap<String, String>) savedInstanceState.getSerializable("metadata_hashmap");
            useMaxRatioPreviewSize = savedInstanceState.getBoolean("use_max_ratio_preview_size", useMaxRatioPreviewSize);
            exposureCompensationEnabled = savedInstanceState.getBoolean("exposure_compensation", exposureCompensationEnabled);
        }

        // orientation listener
        orientationListener = new OrientationEventListener(this.context)
        {
            @Override
            public void onOrientationChanged(int orientation)
            {
                if ((orientation >= 0 && orientation < 45) || (orientation >= 315))
                {
                    deviceRotation = 0;
                }
                else
                {
                    if (orientation >= 45 && orientation < 135)
                    {
                        deviceRotation = 90;
                    }
                    else
                    {
                        if (orientation >= 135 && orientation < 225)
                        {
                            deviceRotation = 180;
                        }
                        else
                        {
                            if (orientation >= 225 && orientation < 315)
                            {
                                deviceRotation = 270;
                            }
                        }
                    }
                }
            }
        };

        // Shared by both preview views. A release is checked as a double tap against the previous
        // release; if it is not one and no recording is running, the camera focuses on the tap.
        // Every action is forwarded.
        View.OnTouchListener touchListener = new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    if (downEvent != null)
                    {
                        downEvent.recycle();
                    }
                    downEvent = MotionEvent.obtain(event);
                }
                else
                {
                    if (event.getAction() == MotionEvent.ACTION_UP)
                    {
                        // The test compares this release with the previous one, so the first
                        // release after setup can never count as a double tap.
                        if (upEvent != null && downEvent != null && isTapGesture(downEvent, upEvent, event))
                        {
                            // 双击
                            if (eventListener != null)
                            {
                                // camera event: 双击事件
                                eventListener.onEvent(162, (int) event.getX(), (int) event.getY(), 1);
                            }
                        }
                        else
                        {
                            if (!recording)
                            {
                                // 触摸对焦
                                focusOnTouch(event);
                            }
                        }

                        if (upEvent != null)
                        {
                            upEvent.recycle();
                        }
                        // Kept so the next release can be measured against this one.
                        upEvent = MotionEvent.obtain(event);
                    }
                }

                if (eventListener != null)
                {
                    Logger.info(this, "event:" + event.getAction());
                    eventListener.onEvent(event.getAction(), (int) event.getX(), (int) event.getY(), 0);
                }

                // Returning true consumes the gesture, so the later move and up events keep
                // arriving here.
                return true;
            }
        };

        if (this.glSurfaceView != null)
        {
            this.glSurfaceView.setOnTouchListener(touchListener);
        }

        if (this.surfaceView != null)
        {
            this.surfaceView.setOnTouchListener(touchListener);
        }

        // The camera and the audio recorder start here the first time only; a failure propagates
        // out of setup as ErrorCodeException.
        if (!cameraOpened)
        {
            this.startCapture();
            cameraOpened = true;
        }
    }

    /**
     * Registers the holder callback and starts the background handler thread used on the plain
     * surface path.
     */
    private void setupSurface()
    {
        SurfaceHolder holder = surfaceView.getHolder();
        if (cameraCallback == null)
        {
            cameraCallback = new CameraCallback(this);
        }
        // Push buffers is required on old Android versions and ignored on newer ones.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.addCallback(cameraCallback);

        handlerThread = new HandlerThread("VideoRecordTaskThread");
        handlerThread.start();
        handler = new RecordHandler(this, handlerThread.getLooper());
    }

    /**
     * open camera
     *
     * @throws ErrorCodeException
     */
    public void openCamera() throws ErrorCodeException
    {
        if (!cameraOpened)
        {
            this.startCapture();
            cameraOpened = true;
        }
    }

    /**
     * camera config
     *
     * @throws ErrorCodeException
     */
    private void startCapture() throws ErrorCodeException
    {
        try
        {
            this.configureCamera(cameraId);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            throw new ErrorCodeException(ex.getMessage());
        }

        // 开始音频编码
        this.startAudio();
    }

    /**
     * Returns false when no camera is open.
     */
    private boolean supportsFocusMode(String mode)
    {
        boolean supported = false;

        Camera.Parameters param = null;

        if (camera != null)
        {
            param = camera.getParameters();
            supported = param.getSupportedFocusModes().contains(mode);
        }

        return supported;
    }

    /***
     * switch camera
     *
     * @param camId
     *            camera id, Camera.CameraInfo.CAMERA_FACING_FRONT or Camera.CameraInfo.CAMERA_FACING_BACK
     */
    public void switchCamera(int camId) throws ErrorCodeException
    {
        cameraId = camId;
        releaseCamera();

        if (!useSurfaceView)
        {
            // Only in GL mode is the renderer told before the new camera is set up.
            glRenderer.b();
        }

        try
        {
            configureCamera(cameraId);
        }
        catch (Exception ex)
        {
            throw new ErrorCodeException(ex.getMessage());
        }
    }

    /**
     * start record
     *
     * @throws ErrorCodeException
     */
    public void startRecord() throws ErrorCodeException
    {
        if (recording)
        {
            Logger.warn(this, "record has been started!");
        }
        else
        {
            Logger.info(this, "start call");
            audioPaused = false;
            // This can throw when the preview view has not been laid out yet; no recorder is
            // created in that case.
            this.prepareRecorder();

            if (mediaRecord.start() < 0)
            {
                releaseRecorder();
                throw new ErrorCodeException("Mediarecord start fail");
            }
            startTimeMs = System.currentTimeMillis();
            audioOffsetMs = 0;
            recording = true;
        }
    }

    /**
     * stop record
     *
     * @return true if recording has been stopped
     * @throws ErrorCodeException
     */
    public boolean stopRecord() throws ErrorCodeException
    {
        return stopRecording(false, false);
    }

    /**
     * stop record
     *
     * @param sync
     *            true -- block until record file is finished
     * @param force
     *            true -- force stop record soon
     * @return true if the stop request succeeded
     * @throws ErrorCodeException
     */
    public boolean stopRecording(boolean sync, boolean force) throws ErrorCodeException
    {
        boolean result = false;

        if (!recording)
        {
            Logger.info(this, "record has been stopped!");
        }
        else
        {
            Logger.info(this, "stop call, sync:" + sync + " force:" + force);
            if (mediaRecord != null && recording)
            {
                if (System.currentTimeMillis() - startTimeMs < minPressIntervalMs)
                {
                    Logger.warn(this, "presses to stop too quickly, ignore!");
                    return result;
                }

                // 清除画面帧回调
                this.glRenderer.a((co) null);

                recording = false;
                int ret = 0;

                // The sync path blocks in stop2 and releases the recorder at once. The async path
                // leaves mediaRecord in place after calling stop.
                if (sync)
                {
                    ret = mediaRecord.stop2(force ? 1 : 0);
                    releaseRecorder();
                    recording = false;
                    if (ret < 0)
                    {
                        Logger.error(this, "MediaRecorder sync stop error");
                        throw new ErrorCodeException("MediaRecorder sync stop error");
                    }
                }
                else
                {
                    ret = mediaRecord.stop(force ? 1 : 0);
                }

                if (ret >= 0)
                {
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * get recording state
     *
     * @return true if we are recording
     */
    public boolean isRecording()
    {
        return recording;
    }

    /**
     * get camera parameters
     *
     * @return camera parameter
     */
    public Camera.Parameters getCameraParameters()
    {
        Camera.Parameters result = null;

        if (camera != null)
        {
            result = camera.getParameters();
        }

        return result;
    }

    /**
     * set camera parameters
     *
     * @param param
     *            new camera parameter
     */
    public void setCameraParameters(Camera.Parameters param)
    {
        if (camera == null)
        {
            Logger.info(this, "camera not opened!");
        }
        else
        {
            try
            {
                camera.setParameters(param);
            }
            catch (RuntimeException ex)
            {
                Logger.error(this, "failed to set parameters: " + ex.getMessage());
            }
        }
    }

    /**
     * get camera id
     *
     * @return camera facing(Camera.CameraInfo.CAMERA_FACING_FRONT or Camera.CameraInfo.CAMERA_FACING_BACK)
     */
    public int getCameraId()
    {
        return cameraId;
    }

    /** set record output path */
    public void setOutputPath(String path)
    {
        outputPath = path;
    }

    /** get record output path */
    public String getOutputPath()
    {
        return outputPath;
    }

    /**
     * set record listener
     *
     * @param listener
     *            new record listener
     */
    public void setRecordListener(RecordListener listener)
    {
        this.recordListener = listener;
    }

    /** set event listener */
    public void setEventListener(MediaEvent listener)
    {
        this.eventListener = listener;
    }

    /**
     * set gpu filter
     *
     * @param filter
     *            new filter
     */
    public void setGpuFilter(GPUImageFilter filter)
    {
        if (useSurfaceView && glSurfaceView != null)
        {
            switchPreview(true);
        }

        if (filter == null)
        {
            this.glRenderer.setFilter(new GPUImageFilter());
        }
        else
        {
            this.glRenderer.setFilter(filter);
        }
    }

    /**
     * release resource
     */
    public void release()
    {
        Logger.info(this, "releaseAll call");
        this.releaseRecorder();
        this.releaseCamera();
        stopAudio();

        // 删除所有待处理的消息和回调
        this.callbackHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Opens the camera with retries and sets the error callback, focus mode, display orientation,
     * preview size and format, and exposure. It then starts the surface preview or hands the
     * camera to the GL renderer.
     */
    private void configureCamera(int camera_id) throws Exception
    {
        camera = this.tryOpenCamera(camera_id);

        // set parameters
        camera.setErrorCallback(cameraErrorCallback);
        Camera.Parameters param = camera.getParameters();
        String focus = focusMode;
        if (focus != null && supportsFocusMode(focus))
        {
            // only some cameras support focus mode
            param.setFocusMode(focus);
        }

        // get preview size
        displayOrientation = cameraHelper.a((Activity) context, cameraId, useSurfaceView);
        Logger.info(this,"focus mode: " + focus + " set mDisplayOrientation:" + displayOrientation);
        camera.setDisplayOrientation(displayOrientation);
        List<Camera.Size> sizeList = param.getSupportedPreviewSizes();
        Camera.Size previewSize = null;
        // The width and height are swapped for 90 and 270. Example: a 480x640 video at 90 degrees
        // passes 640, 480.
        if (autoPreviewSize)
        {
            // mDisplayOrientation should be 90/270 or 0/180
            if (displayOrientation == 90 || displayOrientation == 270)
            {
                previewSize = a_2.a(sizeList, this.videoHeight, this.videoWidth);
            }
            else
            {
                previewSize = a_2.a(sizeList, this.videoWidth, this.videoHeight);
            }
        }
        else
        {
            // mDisplayOrientation should be 90/270 or 0/180
            if (displayOrientation == 90 || displayOrientation == 270)
            {
                previewSize = a_2.a(sizeList, this.previewHeight, this.previewWidth);
            }
            else
            {
                previewSize = a_2.a(sizeList, this.previewWidth, this.previewHeight);
            }
        }

        // 重新计算显示的宽高
        if (displayOrientation == 0 || displayOrientation == 180)
        {
            displayHeight = previewSize.width;
            displayWidth = previewSize.height;
        }
        else
        {
            displayHeight = previewSize.height;
            displayWidth = previewSize.width;
        }
        Logger.info(this,
                "output:" + videoWidth + "*" + videoHeight + " best preview size:" + previewSize.width + "*"
                        + previewSize.height);
        param.setPreviewSize(previewSize.width, previewSize.height);
        param.setPreviewFormat(ImageFormat.NV21);   // YUV420SP used for preview callbacks

        // 曝光度压缩
        if (exposureCompensationEnabled)
        {
            int minExposure = param.getMinExposureCompensation();
            int maxExposure = param.getMaxExposureCompensation();
            Logger.info(this, "minExpos:" + minExposure + " maxExpos:" + maxExposure);
            // Only when the range is non-zero on both ends and the max is above 1 is the
            // compensation set, to max/4, or to 1 when that rounds to 0. Example: max 12 gives 3
            // and max 2 gives 1.
            if (minExposure != 0 && maxExposure != 0 && maxExposure != 1)
            {
                param.setExposureCompensation(maxExposure / 4 == 0 ? 1 : maxExposure / 4);
            }
        }

        // set parameters
        camera.setParameters(param);

        // enable orientation listener
        if (orientationListener != null)
        {
            orientationListener.enable();
        }

        // preview camera
        if (useSurfaceView)
        {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        }
        else
        {
            c_2 descriptor = new c_2();
            cameraHelper.a(cameraId, descriptor);
            boolean isMirror = descriptor.a == Camera.CameraInfo.CAMERA_FACING_FRONT;
            glRenderer.setUpCamera(camera, displayOrientation, isMirror, false);
        }
    }

    /**
     * Tries up to three times when opening throws. Example: the third exception raises the count
     * to 3, which is over 2, so it throws. A null return fails at once without a retry.
     */
    private Camera tryOpenCamera(int camId) throws Exception
    {
        int retryCount = 0;
        Camera value;

        while (true)
        {
            try
            {
                value = cameraHelper.a(camId);
            }
            catch (Exception ex)
            {
                Logger.info(this, "openCamera fail, cnt: " + retryCount);
                retryCount++;
                if (retryCount > 2)
                {
                    throw new Exception("openCamera fail: " + ex.getMessage());
                }
                else
                {
                    continue;
                }
            }

            if (value == null)
            {
                throw new Exception("openCamera fail: return null");
            }
            break;
        }

        return value;
    }

    /** release camera resource */
    final void releaseCamera()
    {
        if (camera != null)
        {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
            cameraOpened = false;
        }
    }

    /**
     * initialize mediarecord
     *
     * @throws ErrorCodeException
     */
    private void prepareRecorder() throws ErrorCodeException
    {
        int srcWidth = 0, srcHeight = 0;
        if (useSurfaceView)
        {
            srcWidth = surfaceView.getWidth();
            srcHeight = surfaceView.getHeight();
            if (srcWidth == 0 || srcHeight == 0)
            {
                throw new ErrorCodeException("source wxh is zero");
            }
        }
        else
        {
            srcWidth = glSurfaceView.getWidth();
            srcHeight = glSurfaceView.getHeight();
            if (srcWidth == 0 || srcHeight == 0)
            {
                throw new ErrorCodeException("source wxh is zero");
            }
        }

        mediaRecord = new MediaRecord(callbackHandler);
        MediaNative.Parameters mp = mediaRecord.getParameters();
        if (outputPath == null)
        {
            outputPath = a_2.b(2).toString();
        }
        mp.filename = outputPath;

        // video parameters
        mp.video_rotate_angle = getCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT ? -90 : 90;
        mp.video_frame_rate = frameRate;
        mp.video_bitrate = videoBitrate;
        mp.video_crf = videoCrf;
        mp.video_gop_size = gopSize;

        // In both orientation branches the source ends up equal to the camera preview size,
        // because configureCamera stored it with the same axes crossed. The GL path uses the view
        // size instead.
        if (useSurfaceView)
        {
            if (displayOrientation == 0 || displayOrientation == 180)
            {
                mp.src_video_height = displayWidth;
                mp.src_video_width = displayHeight;
            }
            else
            {
                mp.src_video_height = displayHeight;
                mp.src_video_width = displayWidth;
            }
        }
        else
        {
            mp.src_video_height = srcHeight;
            mp.src_video_width = srcWidth;
        }
        Log.i("prepareRecorder", "src_height:" + srcHeight + " src_width:" + srcWidth);
        Log.i("prepareRecorder", "mDisplayOrientation:" + displayOrientation + " mPreviewHeight:" + displayWidth
                + " mPreviewWidth:" + displayHeight);
        mp.video_height = videoHeight;
        mp.video_width = videoWidth;

        // audio parameters
        mp.audio_format = 65537;
        mp.audio_bitrate = audioBitrate;
        mp.audio_channels = audioChannels;
        mp.audio_sample_rate = audioSampleRate;
        // Without a running audio recorder, the source audio fields keep their MediaNative
        // defaults.
        if (audioRecorder != null)
        {
            mp.src_audio_channels = audioRecorder.getChannels();
            mp.src_audio_sample_rate = audioRecorder.getSampleRate();
        }

        // surface rotation
        if (-1 != this.surfaceRotation)
        {
            mp.surface_rotation = this.surfaceRotation;
        }
        else
        {
            mp.surface_rotation = this.deviceRotation;
        }

        // metadata
        if (metadata != null && metadata.size() > 0)
        {
            int index = 0;
            String[] keys = new String[metadata.size()];
            String[] values = new String[metadata.size()];
            for (Map.Entry<String, String> entry : metadata.entrySet())
            {
                keys[index] = entry.getKey();
                values[index] = entry.getValue();
                Logger.info(this, "metadata_keys:" + keys[index] + " metadata_values:" + values[index]);
                index++;
            }
            mp.metadata_keys = keys;
            mp.metadata_values = values;
        }
        mediaRecord.setParameters(mp);

        // Surface mode feeds frames through camera buffers to CameraCallback, while GL mode feeds
        // them through videoFrameCallback.
        if (useSurfaceView)
        {
            this.setPreviewCallbackBuffers();
        }
        else
        {
            // 设置视频回调
            glRenderer.a(videoFrameCallback);
        }
    }

    /**
     * Queues three frame buffers sized for the current preview, then attaches CameraCallback.
     * Example: 1280x720 in NV21, at 12 bits per pixel, gives 1280*720*12/8 = 1,382,400 bytes each.
     */
    private void setPreviewCallbackBuffers() throws ErrorCodeException
    {
        if (camera != null)
        {
            Camera.Parameters param = camera.getParameters();
            Camera.Size previewSize = param.getPreviewSize();
            if (previewSize != null)
            {
                PixelFormat pixelinfo = new PixelFormat();
                PixelFormat.getPixelFormatInfo(param.getPreviewFormat(),pixelinfo);
                int bufSize = previewSize.width
                        * previewSize.height * pixelinfo.bitsPerPixel / 8;
                try
                {
                    //创建3个byte[]数组
                    camera.addCallbackBuffer(new byte[bufSize]);
                    camera.addCallbackBuffer(new byte[bufSize]);
                    camera.addCallbackBuffer(new byte[bufSize]);
                    camera.setPreviewCallbackWithBuffer(cameraCallback);//预览的回调是byte[]数组
                }
                catch (OutOfMemoryError ex)
                {
                    Logger.error(this, "addCallbackBuffer fail: " + ex.getMessage());
                    throw new ErrorCodeException("addCallbackBuffer fail, out of memory");
                }
                Logger.info(this, "setPreviewCallbackWithBuffer...width:" + previewSize.width
                        + " height:" + previewSize.height
                        + "bits: " + pixelinfo.bitsPerPixel);
            }
            else
            {
                // Without a preview size, it falls back to the plain callback, which allocates per
                // frame, with no buffers.
                camera.setPreviewCallback(cameraCallback);
            }
        }
    }

    /** release recorder resource */
    final void releaseRecorder()
    {
        if (mediaRecord != null)
        {
            mediaRecord.release();
            mediaRecord = null;
        }

        // Only on the GL path is the renderer told that the recorder is gone.
        if (!useSurfaceView && glRenderer != null)
        {
            this.glRenderer.d();
        }

        if (orientationListener != null)
        {
            orientationListener.disable();
        }
    }

    /**
     * Creates and starts a new AudioRecorder each call. Recorder errors -2, -3 and -4 reach the
     * user listener as message 5.
     */
    private void startAudio()
    {
        // 音频编码
        audioRecorder = new AudioRecorder();
        audioRecorder.setRecordListener(new RecordListener()
        {
            @Override
            public void onMessage(int what, String msg)
            {
                switch (what)
                {
                    // 录音异常
                    case -2:
                    case -3:
                    case -4:
                        if (recordListener != null)
                        {
                            recordListener.onMessage(5, msg); // record error callback
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        audioRecorder.setRawAudioListener(new RawAudioListener()
        {
            @Override
            public void onAudioData(byte[] data, int size)
            {
                // The raw listener gets every buffer, even when no recording is running.
                if (rawAudioListener != null)
                {
                    rawAudioListener.onAudioData(data, size);
                }
                // mediaRecord is read once into a local so that a release on another thread
                // between the check and the write cannot turn it into null here.
                MediaRecord recorder = mediaRecord;
                if (audioEnabled && recording && !audioPaused && recorder != null)
                {
                    audioFrame.data = data;
                    audioFrame.size = size;
                    // Example: started at 10000 ms, called at 12500 ms with offset 0, gives 2500.
                    audioFrame.timestamp = System.currentTimeMillis() - startTimeMs - audioOffsetMs;
                    if (recorder.record_audio_data(audioFrame) < 0)
                    {
                        Logger.error(this, "record_audio_data fail");
                    }
                }
            }
        });
        audioRecorder.setBufferSize(1024);
        audioRecorder.start();
        Logger.info(this, "audio thread start");
    }

    RawAudioListener rawAudioListener = null;

    /**
     * Interrupts the recorder thread and drops the reference; a later startAudio creates a fresh
     * one.
     */
    private void stopAudio()
    {
        if (audioRecorder != null)
        {
            audioRecorder.interrupt();
            audioRecorder = null;
        }
    }

    /**
     * Double tap: this touch up comes within 400ms of the previous touch up and
     * lies less than 100 pixels away from it.
     */
    final boolean isTapGesture(MotionEvent downEvent, MotionEvent upEvent, MotionEvent event)
    {
        // Coordinates are truncated to int and the squared distance is compared. Example: dx 60
        // and dy 70 give 3600 + 4900 = 8500, which is under 10000, so it counts as a double tap.
        return event.getEventTime() - upEvent.getEventTime() <= 400
                && ((int) upEvent.getX() - (int) event.getX()) * ((int) upEvent.getX() - (int) event.getX())
                        + ((int) upEvent.getY() - (int) event.getY()) * ((int) upEvent.getY() - (int) event.getY()) < 10000;
    }

    private void updateFocusMatrix()
    {
        // The camera-to-view matrix is rebuilt on every call from the current camera facing,
        // orientation and view size: mirror, then rotate, then scale and translate.
        previewMatrix.reset();
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        boolean mirror = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        previewMatrix.setScale(mirror ? -1 : 1, 1);
        previewMatrix.postRotate(displayOrientation);

        if (useSurfaceView)
        {
            // Camera focus areas span -1000..1000 on both axes, 2000 units in all. Scaling by
            // size/2000 and then moving by half the size maps that range onto the view. Example:
            // for a view 1080 wide, camera x 1000 becomes 1000*0.54 + 540 = 1080 and camera x
            // -1000 becomes 0. The mirror for the front camera and the display orientation are
            // applied first, in camera space.
            previewMatrix.postScale(surfaceView.getWidth() / 2000.f, surfaceView.getHeight() / 2000.0f);
            previewMatrix.postTranslate(surfaceView.getWidth() / 2.0f, surfaceView.getHeight() / 2.0f);
        }
        else
        {
            previewMatrix.postScale(glSurfaceView.getWidth() / 2000.f, glSurfaceView.getHeight() / 2000.0f);
            previewMatrix.postTranslate(glSurfaceView.getWidth() / 2.0f, glSurfaceView.getHeight() / 2.0f);
        }
    }

    /**
     * Android Matrix.invert leaves inverseMatrix unchanged when it fails, as it does with a
     * zero-size view, so the previous mapping would still be used.
     */
    private void prepareInverseMatrix()
    {
        updateFocusMatrix();
        if (!previewMatrix.invert(inverseMatrix))
        {
            Logger.error(this, "calculatePreviewToCameraMatrix failed to invert matrix!?");
        }
    }

    /**
     * Maps a touch point into camera space and builds one square area around it with the maximum
     * weight, 1000. A square that would cross an edge is shifted back inside, keeping its full
     * size.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private ArrayList<Camera.Area> getFocusAreas(float touchX, float touchY)
    {
        float x = touchX, y = touchY;

        float[] coords = new float[] { x, y };

        prepareInverseMatrix();
        inverseMatrix.mapPoints(coords);
        float focusX = coords[0], focusY = coords[1];
        Logger.info(this, "getAreas screen x, y: " + x + ", " + y);
        Logger.info(this, "getAreas focus x, y: " + focusX + ", " + focusY);

        Rect rect = new Rect();
        rect.left = (int) focusX - focusAreaSize;
        rect.right = (int) focusX + focusAreaSize;
        rect.top = (int) focusY - focusAreaSize;
        rect.bottom = (int) focusY + focusAreaSize;

        // Example: focusX 980 gives right 1030, which is over 1000, so right becomes 1000 and left
        // 900, and the width stays 100.
        if (rect.left < -1000)
        {
            rect.left = -1000;
            rect.right = rect.left + focusAreaSize * 2;
        }
        else if (rect.right > 1000)
        {
            rect.right = 1000;
            rect.left = rect.right - focusAreaSize * 2;
        }
        if (rect.top < -1000)
        {
            rect.top = -1000;
            rect.bottom = rect.top + focusAreaSize * 2;
        }
        else if (rect.bottom > 1000)
        {
            rect.bottom = 1000;
            rect.top = rect.bottom - focusAreaSize * 2;
        }

        ArrayList<Camera.Area> list = new ArrayList<Camera.Area>();
        list.add(new Camera.Area(rect, 1000));
        return list;
    }

    /**
     * Cancels any running focus, sets focus and metering areas for the tapped point when the
     * camera supports them, then starts auto focus if the current mode needs it. Nothing happens
     * when the camera is closed, tap focus is off, or the Android version is below 14.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void focusOnTouch(MotionEvent event)
    {
        // get touch position
        float x = event.getX(), y = event.getY();

        if (camera == null || !touchFocusEnabled)
        {
            Logger.info(this, "touch focus is not ready");
        }
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            Logger.info(this, "touch focus is not support");
        }
        else
        {
            Camera.Parameters param = null;
            String focus = null;
            boolean auto_lock = false;
            try
            {
                camera.cancelAutoFocus();
                param = camera.getParameters();

                // Use different behavior depending on what the mode is...
                focus = param.getFocusMode();
                // Focus areas are set only when they are supported and the mode is continuous,
                // macro or auto; otherwise only metering areas are tried.
                if (param.getMaxNumFocusAreas() != 0
                        && focus != null
                        && (focus.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)
                                || focus.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)
                                || focus.equals(Camera.Parameters.FOCUS_MODE_MACRO)
                                || focus.equals(Camera.Parameters.FOCUS_MODE_AUTO)))
                {
                    Logger.info(this, "set focus area");
                    ArrayList<Camera.Area> areas = getFocusAreas(x, y);
                    param.setFocusAreas(areas);

                    if (param.getMaxNumMeteringAreas() == 0)
                    {
                        Logger.warn(this, "metering areas not supported");
                    }
                    else
                    {
                        Logger.info(this, "set metering area");

                        if (meteringAreasEnabled)
                        {
                            param.setMeteringAreas(areas);
                        }
                    }

                    // on these models switch to macro for the focus run, then restore the mode
                    if (focus.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)
                            && (Build.MODEL.contains("MI 4W") || Build.MODEL.contains("SCH-I959")
                                    || Build.MODEL.contains("SM-G9006V") || Build.MODEL.contains("GT-I9300")
                                    || Build.MODEL.contains("Nexus 5")))
                    {
                        // auto_lock records that the mode was changed to macro so it can be
                        // restored after the focus run starts.
                        auto_lock = true;
                        param.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
                    }

                    setCameraParameters(param);
                }
                else if (param.getMaxNumMeteringAreas() != 0)
                {
                    Logger.info(this, "set metering area");
                    ArrayList<Camera.Area> areas = getFocusAreas(x, y);
                    if (meteringAreasEnabled)
                    {
                        param.setMeteringAreas(areas);
                    }

                    setCameraParameters(param);
                }
            }
            catch (RuntimeException ex)
            {
                Logger.error(this, "failed to focus");
                return;
            }

            if (eventListener != null)
            {
                // touch focus start
                eventListener.onEvent(144, (int) x, (int) y, 0);
            }

            // This reads the mode back from the camera, so the macro switch above makes it start
            // an explicit focus run.
            autoFocusIfNeeded();

            // The saved mode is set back on the same parameter object, which still holds the new
            // areas.
            if (auto_lock)
            {
                camera.cancelAutoFocus();
                param.setFocusMode(focus);
                setCameraParameters(param);
            }
        }
    }

    /**
     * Starts an explicit auto focus only when the camera's current mode is auto or macro. Success
     * or failure is reported as event 137 with extra 1 or 0.
     */
    private void autoFocusIfNeeded()
    {
        Camera.Parameters parameters = camera.getParameters();
        String current = parameters.getFocusMode();
        Logger.info(this, "focus mode: " + current);

        if (current != null
                && (current.equals(Camera.Parameters.FOCUS_MODE_AUTO) || current.equals(Camera.Parameters.FOCUS_MODE_MACRO)))
        {
            Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback()
            {
                @Override
                public void onAutoFocus(boolean success, Camera camera)
                {
                    Logger.info(this, "autofocus complete: " + success);

                    if (eventListener != null)
                    {
                        // touch focus complete
                        eventListener.onEvent(137, 0, 0, success ? 1 : 0);
                    }
                }
            };

            try
            {
                camera.autoFocus(autoFocusCallback);
                Logger.info(this, "autofocus started");
            }
            catch (RuntimeException ex)
            {
                // report the failed focus to the listener
                autoFocusCallback.onAutoFocus(false, camera);
                Logger.error(this, "runtime exception from autoFocus");
            }
        }
    }

    /** 在GLSurfaceView和SurfaceView之间切换预览 */
    public void switchPreview(boolean useGLSurfaceView)
    {
        if (camera != null)
        {
            camera.stopPreview();
            if (useGLSurfaceView)
            {
                if (surfaceView != null && glSurfaceView != null)
                {
                    surfaceView.setVisibility(View.GONE);
                    glSurfaceView.setVisibility(View.VISIBLE);
                }

                if (this.glRenderer.c() == null)
                {
                    this.glRenderer.setGLSurfaceView(this.glSurfaceView);
                }
                if (glSurfaceView != null)
                {
                    // The orientation comes from cameraHelper.a with the activity and camera id,
                    // as in configureCamera.
                    int result = cameraHelper.a((Activity) context, cameraId);
                    c_2 descriptor = new c_2();
                    boolean isMirror = (descriptor.a == Camera.CameraInfo.CAMERA_FACING_FRONT);
                    glRenderer.setUpCamera(camera, result, isMirror, false);
                    Log.i("switchPreView", "switchPreView GL");
                    useSurfaceView = false;
                }
            }
            else
            {
                if (surfaceView != null && glSurfaceView != null)
                {
                    surfaceView.setVisibility(View.VISIBLE);
                    glSurfaceView.setVisibility(View.GONE);
                }
                if (glSurfaceView != null)
                {
                    try
                    {
                        camera.setPreviewDisplay(surfaceHolder);
                    }
                    catch (java.io.IOException ex)
                    {
                        Logger.error(this, "set preview display io exception: " + ex.getMessage());
                    }
                    camera.startPreview();
                    Log.i("switchPreView", "switchPreView S");
                    useSurfaceView = true;
                }
            }
        }
    }

    /**
     * Attaches the SurfaceView holder and starts the preview, retrying after an IO or runtime
     * failure. The third failure throws ErrorCodeException, so at most three attempts are made.
     */
    public void startPreview() throws ErrorCodeException
    {
        if (previewEnabled && camera != null)
        {
            int retryCount = 0;
            while (true)
            {
                try
                {
                    camera.setPreviewDisplay(surfaceView.getHolder());
                    camera.startPreview();
                    break;
                }
                catch (java.io.IOException ex)
                {
                    Logger.error(this, "start preview io exception: " + ex.getMessage());
                    retryCount++;
                    if (retryCount > 2)
                    {
                        throw new ErrorCodeException("start preview fail0");
                    }
                }
                catch (RuntimeException ex)
                {
                    Logger.error(this, "start preview runtime exception: " + ex.getMessage());
                    retryCount++;
                    if (retryCount > 2)
                    {
                        throw new ErrorCodeException("start preview fail1");
                    }
                }
            }
        }
    }

    /**
     * Both kinds of preview callback are cleared before the preview stops, so no frame is
     * delivered afterwards.
     */
    public void stopPreview() throws Exception
    {
        if (previewEnabled && camera != null)
        {
            camera.setPreviewCallback(null);
            camera.setPreviewCallbackWithBuffer(null);
            camera.stopPreview();
        }
    }
}
