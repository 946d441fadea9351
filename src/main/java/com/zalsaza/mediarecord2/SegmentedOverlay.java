/*
 * Overlay shown only during the time ranges in segments, which are combined into one enable
 * expression.
 */
package com.zalsaza.mediarecord2;

import java.util.ArrayList;

class SegmentedOverlay extends OverlayItem {
    ArrayList<TimeRange> segments;

    public SegmentedOverlay() {
    }
}
