/*
 * Describes one overlay's file, position, z-order, type and time window for FilterCommandBuilder;
 * subclasses add motion, music volume or time segments.
 */
package com.zalsaza.mediarecord2;

class OverlayItem {
    int zOrder;
    String path;
    int x;
    int y;
    double startTime;
    double endTime;
    int type;

    public OverlayItem() {
    }

    @Override
    public boolean equals(Object obj) {
        OverlayItem item = (OverlayItem) obj;
        // Compares every field. path is compared by value, and a null path equals only another
        // null.
        return (item.zOrder == this.zOrder &&
                item.x == this.x &&
                item.y == this.y &&
                item.startTime == this.startTime &&
                item.endTime == this.endTime &&
                item.type == this.type &&
                (item.path == null ? this.path == null : (this.path == null ? false : item.path.equals(this.path))));
    }
}
