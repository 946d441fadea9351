/*
 * Same shape as UserInfoGroup, but the list lives in praiseUserBasicInfoList while the accessors
 * keep the names getUserInfoList and setUserInfoList.
 */
package com.ixviria.star.data.bean;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class UserInfoPraiseGroup extends BaseInfoGroup {

    private ArrayList<UserInfo> praiseUserBasicInfoList;
    
    public void setUserInfoList(ArrayList<UserInfo> UserInfoList) {
        this.praiseUserBasicInfoList = UserInfoList;
    }
    
    public ArrayList<UserInfo> getUserInfoList() {
        return praiseUserBasicInfoList;
    }
}
