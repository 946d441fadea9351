/*
 * Wraps a list of banner entries. The setter and getter pass the same list reference, so changes
 * made through either side are seen by both.
 */
package com.ixviria.star.data.bean;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class RecommendBannerInfoGroup extends BaseInfo {
    private ArrayList<RecommendBannerInfo> activityBannerAdvList;

    public void setActivityBannerAdvList(
            ArrayList<RecommendBannerInfo> activityBannerAdvList) {
        this.activityBannerAdvList = activityBannerAdvList;
    }

    public ArrayList<RecommendBannerInfo> getActivityBannerAdvList() {
        return activityBannerAdvList;
    }
}
