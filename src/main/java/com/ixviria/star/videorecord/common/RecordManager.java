package com.ixviria.star.videorecord.common;

import android.content.Context;

import com.zalsaza.mediarecord2.FilterCommandBuilder;

/**
 * 维护录制视频的控制类
 */
public class RecordManager {
    private static RecordManager instance;
    private FilterCommandBuilder recorder;
    /**
     * This stays -1 until setCameraId is called, which also forwards the value to the recorder.
     */
    private int cameraId = -1;//摄像机方向
    private String videoPath;//临时视频目录

    private RecordManager(Context context) {
        recorder = new FilterCommandBuilder(context);
    }

    /**
     * The instance is created on the first call and keeps the context given then; context
     * arguments on later calls are ignored.
     */
    public static RecordManager getInstance(Context context) {
        if (instance == null) {
            instance = new RecordManager(context);
        }
        return instance;
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
        this.recorder.setFilterIndex(cameraId);
    }

    public int getCameraId() {
        return cameraId;
    }

    public FilterCommandBuilder getRecorder() {
        return recorder;
    }

    /**
     * 设置合成视频的路径
     */
    public void setVideoPath(String path) {
        // The path goes to the recorder only. getTempPath does not return it, because that value
        // is stored separately by setTempPath.
        recorder.setAudioPath(path);
    }

    /**
     * 添加音乐
     */
    public void addMusic(String path, float musicVol, float videoVol, boolean loop) {
        recorder.setBackgroundMusic(path, musicVol, videoVol, loop);
    }

    /**
     * 获取合成后的视频输出路径
     */
    public String getOutputPath() {
        return recorder.getAudioPath();
    }

    /**
     * 设置音量大小
     */
    public void setVolume(double volume) {
        // The double value is narrowed to float before it is passed on.
        recorder.setAudioVolume((float) volume);
    }

    /**
     * 设置音频播放速度
     */
    public void setSpeed(double speed) {
        recorder.setAudioBalance((float) speed);
    }

    public float getSpeed() {
        return recorder.getAudioVolume();
    }


    public String getTempPath() {
        return videoPath;
    }

    public void setTempPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
