package com.ixviria.star.data.bean;

public class OpusInfoNewGroup extends OpusInfoGroup {

    /**
     * 本次返回的作品列表中最小的ID
     */
    private long minOpusId;

    /**
     * @param aMinMessageId
     *                The minOpusId to set.
     */
    public void setMinOpusId(long aMinMessageId) {
        // The parameter is named aMinMessageId but sets minOpusId, which reads 0 until set.
        minOpusId = aMinMessageId;
    }

    /**
     * @return Returns the minOpusId.
     */
    public long getMinOpusId() {
        return minOpusId;
    }

}
