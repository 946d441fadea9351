/*
 * Extends AccountInfo with one existed flag, stored as 1 or 0 and read back as true only when it
 * is 1.
 */
package com.ixviria.star.data.bean;

public class AccountInfo2 extends AccountInfo {
    private int hasExisted;

    public void setHasExisted(boolean existed) {
        this.hasExisted = existed ? 1 : 0;
    }

    public boolean hasExisted() {
        return this.hasExisted == 1;
    }
}
