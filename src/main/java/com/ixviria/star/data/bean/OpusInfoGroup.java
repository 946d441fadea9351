package com.ixviria.star.data.bean;

import java.util.ArrayList;

/**
 * 作品列表
 */
public class OpusInfoGroup extends BaseInfoGroup {

    /**
     * 作品列表
     */
    private ArrayList<OpusInfo> opusInfoList;

    /**
     * @param aOpusInfoList The opusInfoList to set.
     */
    public void setOpusInfoList(ArrayList<OpusInfo> aOpusInfoList) {
        // Stored as given, without copying; null until set.
        opusInfoList = aOpusInfoList;
    }

    /**
     * @return Returns the opusInfoList.
     */
    public ArrayList<OpusInfo> getOpusInfoList() {
        return opusInfoList;
    }
}
