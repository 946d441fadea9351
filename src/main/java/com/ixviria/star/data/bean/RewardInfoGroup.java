/*
 * Carries a list of RewardInfo entries in tipInfoList. The field stays null until the setter is
 * called.
 */
package com.ixviria.star.data.bean;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class RewardInfoGroup extends BaseInfoGroup {

    private ArrayList<RewardInfo> tipInfoList;
    
    public void setTipInfoList(ArrayList<RewardInfo> rewardInfos) {
        this.tipInfoList = rewardInfos;
    }

    public ArrayList<RewardInfo> getTipInfoList() {
        return tipInfoList;
    }

}
