/*
 * Carries a list of UserInfo entries on top of BaseInfoGroup. The list is null until the setter
 * stores the caller's reference.
 */
package com.ixviria.star.data.bean;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class UserInfoGroup extends BaseInfoGroup {

    private ArrayList<UserInfo> userInfoList;
    
    public void setUserInfoList(ArrayList<UserInfo> UserInfoList) {
        this.userInfoList = UserInfoList;
    }
    
    public ArrayList<UserInfo> getUserInfoList() {
        return userInfoList;
    }
}
