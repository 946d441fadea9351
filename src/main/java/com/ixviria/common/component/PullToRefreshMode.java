/*
 * Pull directions as bit values; BOTH's 0x3 combines the start 0x1 and end 0x2 bits, and BOTH is
 * the default.
 */
package com.ixviria.common.component;

public enum PullToRefreshMode {

    DISABLED(0x0),

    PULL_FROM_START(0x1),

    PULL_FROM_END(0x2),

    BOTH(0x3);

    private int value;


    PullToRefreshMode(int value) {
        this.value = value;
    }

    static PullToRefreshMode getDefault() {
        return BOTH;
    }
}
