/*
 * A friend message carrying the related UserInfo. MessageInfoGroup.parse builds it for msgType 4.
 */
package com.ixviria.star.data.bean;

public class MessageFriendInfo extends MessageBaseInfo {
    private UserInfo userBasicInfo;

    public void setUserInfo(UserInfo userInfo) {
        this.userBasicInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return this.userBasicInfo;
    }
}
