/*
 * Process-wide singleton holding the file locations used for recording and editing, plus the
 * screen size and a list of open activities. init must run before the getters, since it derives
 * the cache and artifact paths from the root directory and creates the cache folder; until then
 * those fields are null. setUserId rebuilds only the per-user folder, and finishAll closes every
 * registered activity and empties the list.
 */
package com.ixviria.star.videorecord.common;

import android.app.Activity;

import com.ixviria.star.videorecord.ui.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 一些相关路径的维护类
 */
public class VideoPathManager {
    private static VideoPathManager instance;
    public static String basePath;
    private String rootDir;//根目录
    private String cacheDir;//缓存目录
    private String coverPath;//封面输出路径
    private String transcodePath;//转码后的视频路径
    private String imageDir;//选取的资源图片的输出路径
    private String resultPath;//合并多个片段输出视频的输出路径
    private String recordPath;//录制的视频保存路径
    private String artifactDir;//公共的artifact目录
    private String userArtifactDir;//每个人专属artifact目录(带有userId)
    private int screenWidth;//屏幕宽度
    private int screenHeight;//屏幕高度

    /**
     * 私有构造方法
     */
    private VideoPathManager() {
    }

    public static VideoPathManager getInstance() {
        if (instance == null) {
            instance = new VideoPathManager();
        }
        return instance;
    }

    /**
     * 初始化相关目录
     */
    public void init(String rootDir, int userId) {
        // rootDir is concatenated directly, so it must end with a separator: "root/" gives
        // "root/cache-kyh/video_cover.jpg".
        this.rootDir = rootDir;//根目录
        cacheDir = this.rootDir + "cache-kyh" + File.separator;//缓存目录
        coverPath = cacheDir + "video_cover.jpg";//封面输出目录
        transcodePath = cacheDir + "transcode.mp4";//转码后的输出目录
        // Unlike the other directory fields, this one has no trailing separator.
        imageDir = cacheDir + "image";//图片的输出路径
        resultPath = cacheDir + "result.mp4";//视频的最终合成输出路径
        recordPath = cacheDir + "record.mp4";//录制视频的保存路径
        this.artifactDir = this.rootDir + "arafts" + File.separator;//artifact文件的缓存目录
        // With userId 7 this becomes root/user_arafts/7/.
        userArtifactDir = this.rootDir + "user_arafts" + File.separator + userId + File.separator;//每个人自己的artifact目录
        // Only the cache folder is created here; the artifact and user folders are not.
        com.ixviria.star.videorecord.record.localvideo.thumbnail.FileUtils.ensureDirectory(cacheDir, true);
    }

    /**
     * 设置用户id，切换到用户目录下
     */
    public void setUserId(int userId) {
        userArtifactDir = rootDir + "user_arafts" + File.separator + userId + File.separator;//每个人自己的artifact目录
    }

    public String getRootDir() {
        return rootDir;
    }

    public String getMusicDownloadDir() {
        return rootDir + "music_download" + File.separator;//音乐下载的缓存目录
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public String getTranscodePath() {
        return transcodePath;
    }

    public String getImageDir() {
        return imageDir;
    }

    public String getResultPath() {
        return resultPath;
    }

    public String getRecordPath() {
        return recordPath;
    }

    public String getUserDir() {
        return userArtifactDir;
    }

    public String getArtifactDir() {
        return artifactDir;
    }

    public void setScreenSize(int width, int height) {
        this.screenWidth = width;
        this.screenHeight = height;
    }

    public int[] getScreenSize() {
        return new int[]{screenWidth, screenHeight};
    }

    /**
     * Package-visible list in registration order; removeActivity drops the first matching entry.
     */
    List<Activity> activities = new ArrayList<Activity>();

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAll() {
        // The list is cleared after the loop rather than inside it, so it is not changed while
        // for-each iterates over it.
        for (Activity ac : activities) {
            ac.finish();
        }
        activities.clear();
    }

    /**
     * 清除全部的缓存内容
     */
    public void clearCache() {
        // Built from rootDir with the same folder name that init used for cacheDir, rather than
        // from the cacheDir field.
        File cacheDir = new File(rootDir + "cache-kyh");//缓存目录
        FileUtils.deleteRecursivelyOnExit(cacheDir);
    }
}
