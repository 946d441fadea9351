/*
 * Records video in numbered segments, either through a CameraRecorder drawing into a GL view or
 * through a VideoRecord view placed in a container, and reports events to a RecordListener2.
 * createRecorder is the entry point: it stores the context, views and device model and builds the
 * VideoUtils that concatVideos uses. Start, stop and recorder events become messages to a
 * RecordStateHandler on the main looper, which calls the listener, while VideoUtils events go to a
 * VideoUtilsHandler. Each finished segment's path is collected in recordedFiles, and
 * restartPreview tears down and rebuilds the preview when useMediaRecord changes.
 */
package com.ixviria.star.videorecord.record;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ixviria.star.videorecord.common.VideoPathManager;
import com.zalsaza.media.MediaEvent;
import com.zalsaza.media.RecordListener;
import com.zalsaza.mediarecord2.VideoGLSurfaceView;
import com.zalsaza.mediarecord2.VideoRecord;
import com.zalsaza.mediarecord2.VideoUtils;
import com.zalsaza.mediarecord2.CameraRecorder;
import com.zalsaza.mediarecord2.ErrorCodeException;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.k;

/**
 * Chooses between two recorders: a VideoRecord view added to container, or a CameraRecorder drawn into the GL
 * surface view. useMediaRecord or a "Nexus 5X" model selects the CameraRecorder path, and every public method
 * branches the same way.
 */
public class RecordController {

    /**
     * Built with Handler's no-argument constructor, so it binds to the looper of the thread that
     * creates this controller; VideoUtils posts its concatenation events here.
     */
    private Handler eventHandler = new VideoUtilsHandler(this);
    private ViewGroup container;
    private VideoGLSurfaceView glSurfaceView;
    /**
     * Next segment number: it starts at 1 and every startRecording that finds a recorder
     * increments it, so files end in 1.mp4, 2.mp4 and so on.
     */
    private int fileIndex = 1;
    /**
     * Gets the recorder's output path each time a recorder reports message code 2; nothing in this
     * class removes entries.
     */
    List<String> recordedFiles = new ArrayList<String>();
    Context context;
    VideoRecord videoRecord;
    CameraRecorder mediaRecord;
    /**
     * Path of the most recent segment; RecordStateHandler reads it when it handles a stop message,
     * not when the message was posted.
     */
    String outputPath;
    private VideoUtils videoUtils;
    /**
     * Null until concatVideos runs; both handlers report concat progress, errors and completion
     * only once it is set.
     */
    String concatOutputPath;
    /**
     * Bound to the main looper, so every listener callback it makes runs on the main thread,
     * whichever thread posted the message.
     */
    Handler stateHandler = new RecordStateHandler(this, Looper.getMainLooper());
    RecordListener2 listener;
    private final String nexusModel = "Nexus 5X";
    /**
     * Set only by createRecorder; while it is null, every nexusModel comparison fails and the
     * VideoRecord branch is taken unless useMediaRecord is set.
     */
    String deviceModel;

    /**
     * true: 表示使用MediaRecord录制
     */
    boolean useMediaRecord = false;

    /**
     * Set by finishRecording and cleared by the next code-2 recorder message that finds a
     * listener; while it is set, that message reports a segment with isLastSegment true.
     */
    boolean stopPending = false;

    /**
     * Returns the CameraRecorder or the VideoRecord, depending on the device model. Returns null when the cache
     * directory is null or creation throws ErrorCodeException; the context and views are not stored in the
     * null-directory case.
     */
    public Object createRecorder(Context context, ViewGroup container, VideoGLSurfaceView glSurfaceView, boolean isOriginalCamera) {
        // Without a cache directory no VideoUtils is built, so concatVideos does nothing until a
        // later call succeeds.
        if (VideoPathManager.getInstance().getCacheDir() != null) {
            this.context = context;
            videoUtils = new VideoUtils(eventHandler, context);
            this.container = container;
            this.glSurfaceView = glSurfaceView;
            this.deviceModel = Build.MODEL;
            try {
                // Only the device model is checked here; useMediaRecord plays no part in this
                // choice.
                if (nexusModel.equals(deviceModel)) {
                    // The CameraRecorder path draws into the GL view, so the VideoRecord container is hidden.
                    this.container.setVisibility(View.GONE);
                    this.glSurfaceView.setVisibility(View.VISIBLE);
                    return createMediaRecord(context, this.glSurfaceView, isOriginalCamera);
                } else {
                    return createVideoRecord(context, isOriginalCamera);
                }
            } catch (ErrorCodeException e) {
                // Reached when createVideoRecord throws; createMediaRecord handles its own
                // ErrorCodeException and returns null instead.
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Always replaces mediaRecord. If the constructor throws ErrorCodeException, mediaRecord becomes null, no
     * callbacks are attached and null is returned.
     */
    public CameraRecorder createMediaRecord(Context context, VideoGLSurfaceView glSurfaceView, boolean isOriginalCamera) {
        Bundle bundle = new Bundle();
        // isOriginalCamera true selects camera id 0 and false selects 1; switchCamera uses the
        // same mapping.
        if (isOriginalCamera) {
            bundle.putInt("cameraId", 0);
        } else {
            bundle.putInt("cameraId", 1);
        }
        // Output is 480x480 at 600000 bit/s and 30 fps, previewed at 1080x1080.
        bundle.putInt("video_bitrate", 600000);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        bundle.putInt("video_width", 480);
        bundle.putInt("video_height", 480);
        bundle.putInt("video_preview_width", 1080);
        bundle.putInt("video_preview_height", 1080);
        bundle.putInt("frame_rate", 30);
        CameraRecorder temp = null;
        try {
            temp = new CameraRecorder(context, glSurfaceView, bundle);
            // The GPU filter is attached only when useMediaRecord is set, not when the
            // CameraRecorder was chosen by device model alone.
            if (useMediaRecord) {
                k filter = new k();
                temp.setGpuFilter(filter);
            }
        } catch (ErrorCodeException e) {
            e.printStackTrace();
        }
        if (temp != null) {
            // The final copy lets the anonymous listener read this instance's output path.
            final CameraRecorder recorder = temp;
            temp.setRecordListener(new RecordListener() {
                @Override
                public void onMessage(int what, String msg) {
                    switch (what) {
                        // On code 2 the path is collected, and if finishRecording set stopPending,
                        // the listener also gets it as the last segment.
                        case 2:
                            String outputFile = recorder.getOutputPath();
                            recordedFiles.add(outputFile);
                            if (listener != null && stopPending) {
                                // The reported path follows the mode branching: when
                                // useMediaRecord is set or the model matches nexusModel, it comes
                                // from the mediaRecord field rather than from this recorder.
                                if (useMediaRecord) {
                                    listener.onSegmentFinished(mediaRecord.getOutputPath(), System.currentTimeMillis(), stopPending);
                                } else {
                                    if (nexusModel.equals(deviceModel)) {
                                        listener.onSegmentFinished(mediaRecord.getOutputPath(), System.currentTimeMillis(), stopPending);
                                    } else {
                                        listener.onSegmentFinished(videoRecord.getRecordOutputFile(), System.currentTimeMillis(), stopPending);
                                    }
                                }
                                // The flag is cleared only inside the listener check, so with no
                                // listener it stays set for the next code-2 message.
                                stopPending = false;
                            }
                            break;
                    }
                }
            });
            temp.setEventListener(new MediaEvent() {
                @Override
                public void onEvent(int what, int arg1, int arg2, int arg3) {
                    switch (what) {
                        // Event 144 is relayed as state message 4 with arg1 and arg2 unchanged;
                        // RecordStateHandler reports them as width and height 200 ms later.
                        case 144:
                            Message message = stateHandler.obtainMessage(4);
                            message.arg1 = arg1;
                            message.arg2 = arg2;
                            stateHandler.sendMessageDelayed(message, 200);
                            break;
                    }
                }
            });
        }
        mediaRecord = temp;
        return mediaRecord;
    }

    /**
     * Adds the new view to container and assigns videoRecord, replacing any previous reference.
     * Throws ErrorCodeException instead of catching it.
     */
    private VideoRecord createVideoRecord(Context context, boolean isOriginalCamera) throws ErrorCodeException {
        Bundle bundle = new Bundle();
        if (isOriginalCamera) {
            bundle.putInt("cameraId", 0);
        } else {
            bundle.putInt("cameraId", 1);
        }
        // The settings differ from createMediaRecord in the bitrate (800000 against 600000), a
        // 480x480 preview instead of 1080x1080, and the added focus_mode 0.
        bundle.putInt("video_bitrate", 800000);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        bundle.putInt("video_width", 480);
        bundle.putInt("video_height", 480);
        bundle.putInt("video_preview_width", 480);
        bundle.putInt("video_preview_height", 480);
        bundle.putInt("focus_mode", 0);
        bundle.putInt("frame_rate", 30);
        final VideoRecord temp = new VideoRecord(context, bundle);
        // Torch and zoom start disabled and touch focus enabled; setTorchMode can later turn the
        // torch on through the camera parameters.
        temp.setUserCustomRotaion(0);
        temp.enableTorch(false);
        temp.enableTouchFocus(true);
        temp.enableZoom(false);
        // The view is added to container before its listeners are attached; each call adds another
        // child, which is why releaseRecorder removes the old view.
        container.addView(temp);
        if (temp != null) {
            temp.setOnInfoErrorListener(new RecordListener() {
                @Override
                public void onMessage(int what, String msg) {
                    switch (what) {
                        case 2:
                            // The collected path comes from this instance, while the listener is
                            // given videoRecord's path, which is the same object once the
                            // assignment below has run.
                            String outputFile = temp.getRecordOutputFile();
                            recordedFiles.add(outputFile);
                            if (listener != null && stopPending) {
                                listener.onSegmentFinished(videoRecord.getRecordOutputFile(), System.currentTimeMillis(), stopPending);
                                stopPending = false;
                            }
                            break;
                    }
                }
            });
            temp.setOnVideoRecordTouchListener(new MediaEvent() {
                @Override
                public void onEvent(int what, int arg1, int arg2, int arg3) {
                    switch (what) {
                        // Same relay as in createMediaRecord: event 144 becomes state message 4
                        // after 200 ms, carrying arg1 and arg2.
                        case 144:
                            Message message = stateHandler.obtainMessage(4);
                            message.arg1 = arg1;
                            message.arg2 = arg2;
                            stateHandler.sendMessageDelayed(message, 200);
                            break;
                    }
                }
            });
        }
        videoRecord = temp;
        return videoRecord;
    }

    public void startRecording(long duration) {
        if (useMediaRecord) {
            if (mediaRecord != null) {
                // Plain concatenation with no separator: if getCacheDir returns D and fileIndex is
                // 3, the segment goes to D + "3.mp4".
                outputPath = VideoPathManager.getInstance().getCacheDir() + fileIndex + ".mp4";
                mediaRecord.setOutputPath(outputPath);
                // Incremented before starting, so a start that throws ErrorCodeException still uses up that index.
                fileIndex++;
                try {
                    mediaRecord.startRecord();
                    // onRecordStart is posted with a delay of duration ms, so the listener hears
                    // of the start only after that time; if there is no listener at call time
                    // nothing is posted, and a startRecord that throws skips the post too.
                    if (listener != null) {
                        Message message = stateHandler.obtainMessage();
                        message.what = 0;
                        stateHandler.sendMessageDelayed(message, duration);
                    }
                } catch (ErrorCodeException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Same steps as above, taken when the model matches nexusModel and useMediaRecord is
            // not set.
            if (nexusModel.equals(deviceModel)) {
                if (mediaRecord != null) {
                    outputPath = VideoPathManager.getInstance().getCacheDir() + fileIndex + ".mp4";
                    mediaRecord.setOutputPath(outputPath);
                    fileIndex++;
                    try {
                        mediaRecord.startRecord();
                        if (listener != null) {
                            Message message = stateHandler.obtainMessage();
                            message.what = 0;
                            stateHandler.sendMessageDelayed(message, duration);
                        }
                    } catch (ErrorCodeException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // VideoRecord path: the same numbering and start notification, using
                // setRecordOutputFile.
                if (videoRecord != null) {
                    outputPath = VideoPathManager.getInstance().getCacheDir() + fileIndex + ".mp4";
                    videoRecord.setRecordOutputFile(outputPath);
                    fileIndex++;
                    try {
                        videoRecord.startRecord();
                        if (listener != null) {
                            Message message = stateHandler.obtainMessage();
                            message.what = 0;
                            stateHandler.sendMessageDelayed(message, duration);
                        }
                    } catch (ErrorCodeException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void stopRecording() {
        if (useMediaRecord) {
            // Stopping happens only while the recorder reports that it is recording; otherwise
            // nothing is posted and no segment is reported.
            if (mediaRecord != null && mediaRecord.isRecording()) {
                try {
                    mediaRecord.stopRecord();
                    if (listener != null) {
                        // State message 1 is sent without delay and becomes
                        // onSegmentFinished(outputPath, now, false) on the main looper; when
                        // stopPending is set, the recorder's code-2 message adds a second report
                        // with isLastSegment true.
                        Message message = stateHandler.obtainMessage();
                        message.what = 1;
                        stateHandler.sendMessage(message);
                    }
                } catch (ErrorCodeException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (nexusModel.equals(deviceModel)) {
                if (mediaRecord != null && mediaRecord.isRecording()) {
                    try {
                        mediaRecord.stopRecord();
                        if (listener != null) {
                            Message message = stateHandler.obtainMessage();
                            message.what = 1;
                            stateHandler.sendMessage(message);
                        }
                    } catch (ErrorCodeException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (videoRecord != null && videoRecord.getRecordState()) {
                    try {
                        videoRecord.stopRecord();
                        if (listener != null) {
                            Message message = stateHandler.obtainMessage();
                            message.what = 1;
                            stateHandler.sendMessage(message);
                        }
                    } catch (ErrorCodeException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void finishRecording() {
        // The flag is set before stopping so that a code-2 message raised by the stop already sees
        // it; if nothing is recording, the flag stays set for a later segment.
        stopPending = true;
        stopRecording();
    }

    /**
     * Uses the same three-way choice as the other methods, so the answer comes from whichever
     * recorder that mode drives; a missing recorder counts as not recording.
     */
    public boolean isRecording() {
        if (useMediaRecord) {
            return mediaRecord != null && mediaRecord.isRecording();
        } else {
            if (nexusModel.equals(deviceModel)) {
                return mediaRecord != null && mediaRecord.isRecording();
            } else {
                return videoRecord != null && videoRecord.getRecordState();
            }
        }
    }

    public void applyTorchMode(boolean isChecked) {
        if (videoRecord != null) {
        }
    }

    /**
     * In every branch the flash mode changes only when it differs from the target and the camera
     * lists that mode; a null parameter object or a null supported list leaves the camera
     * untouched.
     */
    public void setTorchMode(boolean isChecked) {
        if (useMediaRecord) {
            if (mediaRecord != null) {
                Camera.Parameters params = mediaRecord.getCameraParameters();
                if (params != null) {
                    List<String> focusModes = params.getSupportedFlashModes();
                    if (focusModes != null) {
                        if (isChecked) {
                            if (!"torch".equals(params.getFlashMode()) && focusModes.contains("torch")) {
                                params.setFlashMode("torch");
                                mediaRecord.setCameraParameters(params);
                            }
                        } else {
                            if (!"off".equals(params.getFlashMode()) && focusModes.contains("off")) {
                                params.setFlashMode("off");
                                mediaRecord.setCameraParameters(params);
                            }
                        }
                    }
                }
            }
        } else {
            if (nexusModel.equals(deviceModel)) {
                if (mediaRecord != null) {
                    Camera.Parameters params = mediaRecord.getCameraParameters();
                    if (params != null) {
                        List<String> focusModes = params.getSupportedFlashModes();
                        if (focusModes != null) {
                            if (isChecked) {
                                if (!"torch".equals(params.getFlashMode()) && focusModes.contains("torch")) {
                                    params.setFlashMode("torch");
                                    mediaRecord.setCameraParameters(params);
                                }
                            } else {
                                if (!"off".equals(params.getFlashMode()) && focusModes.contains("off")) {
                                    params.setFlashMode("off");
                                    mediaRecord.setCameraParameters(params);
                                }
                            }
                        }
                    }
                }
            } else {
                if (videoRecord != null) {
                    Camera.Parameters cameraParams = videoRecord.getCameraParameters();
                    if (cameraParams != null) {
                        List<String> focusModes = cameraParams.getSupportedFlashModes();
                        if (focusModes != null) {
                            if (isChecked) {
                                if (!"torch".equals(cameraParams.getFlashMode()) && focusModes.contains("torch")) {
                                    cameraParams.setFlashMode("torch");
                                    videoRecord.setCameraParameters(cameraParams);
                                }
                            } else {
                                if (!"off".equals(cameraParams.getFlashMode()) && focusModes.contains("off")) {
                                    cameraParams.setFlashMode("off");
                                    videoRecord.setCameraParameters(cameraParams);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * true selects camera 0 and false camera 1, the same ids the create methods derive from
     * isOriginalCamera; failures are printed and ignored.
     */
    public void switchCamera(boolean isChecked) {
        if (useMediaRecord) {
            if (mediaRecord != null) {
                if (isChecked) {
                    try {
                        mediaRecord.switchCamera(0);
                    } catch (ErrorCodeException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        mediaRecord.switchCamera(1);
                    } catch (ErrorCodeException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            if (nexusModel.equals(deviceModel)) {
                if (mediaRecord != null) {
                    if (isChecked) {
                        try {
                            mediaRecord.switchCamera(0);
                        } catch (ErrorCodeException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            mediaRecord.switchCamera(1);
                        } catch (ErrorCodeException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                if (videoRecord != null) {
                    if (isChecked) {
                        try {
                            videoRecord.switchCamera(0);
                        } catch (ErrorCodeException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            videoRecord.switchCamera(1);
                        } catch (ErrorCodeException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Concatenates the list passed in, which shadows the recordedFiles field; concatOutputPath is
     * set first so that progress, error and completion events from VideoUtils reach the listener.
     */
    public void concatVideos(ArrayList<String> recordedFiles, Context context) {
        if (recordedFiles != null && videoUtils != null) {
            concatOutputPath = VideoPathManager.getInstance().getRecordPath();
            videoUtils.concatVideosAsyn(recordedFiles, concatOutputPath);
        }
    }

    public void applyZoom(int i) {
        if (videoRecord != null) {
        }
    }

    public void prepare() {

    }

    /**
     * The recorders are left alone here; with the listener nulled, any state message still queued
     * finds no listener and does nothing.
     */
    public void release() {
        if (videoUtils != null) {
            videoUtils.release();
        }
        listener = null;
    }

    /**
     * Posting of start and stop messages checks this field at call time, and RecordStateHandler
     * checks it again when it handles them.
     */
    public void setListener(RecordListener2 listener) {
        this.listener = listener;
    }

    /**
     * The CameraRecorder branches release the instance but keep the field; the VideoRecord branch
     * also stops an active recording first.
     */
    public void releaseRecorder() {
        if (useMediaRecord) {
            if (mediaRecord != null) {
                mediaRecord.release();
            }
        } else {
            if (nexusModel.equals(deviceModel)) {
                if (mediaRecord != null) {
                    mediaRecord.release();
                }
            } else {
                try {
                    if (videoRecord != null) {
                        if (videoRecord.getRecordState()) {
                            try {
                                // Posts state message 1 after stopping, so the listener gets a
                                // segment report for the recording that was cut short.
                                videoRecord.stopRecord(true, true);
                                if (listener != null) {
                                    Message message = stateHandler.obtainMessage();
                                    message.what = 1;
                                    stateHandler.sendMessage(message);
                                }
                            } catch (ErrorCodeException e) {
                                e.printStackTrace();
                            }
                        }
                        // The view is removed and the field nulled so resumePreview builds a fresh
                        // VideoRecord. The CameraRecorder field is kept, so resumePreview reuses that instance.
                        videoRecord.releaseAll();
                        container.removeView(videoRecord);
                        videoRecord = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The CameraRecorder path reuses mediaRecord when present and creates one otherwise. The VideoRecord path
     * always creates a new view, so releaseRecorder must run first to avoid stacking views in
     * container.
     */
    public void resumePreview(Context context, boolean isOriginalCamera) {
        if (useMediaRecord) {
            try {
                container.setVisibility(View.GONE);
                glSurfaceView.setVisibility(View.VISIBLE);
                // An existing CameraRecorder is reopened; a new one is built only when the field
                // is null, and createMediaRecord catches its own failures, so the catch below sees
                // only openCamera errors.
                if (mediaRecord != null) {
                    mediaRecord.openCamera();
                } else {
                    createMediaRecord(this.context, glSurfaceView, isOriginalCamera);
                }
            } catch (ErrorCodeException e) {
                e.printStackTrace();
            }
        } else {
            if (nexusModel.equals(deviceModel)) {
                try {
                    container.setVisibility(View.GONE);
                    glSurfaceView.setVisibility(View.VISIBLE);
                    if (mediaRecord != null) {
                        mediaRecord.openCamera();
                    } else {
                        createMediaRecord(this.context, glSurfaceView, isOriginalCamera);
                    }
                } catch (ErrorCodeException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // Visibility is the reverse of the CameraRecorder branches: the container
                    // holding VideoRecord views is shown and the GL view hidden.
                    container.setVisibility(View.VISIBLE);
                    glSurfaceView.setVisibility(View.GONE);
                    // Uses the context argument, whereas the CameraRecorder branches use the stored context.
                    createVideoRecord(context, isOriginalCamera);
                } catch (ErrorCodeException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * releaseRecorder runs under the old useMediaRecord value before the new one is stored, so the
     * recorder torn down is the one that was in use; resumePreview is then posted 100 ms later on
     * a Handler bound to the calling thread's looper, using the stored context.
     */
    public void restartPreview(boolean isUseMediaRecord, final boolean isOriginalCamera) {
        releaseRecorder();
        this.useMediaRecord = isUseMediaRecord;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                resumePreview(context, isOriginalCamera);
            }
        },100);
    }
}
