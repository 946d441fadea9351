/*
 * Holds eight int counters for one user, covering activity, social reach and works. Each counter
 * defaults to 0 and is set separately. Nothing here computes, bounds or cross-checks them.
 */
package com.ixviria.star.data.bean;

@SuppressWarnings("serial")
public class UserInfoEx extends BaseInfo {
    
    /**
     * No setter rejects negative values, so any int the caller passes comes back unchanged from
     * its getter.
     */
    private int expNum;       //经验值
    private int charmNum;     //魅力值
    private int fansNum;      //粉丝数
    private int followNum;    //关注数
    private int opusNum;      //投稿作品数
    
    private int rewardTopicNum; //打赏话题数
    private int adoptedOpusNum; //采纳作品数
    private int likeOpusNum; //喜欢作品数

    /**
     * Each setter replaces the whole count. There are no increment helpers, so a caller that adds
     * to a count must read it, change it and write it back itself.
     */
    public void setExpNum(int expNum) {
        this.expNum = expNum;
    }
    
    public int getExpNum() {
        return expNum;
    }
    
    public void setCharmNum(int charmNum) {
        this.charmNum = charmNum;
    }
    
    public int getCharmNum() {
        return charmNum;
    }
    
    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }
    
    public int getFansNum() {
        return fansNum;
    }
    
    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }
    
    public int getFollowNum() {
        return followNum;
    }
    
    public void setOpusNum(int opusNum) {
        this.opusNum = opusNum;
    }
    
    public int getOpusNum() {
        return opusNum;
    }

    public int getRewardTopicNum() {
        return rewardTopicNum;
    }

    public void setRewardTopicNum(int rewardTopicNum) {
        this.rewardTopicNum = rewardTopicNum;
    }

    public int getAdoptedOpusNum() {
        return adoptedOpusNum;
    }

    public void setAdoptedOpusNum(int adoptedOpusNum) {
        this.adoptedOpusNum = adoptedOpusNum;
    }

    public int getLikeOpusNum() {
        return likeOpusNum;
    }

    public void setLikeOpusNum(int likeOpusNum) {
        this.likeOpusNum = likeOpusNum;
    }
}
