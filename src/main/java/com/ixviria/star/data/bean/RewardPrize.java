/*
 * A JSON bean holding one prize's icon, null when absent.
 */
package com.ixviria.star.data.bean;

/**
 * 悬赏奖品
 */
@SuppressWarnings("serial")
public class RewardPrize extends BaseInfo {

    private String icon;

    public String getIcon() {
        return icon;
    }
}
