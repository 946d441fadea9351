/*
 * Pairs a user with an integer rmb amount. The user is kept in userBasicInfo but is read and
 * written through getUserInfo and setUserInfo.
 */
package com.ixviria.star.data.bean;

@SuppressWarnings("serial")
public class RewardInfo extends BaseInfo {

    private UserInfo userBasicInfo;
    private int rmb;
    
    public void setRmb(int rmb) {
        this.rmb = rmb;
    }

    public int getRmb() {
        return rmb;
    }
    
    public void setUserInfo(UserInfo userInfo) {
        this.userBasicInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userBasicInfo;
    }
}
