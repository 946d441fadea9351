package com.ixviria.star.data.bean;

public class MessageOpusTipInfo extends MessageOpusInfo {

    /**
     * A whole-number int amount; it reads 0 until set.
     */
    private int rmb;

    /**
     * @param aRmb The rmb to set.
     */
    public void setRmb(int aRmb) {
        rmb = aRmb;
    }

    /**
     * @return Returns the rmb.
     */
    public int getRmb() {
        return rmb;
    }

}
