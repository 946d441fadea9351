package com.ixviria.star.data.bean;

import java.util.ArrayList;

/**
 * 音频资源列表
 */
public class MusicResInfoGroup extends BaseInfo {
    /**
     * 音频资源信息列表
     */
    private ArrayList<MusicResInfo> mediaResourceList;


    /**
     * @param aAudioResInfoList The mediaResourceList to set.
     */
    public void setMediaResourceList(ArrayList<MusicResInfo> aAudioResInfoList) {
        // Stores the caller's list as is, without copying.
        mediaResourceList = aAudioResInfoList;
    }

    /**
     * @return Returns the mediaResourceList.
     */
    public ArrayList<MusicResInfo> getMediaResourceList() {
        // Null until set, so check before iterating.
        return mediaResourceList;
    }


}
