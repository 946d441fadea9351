package com.ixviria.star.data.bean;

import java.util.ArrayList;

/**
 * 点赞列表
 */
public class PraiseInfoGroup extends BaseInfoGroup {

    /**
     * 点赞列表
     */
    private ArrayList<PraiseInfo> praiseInfoList;

    /**
     * @param aPraiseInfoList The praiseInfoList to set.
     */
    public void setPraiseInfoList(ArrayList<PraiseInfo> aPraiseInfoList) {
        // Stored as given, without copying; it stays null until set.
        praiseInfoList = aPraiseInfoList;
    }

    /**
     * @return Returns the praiseInfoList.
     */
    public ArrayList<PraiseInfo> getPraiseInfoList() {
        return praiseInfoList;
    }
}
