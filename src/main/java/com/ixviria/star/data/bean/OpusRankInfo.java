package com.ixviria.star.data.bean;

/**
 * 作品排行信息
 */
public class OpusRankInfo extends BaseInfo {

    /**
     * 作品ID
     */
    private long opusId;

    /** 
     * 用户基本信息
     */
    private UserInfo userBasicInfo;

    /**
     * 点赞量
     */
    private int praiseNum;

    /**
     * 原始排名
     */
    private int orderIndex;

    /** 
     * 调整后的排名
     */
    private int rankIndex;

    /**
     * 名次变化
     */
    private int changeRank;

    /**
     * @param aOpusId The opusId to set.
     */
    public void setOpusId(long aOpusId) {
        opusId = aOpusId;
    }

    /**
     * @return Returns the opusId.
     */
    public long getOpusId() {
        return opusId;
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

    /**
     * @param aPraiseNum The praiseNum to set.
     */
    public void setPraiseNum(int aPraiseNum) {
        praiseNum = aPraiseNum;
    }

    /**
     * @return Returns the praiseNum.
     */
    public int getPraiseNum() {
        return praiseNum;
    }

    /**
     * orderIndex is the original rank and rankIndex the adjusted one, as the field comments say.
     * changeRank is stored as given and not computed from them here, and no sign convention is
     * defined in this class.
     */
    public int getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(int aOrderIndex) {
        orderIndex = aOrderIndex;
    }

    public int getRankIndex() {
        return rankIndex;
    }

    public void setRankIndex(int aRankIndex) {
        rankIndex = aRankIndex;
    }

    public int getChangeRank() {
        return changeRank;
    }

    public void setChangeRank(int aChangeRank) {
        changeRank = aChangeRank;
    }
}
