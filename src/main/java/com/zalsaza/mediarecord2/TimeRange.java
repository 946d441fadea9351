/*
 * Start and end time, in seconds, of one interval when a segmented overlay is shown.
 */
package com.zalsaza.mediarecord2;

class TimeRange {
    Double start;
    Double end;

    public TimeRange() {
    }
}
