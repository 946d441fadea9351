package com.ixviria.star.data.bean;

/**
 * Shared base for the comment, praise and tip messages, each of which points at one opus.
 */
public class MessageOpusInfo extends MessageBaseInfo {

    private OpusInfo opusInfo;

    /**
     * The field is userBasicInfo, but its accessors are named UserInfo.
     */
    private UserInfo userBasicInfo;

    /**
     * @param aOpusInfo The opusInfo to set.
     */
    public void setOpusInfo(OpusInfo aOpusInfo) {
        opusInfo = aOpusInfo;
    }

    /**
     * @return Returns the opusInfo.
     */
    public OpusInfo getOpusInfo() {
        return opusInfo;
    }

    /**
     * @param aUserInfo The userBasicInfo to set.
     */
    public void setUserInfo(UserInfo aUserInfo) {
        userBasicInfo = aUserInfo;
    }

    /**
     * @return Returns the userBasicInfo.
     */
    public UserInfo getUserInfo() {
        return userBasicInfo;
    }
}
