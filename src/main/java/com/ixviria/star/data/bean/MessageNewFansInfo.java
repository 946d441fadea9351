/*
 * A new-follower message that holds the follower's UserInfo.
 */
package com.ixviria.star.data.bean;

public class MessageNewFansInfo extends MessageBaseInfo {
    private UserInfo userBasicInfo; // 新粉用户

    public void setUserInfo(UserInfo userInfo) {
        this.userBasicInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return this.userBasicInfo;
    }

    @Override
    public long getMessageId() {
        // When the stored message id is 0, the follower's user id is returned instead. In that
        // case userBasicInfo must be set, or the call throws NullPointerException.
        return 0 == super.getMessageId() ? userBasicInfo.getUserId() : super.getMessageId();
    }
}
