/*
 * Models one topic with its author, works, reward amount and timing. The remaining minutes are
 * stored as given and aged locally against pullTime, so the time-left and expiry checks shrink as
 * time passes. Several yes/no values are kept as 1/0 ints behind boolean accessors. getOpusInfo
 * picks one representative work by a fixed priority, and getName returns the title with edge
 * spaces and line breaks trimmed.
 */
package com.ixviria.star.data.bean;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class TopicInfo extends BaseInfo {
    
    /**
     * These are the codes meant for type; setType accepts any int.
     */
    public final static int TYPE_NORMAL = 1;
    public final static int TYPE_REWARD = 2;

    private int hasMore;
    // 是否已参与话题
    private int beenInvolvedTopic;
    // 话题类型
    private int type;
    // 话题广告图片
    private String bannerUrl;
    // 用户信息
    private UserInfo userBasicInfo;
    // 话题id
    private long id;
    // 编辑话题id
    private long ordinaryTopicId;
    // 话题标题
    private String name;
    // 话题描述
    private String description;
    // 话题规则
    private String rewardRule;
    // 作品数量
    private int opusNum;
    // 打赏金额
    private int reward;
    private int state;
    // 剩余时间(单位:分钟,小于等于0表示已经结束)
    private int remainingTime;
    // 话题开始时间
    private String publishTime;
    // 本地计算的时间点(主要用于计算打赏中话题的剩余时间)
    private long pullTime = System.currentTimeMillis();
    // 是否是活动话题，1表示是
    private int isActivity;
    // 详情页URL
    private String detailPageUrl;
    // 结果页URL
    private String resultPageUrl;
    private OpusInfo beenAdoptedOpusInfo;
    private OpusInfo mostHotOpusInfo;
    /**
     * Starts empty rather than null, and getOpusInfo relies on that when it calls size().
     * setOpusInfoList stores whatever list it is given.
     */
    private ArrayList<OpusInfo> opusInfoList = new ArrayList<OpusInfo>();
    private ArrayList<UserInfo> opusAuthorInfoList = new ArrayList<UserInfo>();
    private RewardPrize rewardPrize;

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setOrdinaryTopicId(long id) {
        this.ordinaryTopicId = id;
    }

    public long getOrdinaryTopicId() {
        return ordinaryTopicId;
    }
    
    public void setName(String str) {
        this.name = str;
    }

    public String getName() {
        // Trims leading and trailing spaces, carriage returns and line feeds on every read. The
        // stored name stays untouched, and null stays null.
        return StringUtil.cleanStartEndNoUserData(name);
    }

    
    public void setDescription(String str) {
        this.description = str;
    }

    public String getDescription() {
        return description;
    }

    public void setType(int type) {
        this.type = type;
    }
    
    public int getType() {
        return type;
    }
    
    public void setRewardRule(String rule) {
        this.rewardRule = rule;
    }

    public String getRewardRule() {
        return rewardRule;
    }   

    public void setOpusNum(int num) {
        this.opusNum = num;
    }   

    public int getOpusNum() {
        return opusNum;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userBasicInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userBasicInfo;
    }
    
    public void setReward(int reward) {
        this.reward = reward;
    }

    public int getReward() {
        return reward;
    }

    public void setRemainingTime(int time) {
        this.remainingTime = time;
    }

    public int getRemainingTime() {
        // Subtracts the whole minutes elapsed since pullTime (integer division) and floors the
        // result at 0. For example, remainingTime 30 read 10.5 minutes after pullTime gives 30 -
        // 10 = 20.
        long time = remainingTime - (System.currentTimeMillis() - pullTime) / 1000 / 60;
        return (int)(time >= 0 ? time : 0);
    }
    
    public long getRemainingMilliseconds() {
        long time = 0;
        // A negative stored value yields 0 without reading the clock. Zero or more is converted to
        // milliseconds and reduced by the elapsed milliseconds; for example, 2 minutes with 30,000
        // ms elapsed gives 90,000.
        if (remainingTime >= 0) {
            time = remainingTime * 60 * 1000L - (System.currentTimeMillis() - pullTime);
            if (time < 0) {
                time = 0;
            }
        }
        
        return time;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
    
    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }
    
    public String getPublishTime() {
        return publishTime;
    }

    public void setBeenAdoptedOpusInfo(OpusInfo opusInfo) {
        this.beenAdoptedOpusInfo = opusInfo;
    }
    
    public OpusInfo getBeenAdoptedOpusInfo() {
        return beenAdoptedOpusInfo;
    }

    public void setMostHotOpusInfo(OpusInfo opusInfo) {
        this.mostHotOpusInfo = opusInfo;
    }
    
    public OpusInfo getMostHotOpusInfo() {
        return mostHotOpusInfo;
    }
    
    
    public void setOpusInfoList(ArrayList<OpusInfo> opusInfos) {
        this.opusInfoList = opusInfos;
    }

    public ArrayList<OpusInfo> getOpusInfoList() {
        return opusInfoList;
    }
    
    public void setOpusAuthorInfoList(ArrayList<UserInfo> userInfos) {
        this.opusAuthorInfoList = userInfos;
    }

    public ArrayList<UserInfo> getOpusAuthorInfoList() {
        return opusAuthorInfoList;
    }
    
    /**
     * Like beenInvolvedTopic, this is stored as 1 or 0 and reads back true only for exactly 1.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore ? 1 : 0;
    }
    
    public boolean hasMore() {
        return hasMore == 1;
    }
    
    public void setBeenInvolvedTopic(boolean beenInvolvedTopic) {
        this.beenInvolvedTopic = beenInvolvedTopic ? 1 : 0;
    }
    
    public boolean beenInvolvedTopic() {
        return beenInvolvedTopic == 1;
    }
    
    public boolean isRewardTopicExpired() {
        // True when the stored minutes are zero or less, or when the time elapsed since pullTime
        // has reached them. For example, 5 minutes expires once 300,000 ms have passed.
        return remainingTime <= 0 || System.currentTimeMillis() - pullTime >= remainingTime * 60 * 1000;
    }

    public boolean isActivity() {
        // Only the value 1 counts. setIsActivity accepts any int, so getIsActivity may return
        // other values.
        return isActivity == 1;
    }

    public int getIsActivity() {
        return isActivity;
    }
    
    public void setIsActivity(int isActivity) {
        this.isActivity = isActivity;
    }   
    
    public String getDetailPageUrl() {
        return detailPageUrl;
    }

    public void setDetailPageUrl(String detailPageUrl) {
        this.detailPageUrl = detailPageUrl;
    } 

    public String getResultPageUrl() {
        return resultPageUrl;
    }

    public void setResultPageUrl(String resultPageUrl) {
        this.resultPageUrl = resultPageUrl;
    }    
    
    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public RewardPrize getRewardPrize() {
        return rewardPrize;
    }

    public void setRewardPrize(RewardPrize rewardPrize) {
        this.rewardPrize = rewardPrize;
    }
    
    /**
     * 获取优先递进返回 最佳作品 -> 最热作品 -> list[0]
     */
    public OpusInfo getOpusInfo() {
        OpusInfo opusInfo;
        if (beenAdoptedOpusInfo != null) {
            opusInfo = beenAdoptedOpusInfo;
        } else if (mostHotOpusInfo != null) {
            opusInfo = mostHotOpusInfo;
        } else if (opusInfoList.size() > 0) {
            opusInfo = opusInfoList.get(0);
        } else {
            // Reached only when both single works are null and the list is empty.
            opusInfo = null;
        }
        
        return opusInfo;
    }

}
