/*
 * Pairs an IM user id with the user's UserInfo. ChatroomInfo uses it for the room owner and
 * IMUserInfoGroup for user lists.
 */
package com.ixviria.star.data.bean;

public class IMUserInfo extends BaseInfo {
    private String imUserId;
    private UserInfo userBasicInfo;

    public void setImUserId(String userId) {
        this.imUserId = userId;
    }

    public String getImUserId() {
        return this.imUserId;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userBasicInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return this.userBasicInfo;
    }
}
