/*
 * Holds a task's reward amount, its total reward amount, a token and a gained flag. The flag is
 * kept as an int, 1 for true and 0 for false, behind boolean accessors.
 */
package com.ixviria.star.data.bean;

@SuppressWarnings("serial")
public class TaskInfo extends BaseInfo {

    private int rewardRmb;
    private int totalRewardRmb;
    private int gainStatus;
    private String token;
    
    public void setGainStatus(boolean status) {
        this.gainStatus = status ? 1 : 0;
    }
    
    public boolean isGainStatus() {
        // Only exactly 1 reads as true; the setter writes only 0 or 1.
        return gainStatus == 1;
    }
    
    public void setRewardRmb(int rmb) {
        this.rewardRmb = rmb;
    }
    
    public int getRewardRmb() {
        return rewardRmb;
    }
    
    public void setToken(String token) {
        this.token = token;
    }
    
    public String getToken() {
        return token;
    }
    
    public void setTotalRewardRmb(int rmb) {
        this.totalRewardRmb = rmb;
    }
    
    public int getTotalRewardRmb() {
        return totalRewardRmb;
    }
}
