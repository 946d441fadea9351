package com.ixviria.star.data.bean;

import java.util.ArrayList;

/**
 * Holds one entry per third-party platform. The list is stored without copying and stays null
 * until set.
 */
public class OpenIdInfoGroup extends BaseInfo {
    private ArrayList<OpenIdInfo> platformInfoList;

    /**
     * @param aPlatformInfoList The platformInfoList to set.
     */
    public void setPlatformInfoList(ArrayList<OpenIdInfo> aPlatformInfoList) {
        platformInfoList = aPlatformInfoList;
    }

    /**
     * @return Returns the platformInfoList.
     */
    public ArrayList<OpenIdInfo> getPlatformInfoList() {
        return platformInfoList;
    }
}
