package com.ixviria.star.data.bean;

/**
 * 人民币消费记录
 */
public class RMBChangeRecordInfo {

    /**
     * Unlike the other beans in this package, this class does not extend BaseInfo, so it has none
     * of BaseInfo's members.
     */
    private long id;

    private int changeType;

    private int serviceType;

    private String serviceName;

    /**
     * changeNum is an int. changeType is a separate code, and nothing in this class ties its value
     * to the sign of changeNum.
     */
    private int changeNum;

    private String changeReson;

    /**
     * Kept as the raw string; nothing in this class parses it.
     */
    private String changeTime;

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
     * @param aChangeType The changeType to set.
     */
    public void setChangeType(int aChangeType) {
        changeType = aChangeType;
    }

    /**
     * @return Returns the changeType.
     */
    public int getChangeType() {
        return changeType;
    }

    /**
     * @param aServiceType The serviceType to set.
     */
    public void setServiceType(int aServiceType) {
        serviceType = aServiceType;
    }

    /**
     * @return Returns the serviceType.
     */
    public int getServiceType() {
        return serviceType;
    }

    /**
     * @param aServiceName The serviceName to set.
     */
    public void setServiceName(String aServiceName) {
        serviceName = aServiceName;
    }

    /**
     * @return Returns the serviceName.
     */
    public String getServiceName() {
        return serviceName;
    }

    /**
     * @param aChangeNum The changeNum to set.
     */
    public void setChangeNum(int aChangeNum) {
        changeNum = aChangeNum;
    }

    /**
     * @return Returns the changeNum.
     */
    public int getChangeNum() {
        return changeNum;
    }

    public void setChangeReson(String aChangeReson) {
        changeReson = aChangeReson;
    }

    public String getChangeReson() {
        return changeReson;
    }

    /**
     * @param aChangeTime The changeTime to set.
     */
    public void setChangeTime(String aChangeTime) {
        changeTime = aChangeTime;
    }

    /**
     * @return Returns the changeTime.
     */
    public String getChangeTime() {
        return changeTime;
    }
}
