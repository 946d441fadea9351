/*
 * Holds one music resource's fields and exposes them through plain setters and getters that store
 * and return values unchanged, with no checks, so strings may stay null.
 */
package com.ixviria.star.data.bean;

/**
 * 背景音乐
 */

public class MusicResInfo extends BaseInfo {
    //音效id
    private int id;


    private String name;

    /**
     * Numeric style code; styleName is set on its own, so nothing keeps the two in step.
     */
    private int style;
    //封面
    private String frontPageUrl;

    private String styleName;

    private String audioUrl;//下载地址

    /**
     * Kept as the string it was given; nothing here parses it as a time.
     */
    private String updateTime;

    public void setId(int aId) {
        id = aId;
    }

    public int getId() {
        return id;
    }

    public void setName(String aName) {
        name = aName;
    }

    public String getName() {
        return name;
    }

    public void setFrontPageUrl(String aFrontPageUrl) {
        frontPageUrl = aFrontPageUrl;
    }

    public String getFrontPageUrl() {
        return frontPageUrl;
    }

    public void setAudioUrl(String aAudioUrl) {
        audioUrl = aAudioUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setUpdateTime(String aUpdateTime) {
        updateTime = aUpdateTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setStyleName(String aStyleName) {
        styleName = aStyleName;
    }

    public String getStyleName() {
        return styleName;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int aStyle) {
        style = aStyle;
    }
}
