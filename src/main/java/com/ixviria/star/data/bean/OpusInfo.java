package com.ixviria.star.data.bean;

import java.util.ArrayList;

/**
 * 用户作品
 */
public class OpusInfo extends BaseInfo {

    /**
     * 视频类型
     */
    public static final int TYPE_VIDEO = 1;

    /**
     * 作品ID
     */
    private long id;

    /**
     * 作品类型：1-视频
     */
    private int type;

    /** 
     * 视频地址
     */
    private String vedioUrl;

    /**
     * 标题
     */
    private String title;

    /**
     * 缩略图
     */
    private String thumbnailUrl;

    /**
     * 用户信息
     */
    private UserInfo userBasicInfo;

    /**
     * 发布时间
     */
    private String publishTime;

    /**
     * 点赞数
     */
    private int praiseNum;

    /**
     * 被打赏用户个数，即土豪数
     */
    private int tipUserNum;

    /**
     * 被评论数
     */
    private int commentNum;

    /**
     * 被查看数
     */
    private int viewNum;

    /**
     * 当前用户是否已关注：1-已关注，0-未关注
     */
    private int beenFollowed;

    /**
     * 当前用户是否已点赞：1-已点赞，0-未点赞
     */
    private int beenPraised;

    /**
     * 是否已被采纳：1-已采纳，0-未采纳
     */
    private int beenAdopted;

    /**
     * 发布打赏作品收取的RMB数
     */
    private int rewardRmb;

    /**
     * 当前用户是否可以采纳：1-可以，0-不可以
     */
    private int canBeenAdopted;

    /**
     * 所在话题排名
     */
    private int ranking;

    /**
     * 所属话题信息
     */
    private TopicInfo topicInfo;
    /** 
     * 发布类型：1-原创，2-转发
     */
    public static final int PUBLISH_TYPE_ORIGINAL = 1;
    /**
     * Codes for publishType. With PUBLISH_TYPE_FORWARD, forwardUserBasicInfo holds the forwarding
     * user's details.
     */
    public static final int PUBLISH_TYPE_FORWARD = 2;
    /**
     * Reads 0 until set, which matches neither PUBLISH_TYPE constant.
     */
    private int publishType;

    /** 
     * 转发的用户信息
     */
    private UserInfo forwardUserBasicInfo;

    /**
     * 点赞的用户列表
     */
    private ArrayList<PraiseInfo> praiseInfoList = new ArrayList<PraiseInfo>();

    /**
     * 打赏用户列表
     */
    private ArrayList<RewardInfo> tipInfoList = new ArrayList<RewardInfo>();

    /**
     * 评论用户列表
     */
    private ArrayList<CommentInfo> commentInfoList = new ArrayList<CommentInfo>();

    /**
     * Null until set; unlike the three lists, it has no default value.
     */
    private RewardPrize rewardPrize;

    /**
     * @param aId The id to set.
     */
    public void setId(long aId) {
        id = aId;
    }

    /**
     * @return Returns the id.
     */
    public long getId() {
        return id;
    }

    /**
     * @param aType The type to set.
     */
    public void setType(int aType) {
        // TYPE_VIDEO (1) is the only type defined here; nothing checks the stored value against
        // it.
        type = aType;
    }

    /**
     * @return Returns the type.
     */
    public int getType() {
        return type;
    }

    /**
     * @param aTitle The title to set.
     */
    public void setTitle(String aTitle) {
        title = aTitle;
    }

    /**
     * @return Returns the title.
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param aUrl The url to set.
     */
    public void setVedioUrl(String aUrl) {
        vedioUrl = aUrl;
    }

    /**
     * @return Returns the vedioUrl.
     */
    public String getVedioUrl() {
        return vedioUrl;
    }

    /**
     * @param aThumbnailUrl The thumbnailUrl to set.
     */
    public void setThumbnailUrl(String aThumbnailUrl) {
        thumbnailUrl = aThumbnailUrl;
    }

    /**
     * @return Returns the thumbnailUrl.
     */
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    /**
     * @param aUserInfo The userBasicInfo to set.
     */
    public void setUserInfo(UserInfo aUserInfo) {
        // The field is userBasicInfo, but the accessors use UserInfo. Likewise
        // forwardUserBasicInfo uses ForwardUserInfo and praiseInfoList uses PraiseUserInfoList, so
        // search by both names when renaming.
        userBasicInfo = aUserInfo;
    }

    /**
     * @return Returns the userBasicInfo.
     */
    public UserInfo getUserInfo() {
        return userBasicInfo;
    }

    /**
     * @param aPublishTime The publishTime to set.
     */
    public void setPublishTime(String aPublishTime) {
        publishTime = aPublishTime;
    }

    /**
     * @return Returns the publishTime.
     */
    public String getPublishTime() {
        return publishTime;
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
     * @param aTipUserNum The tipUserNum to set.
     */
    public void setTipUserNum(int aTipUserNum) {
        tipUserNum = aTipUserNum;
    }

    /**
     * @return Returns the tipUserNum.
     */
    public int getTipUserNum() {
        return tipUserNum;
    }

    /**
     * @param aCommentNum The commentNum to set.
     */
    public void setCommentNum(int aCommentNum) {
        commentNum = aCommentNum;
    }

    /**
     * @return Returns the commentNum.
     */
    public int getCommentNum() {
        return commentNum;
    }

    /**
     * @param aViewNum The viewNum to set.
     */
    public void setViewNum(int aViewNum) {
        // Counts are plain ints and read 0 until set; nothing here keeps them consistent with the
        // sizes of the lists.
        viewNum = aViewNum;
    }

    /**
     * @return Returns the viewNum.
     */
    public int getViewNum() {
        return viewNum;
    }

    /**
     * @param aBeenFollowed The beenFollowed to set.
     */
    public void setBeenFollowed(boolean aBeenFollowed) {
        // The four flags are kept as 1/0 ints, the encoding the field comments describe. Their
        // getters return true only for exactly 1.
        beenFollowed = aBeenFollowed ? 1 : 0;
    }

    /**
     * @return Returns the beenFollowed.
     */
    public boolean beenFollowed() {
        // A stored 1 gives true; 0, or any other value such as 2, gives false.
        return 1 == beenFollowed ? true : false;
    }

    /**
     * @param aBeenPraised The beenPraised to set.
     */
    public void setBeenPraised(boolean aBeenPraised) {
        beenPraised = aBeenPraised ? 1 : 0;
    }

    /**
     * @return Returns the beenPraised.
     */
    public boolean beenPraised() {
        return 1 == beenPraised ? true : false;
    }

    /**
     * @param aBeenAdopted The beenAdopted to set.
     */
    public void setBeenAdopted(boolean aBeenAdopted) {
        beenAdopted = aBeenAdopted ? 1 : 0;
    }

    /**
     * @return Returns the beenAdopted.
     */
    public boolean beenAdopted() {
        return 1 == beenAdopted ? true : false;
    }

    /**
     * @param aRewardRmb The rewardRmb to set.
     */
    public void setRewardRmb(int aRewardRmb) {
        rewardRmb = aRewardRmb;
    }

    /**
     * @return Returns the rewardRmb.
     */
    public int getRewardRmb() {
        return rewardRmb;
    }

    /**
     * @param aCanBeenAdopted The canBeenAdopted to set.
     */
    public void setCanBeenAdopted(boolean aCanBeenAdopted) {
        canBeenAdopted = aCanBeenAdopted ? 1 : 0;
    }

    /**
     * @return Returns the canBeenAdopted.
     */
    public boolean canBeenAdopted() {
        return 1 == canBeenAdopted ? true : false;
    }

    /**
     * @param aRanking The ranking to set.
     */
    public void setRanking(int aRanking) {
        ranking = aRanking;
    }

    /**
     * @return Returns the ranking.
     */
    public int getRanking() {
        return ranking;
    }

    /**
     * @param aTopicInfo The topicInfo to set.
     */
    public void setTopicInfo(TopicInfo aTopicInfo) {
        topicInfo = aTopicInfo;
    }

    /**
     * @return Returns the topicInfo.
     */
    public TopicInfo getTopicInfo() {
        return topicInfo;
    }

    /**
     * @param aPublishType The publishType to set.
     */
    public void setPublishType(int aPublishType) {
        publishType = aPublishType;
    }

    /**
     * @return Returns the publishType.
     */
    public int getPublishType() {
        return publishType;
    }

    /**
     * @param aForwardUserInfo The forwardUserBasicInfo to set.
     */
    public void setForwardUserInfo(UserInfo aForwardUserInfo) {
        forwardUserBasicInfo = aForwardUserInfo;
    }

    /**
     * @return Returns the forwardUserBasicInfo.
     */
    public UserInfo getForwardUserInfo() {
        return forwardUserBasicInfo;
    }

    /**
     * @param aPraiseInfoList The praiseInfoList to set.
     */
    public void setPraiseUserInfoList(ArrayList<PraiseInfo> aPraiseInfoList) {
        // The praise, tip and comment lists start as empty ArrayLists, so their getters return
        // non-null by default. These setters accept null and replace that default.
        praiseInfoList = aPraiseInfoList;
    }

    /**
     * @return Returns the praiseInfoList.
     */
    public ArrayList<PraiseInfo> getPraiseUserInfoList() {
        // Returns the stored list itself, so changes the caller makes show up in this object.
        return praiseInfoList;
    }

    /**
     * @param aTipInfoList The tipInfoList to set.
     */
    public void setTipInfoList(ArrayList<RewardInfo> aTipInfoList) {
        tipInfoList = aTipInfoList;
    }

    /**
     * @return Returns the tipInfoList.
     */
    public ArrayList<RewardInfo> getTipInfoList() {
        return tipInfoList;
    }

    /**
     * @param aCommentInfoList The commentInfoList to set.
     */
    public void setCommentInfoList(ArrayList<CommentInfo> aCommentInfoList) {
        commentInfoList = aCommentInfoList;
    }

    /**
     * @return Returns the commentInfoList.
     */
    public ArrayList<CommentInfo> getCommentInfoList() {
        return commentInfoList;
    }

    public RewardPrize getRewardPrize() {
        return rewardPrize;
    }

    public void setRewardPrize(RewardPrize aRewardPrize) {
        rewardPrize = aRewardPrize;
    }

}
