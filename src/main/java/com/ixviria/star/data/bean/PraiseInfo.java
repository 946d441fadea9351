package com.ixviria.star.data.bean;

/**
 * One praise entry, recording who praised and when. praiseTime is kept as the raw string and is
 * not parsed here.
 */
public class PraiseInfo extends BaseInfo {

    /**
     * 点赞用户的基本信息
     */
    private UserInfo userBasicInfo;

    /**
     * 点赞时间
     */
    private String praiseTime;

    /**
     * @param aPraiseTime The praiseTime to set.
     */
    public void setPraiseTime(String aPraiseTime) {
        praiseTime = aPraiseTime;
    }

    /**
     * @return Returns the praiseTime.
     */
    public String getPraiseTime() {
        return praiseTime;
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
