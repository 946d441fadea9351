package com.ixviria.star.data.bean;

import java.util.ArrayList;

/**
 * 排行列表
 */
public class OpusRankInfoGroup extends BaseInfoGroup {

    /**
     * 排行列表
     */
    private ArrayList<OpusRankInfo> rankDataList;

    /**
     * @param aRankDataList The rankDataList to set.
     */
    public void setRankDataList(ArrayList<OpusRankInfo> aRankDataList) {
        // Stored as given, without copying; null until set, so check before iterating.
        rankDataList = aRankDataList;
    }

    /**
     * @return Returns the rankDataList.
     */
    public ArrayList<OpusRankInfo> getRankDataList() {
        return rankDataList;
    }
}
