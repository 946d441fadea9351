/*
 * Owns one camera recorder and one VideoUtils and runs the record, pause, stop and merge cycle for
 * VideoRecordActivity. Each startSegment writes to a new numbered file in the cache directory.
 * Start and pause are reported to the screen as messages 0 and 1 on the main-thread handler, while
 * the recorder's event 2 reports each written segment directly, together with the finishAfterStop
 * flag. Merging goes through VideoUtils, whose events arrive on RecordHandler. createRecorder must
 * run first: until it succeeds, recorder is null and the recording methods do nothing.
 */
package com.ixviria.star.videorecord.record;

import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.WindowManager;

import com.ixviria.star.videorecord.common.VideoPathManager;
import com.ixviria.star.videorecord.record.localvideo.thumbnail.FileUtils;
import com.zalsaza.mediarecord2.VideoGLSurfaceView;
import com.zalsaza.mediarecord2.VideoUtils;
import com.zalsaza.mediarecord2.CameraRecorder;
import com.zalsaza.mediarecord2.ErrorCodeException;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.bt;
import jp.co.cyberagent.android.gpuimage.k;

public class VideoRecordController {

    /**
     * Set by concatSegments; while it is null, RecordHandler drops progress and MainThreadHandler
     * drops the finished-merge callback.
     */
    String concatOutputPath;

    // 分段录制的片段索引
    private int segmentIndex = 1;
    /**
     * Each path reported by the recorder's event 2 is appended here.
     */
    List<String> recordedPaths = new ArrayList<>();
    CameraRecorder recorder;
    RecordListener listener;
    private VideoUtils videoUtils;
    /**
     * Built when the controller is built, so it takes that thread's looper; VideoUtils sends its
     * events here.
     */
    private Handler recorderHandler = new RecordHandler(this);
    Handler uiHandler = new MainThreadHandler(this, Looper.getMainLooper());
    Context context;
    /**
     * Set by stopRecording and passed as finished with the next segment report, then cleared, so
     * only the segment that ends a save triggers merging.
     */
    boolean finishAfterStop = false;

    /**
     * 初始化录制器
     */
    public CameraRecorder createRecorder(Context context, VideoGLSurfaceView surfaceView, boolean backCamera) {
        // When the cache directory can't be made, null is returned before context and videoUtils
        // are set, leaving recorder null.
        if (!FileUtils.ensureDirectory(VideoPathManager.getInstance().getCacheDir(), true)) {
            return null;
        }
        this.context = context;
        videoUtils = new VideoUtils(this.recorderHandler, context);
        Bundle recorderConfig = new Bundle();
        //录制摄像头id
        if (backCamera) {
            recorderConfig.putInt("cameraId", 0);
        } else {
            //1 表示前置摄像头
            recorderConfig.putInt("cameraId", 1);
        }
        // 视频编码比特率
        recorderConfig.putInt("video_bitrate", 600000);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getWidth();
        // 视频宽高
        int videoWidth = 480;
        int videoHeight = 480;
        recorderConfig.putInt("video_width", videoWidth);
        recorderConfig.putInt("video_height", videoHeight);
        recorderConfig.putInt("video_preview_width", videoWidth);
        recorderConfig.putInt("video_preview_height", videoHeight);

        recorderConfig.putInt("frame_rate", 20);
        CameraRecorder cameraRecorder = null;
        try {
            cameraRecorder = new CameraRecorder(context, surfaceView, recorderConfig);
            // setWhitenessEnabled(true) later installs a new instance of this same filter class.
            cameraRecorder.setGpuFilter(new k());
        } catch (ErrorCodeException e) {
            e.printStackTrace();
        }

        if (cameraRecorder != null) {
            final CameraRecorder segmentRecorder = cameraRecorder;
            cameraRecorder.setRecordListener(new com.zalsaza.media.RecordListener() {
                @Override
                public void onMessage(int eventType, String option) {
                    switch (eventType) {
                        // Event 2 is treated as a written segment: its path is stored and reported
                        // with finishAfterStop, and the flag is cleared only when a listener
                        // exists.
                        case 2:
                            String path = segmentRecorder.getOutputPath();
                            recordedPaths.add(path);
                            if (listener != null) {
                                listener.onSegmentRecorded(recorder.getOutputPath(), System.currentTimeMillis(), finishAfterStop);
                                finishAfterStop = false;
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        recorder = cameraRecorder;
        return recorder;
    }

    /**
     * 开始录制分段
     */
    public void startSegment() {
        if (recorder != null) {
            // Files are named cacheDir + index + .mp4 with no separator added, e.g. index 1 then 2
            // gives …1.mp4 then …2.mp4; the index only rises, so a new segment never reuses an
            // earlier name.
            recorder.setOutputPath(VideoPathManager.getInstance().getCacheDir() + (segmentIndex++) + ".mp4");
            try {
                recorder.startRecord();
                if (listener != null) {
                    // Message 0 is handled later on the main looper, so onRecordStarted gets the
                    // time of that handling.
                    Message message = uiHandler.obtainMessage();
                    message.what = 0;
                    uiHandler.sendMessage(message);
                }
            } catch (ErrorCodeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 暂停录制分段
     */
    public void pauseSegment() {
        // Does nothing unless a segment is being written, which lets callers such as onPause use
        // it in any state.
        if (recorder != null && recorder.isRecording()) {
            try {
                recorder.stopRecord();
                if (listener != null) {
                    Message message = uiHandler.obtainMessage();
                    message.what = 1;
                    uiHandler.sendMessage(message);
                }
            } catch (ErrorCodeException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 停止分段
     */
    public void stopRecording() {
        if (isRecording()) {
            // The flag is set only while a segment runs, so stopping while paused leaves it false
            // and starts no report.
            finishAfterStop = true;
        }
        pauseSegment();
    }

    public boolean isRecording() {
        return recorder != null && recorder.isRecording();
    }

    /**
     * 设置美白模式
     */
    public void setWhitenessEnabled(boolean whitenessModel) {
        if (recorder != null) {
            if (whitenessModel) {
                recorder.setGpuFilter(new k());
            } else {
                recorder.setGpuFilter((GPUImageFilter) null);
            }
        }
    }

    /**
     * 设置闪光灯模式
     *
     * @param modeLightOn 闪光灯
     */
    public void setFlashEnabled(boolean modeLightOn) {
        if (recorder == null) {
            return;
        }
        // Torch or off is written only when the camera lists that mode and it differs from the
        // current one; missing parameters or a null mode list leave the flash unchanged.
        Camera.Parameters cameraParam = recorder.getCameraParameters();
        if (cameraParam != null) {
            List<String> flashModes = cameraParam.getSupportedFlashModes();
            if (flashModes != null) {
                if (modeLightOn) {
                    if (!Camera.Parameters.FLASH_MODE_TORCH.equals(cameraParam.getFlashMode()) && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                        cameraParam.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        recorder.setCameraParameters(cameraParam);
                    }
                } else {
                    if (!Camera.Parameters.FLASH_MODE_OFF.equals(cameraParam.getFlashMode()) && flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                        cameraParam.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        recorder.setCameraParameters(cameraParam);
                    }
                }
            }
        }
    }


    /**
     * 开启关闭前置摄像头
     *
     * @param backCamera 是否是后置摄像头
     */
    public void switchCamera(boolean backCamera) {
        if (recorder != null) {
            if (backCamera) {
                try {
                    recorder.switchCamera(0); //0 表示后置摄像头
                } catch (ErrorCodeException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    recorder.switchCamera(1); //1 表示前置摄像头
                } catch (ErrorCodeException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 合并视频片段
     */
    public void concatSegments(ArrayList<String> items, Context context) {
        // A null list is ignored; without VideoUtils (when createRecorder returned early) nothing
        // is merged and concatOutputPath keeps its old value.
        if (items == null) {
            return;
        }
        if (videoUtils != null) {
            concatOutputPath = VideoPathManager.getInstance().getRecordPath();
            // Returns at once; completion and progress arrive later as bundles on RecordHandler.
            videoUtils.concatVideosAsyn(items, concatOutputPath);
        }
    }

    /**
     * 设置美白滤镜效果
     */
    public void setWhitenessLevel(int level) {
        if (recorder != null) {
            // Level 0 removes any filter; otherwise level * 100 / 100 keeps the value, e.g. 40
            // gives 40.0f as the third argument.
            if (level == 0) {
                recorder.setGpuFilter((GPUImageFilter) null);
                return;
            }
            bt filter = new bt(100.0f,
                    28.0f, level * 100.0f / 100.0f, true);
            recorder.setGpuFilter(filter);
        }
    }

    /**
     * 在onResume()中调用,恢复预览
     */
    public void resumePreview() {
        try {
            if (recorder != null) {
                // Reopens the camera that pausePreview released; failures are only printed.
                recorder.openCamera();
            }
        } catch (ErrorCodeException e) {
            e.printStackTrace();
        }
    }

    /**
     * 在onPause()中调用,暂停预览
     */
    public void pausePreview() {
        if (recorder != null) {
            recorder.release();
        }
    }

    /**
     * 释放 录制器
     */
    public void release() {
        if (recorder != null) {
            // A running segment is stopped before the recorder is released, and message 1 is
            // queued for it.
            if (recorder.isRecording()) {
                try {
                    recorder.stopRecording(true, true);
                    if (this.listener != null) {
                        Message message = this.uiHandler.obtainMessage();
                        message.what = 1;
                        this.uiHandler.sendMessage(message);
                    }
                } catch (ErrorCodeException e) {
                    e.printStackTrace();
                }
            }
            recorder.release();
        }
        if (videoUtils != null) {
            videoUtils.release();
        }
        // With the listener cleared, the null checks in MainThreadHandler and RecordHandler skip
        // any callback that arrives after release.
        this.listener = null;
    }

    /**
     * 设置监听
     */
    public void setListener(RecordListener listener) {
        this.listener = listener;
    }
}
