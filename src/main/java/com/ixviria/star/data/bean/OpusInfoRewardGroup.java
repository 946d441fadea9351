package com.ixviria.star.data.bean;

import java.util.ArrayList;

/**
 * 打赏作品列表
 */
public class OpusInfoRewardGroup extends BaseInfo {

    /**
     * Three independent parts: the adopted opus, the hot list and the current user's own opus.
     * None is initialized, so each stays null until set.
     */
    private OpusInfo beenAdoptedOpusInfo;

    private ArrayList<OpusInfo> hotOpusInfoList;

    private OpusInfo userOpusInfo;

    /**
     * @param aBeenAdoptedOpusInfo The beenAdoptedOpusInfo to set.
     */
    public void setBeenAdoptedOpusInfo(OpusInfo aBeenAdoptedOpusInfo) {
        beenAdoptedOpusInfo = aBeenAdoptedOpusInfo;
    }

    /**
     * @return Returns the beenAdoptedOpusInfo.
     */
    public OpusInfo getBeenAdoptedOpusInfo() {
        return beenAdoptedOpusInfo;
    }

    /**
     * @param aHotOpusInfoList The hotOpusInfoList to set.
     */
    public void setHotOpusInfoList(ArrayList<OpusInfo> aHotOpusInfoList) {
        hotOpusInfoList = aHotOpusInfoList;
    }

    /**
     * @return Returns the hotOpusInfoList.
     */
    public ArrayList<OpusInfo> getHotOpusInfoList() {
        return hotOpusInfoList;
    }

    /**
     * @param aUserOpusInfo The userOpusInfo to set.
     */
    public void setUserOpusInfo(OpusInfo aUserOpusInfo) {
        userOpusInfo = aUserOpusInfo;
    }

    /**
     * @return Returns the userOpusInfo.
     */
    public OpusInfo getUserOpusInfo() {
        return userOpusInfo;
    }

}
