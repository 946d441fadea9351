/*
 * Process-wide singleton that owns one FilterCommandBuilder, forwards filter, music and volume
 * settings to it, and keeps a temporary video path. The first getInstance call fixes the context
 * used to build the recorder, and later calls ignore their context argument. The music path and
 * volumes live only in the recorder, while the filter index and the temp path are also held here.
 */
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
     * This stays -1 until setFilterIndex is called, which also forwards the value to the recorder.
     */
    private int filterIndex = -1;//滤镜编号
    private String videoPath;//临时视频目录

    private RecordManager(Context context) {
        recorder = new FilterCommandBuilder(context);
    }

    public static RecordManager getInstance(Context context) {
        if (instance == null) {
            instance = new RecordManager(context);
        }
        return instance;
    }

    public void setFilterIndex(int filterIndex) {
        this.filterIndex = filterIndex;
        this.recorder.setFilterIndex(filterIndex);
    }

    public int getFilterIndex() {
        return filterIndex;
    }

    public FilterCommandBuilder getRecorder() {
        return recorder;
    }

    /**
     * 设置合成视频的路径
     */
    public void setMusicPath(String path) {
        // This sets the same recorder audio path that getMusicPath reads back. addMusic instead
        // passes the path with both volumes and a loop flag in one call.
        recorder.setAudioPath(path);
    }

    /**
     * 添加音乐
     */
    public void addMusic(String path, float musicVol, float videoVol, boolean loop) {
        recorder.setBackgroundMusic(path, musicVol, videoVol, loop);
    }

    /**
     * 获取配乐路径
     */
    public String getMusicPath() {
        return recorder.getAudioPath();
    }

    /**
     * 设置原声音量
     */
    public void setAudioVolume(double volume) {
        // The double argument is narrowed to float before it reaches the recorder.
        recorder.setAudioVolume((float) volume);
    }

    /**
     * 设置配乐音量
     */
    public void setAudioBalance(double balance) {
        recorder.setAudioBalance((float) balance);
    }

    public float getAudioVolume() {
        return recorder.getAudioVolume();
    }


    public String getTempPath() {
        return videoPath;
    }

    public void setTempPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
