/*
 * Holds an award's type code and its count. TYPE_RMB is the only type code defined here, and
 * neither setter checks its value.
 */
package com.ixviria.star.data.bean;

@SuppressWarnings("serial")
public class TaskRewardInfo extends BaseInfo {

    public static final int TYPE_RMB = 1;
    
    private int awardType;
    private int awardNum;
    
    public void setAwardType(int type) {
        awardType = type;
    }
    
    public int getAwardType() {
        return awardType;
    }
    
    public void setAwardNum(int num) {
        awardNum = num;
    }
    
    public int getAwardNum() {
        return awardNum;
    }
    
}
