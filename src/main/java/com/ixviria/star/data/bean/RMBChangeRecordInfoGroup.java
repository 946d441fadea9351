package com.ixviria.star.data.bean;

import java.util.ArrayList;

/**
 * 人民币消费记录列表
 */
public class RMBChangeRecordInfoGroup extends BaseInfo {

    /**
     * Reads 0 until set.
     */
    private long minId;

    /**
     * Stored as 1/0. hasMore() is true only for 1, so a group where hasMore was never set reads
     * false.
     */
    private int hasMore;

    private ArrayList<RMBChangeRecordInfo> rmbChangeRecordList;

    /**
     * @param aMinId The minId to set.
     */
    public void setMinId(long aMinId) {
        minId = aMinId;
    }

    /**
     * @return Returns the minId.
     */
    public long getMinId() {
        return minId;
    }

    /**
     * @param aHasMore The hasMore to set.
     */
    public void setHasMore(boolean aHasMore) {
        hasMore = aHasMore ? 1 : 0;
    }

    /**
     * @return Returns the hasMore.
     */
    public boolean hasMore() {
        return 1 == hasMore ? true : false;
    }

    /**
     * @param aRmbChangeRecordList The rmbChangeRecordList to set.
     */
    public void setRmbChangeRecordList(ArrayList<RMBChangeRecordInfo> aRmbChangeRecordList) {
        rmbChangeRecordList = aRmbChangeRecordList;
    }

    /**
     * @return Returns the rmbChangeRecordList.
     */
    public ArrayList<RMBChangeRecordInfo> getRmbChangeRecordList() {
        return rmbChangeRecordList;
    }
}
