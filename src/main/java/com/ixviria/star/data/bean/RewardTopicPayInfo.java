/*
 * Adds a topic id and state to the PayInfo fields; both stay 0 when missing from the JSON.
 */
package com.ixviria.star.data.bean;

/**
 * 悬赏话题支付信息: the new topic's id and its state (1: the order must still be paid).
 */
@SuppressWarnings("serial")
public class RewardTopicPayInfo extends PayInfo {

    private long id;

    private int state;

    public long getId() {
        return id;
    }

    public int getState() {
        return state;
    }
}
