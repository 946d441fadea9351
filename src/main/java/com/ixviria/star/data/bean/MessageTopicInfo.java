package com.ixviria.star.data.bean;

/**
 * Extends MessageBaseInfo directly, not MessageOpusInfo, so it has no user field and opusInfo here
 * is its own field.
 */
public class MessageTopicInfo extends MessageBaseInfo {

    private TopicInfo topicInfo;

    private OpusInfo opusInfo;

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
}
