/*
 * Describes the result of a version check: whether a newer build exists, how to update, and the
 * new build's code, name, log, download address and publish time. Every field is set and read
 * through plain accessors with no checks.
 */
package com.ixviria.star.data.bean;

public class AppVersionInfo extends BaseInfo {
    private int    hasNew;      // 新版标志： 0：没有新版； 1：有新版
    private int    updateType;  // 更新类型
    private int    versionCode; // 新版本号
    private String versionName; // 新版本名
    private String updateLog;   // 新版更新日志
    private String apkUrl;      // Apk地址
    private String publishTime; // 发布时间

    /**
     * Stored as 1 or 0. hasNew() reads only 1 as true, so any other raw value reports no new
     * version.
     */
    public void setHasNew(boolean newVersion) {
        this.hasNew = newVersion ? 1 : 0;
    }

    public boolean hasNew() {
        return this.hasNew == 1;
    }

    /**
     * updateType is kept as a plain int, and this class defines no codes for it.
     */
    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public int getUpdateType() {
        return this.updateType;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    public String getUpdateLog() {
        return this.updateLog;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getApkUrl() {
        return this.apkUrl;
    }

    public void setPublishTime(String time) {
        this.publishTime = time;
    }

    public String getPublishTime() {
        return this.publishTime;
    }
}
