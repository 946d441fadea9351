/*
 * Paging state shared by list responses: the offset where the page starts, and whether more data
 * follows. Subclasses add the list itself.
 */
package com.ixviria.star.data.bean;

public class BaseInfoGroup extends BaseInfo {
    private int startIndex; // 偏移索引
    private int hasMore;    // 是否有更多数据， 0：没有更多数据，1：有更多数据

    public void setStartIndex(int index) {
        this.startIndex = index;
    }

    public int getStartIndex() {
        return this.startIndex;
    }

    /**
     * Stored as 1 or 0. hasMore() reads only 1 as true.
     */
    public void setHasMore(boolean more) {
        this.hasMore = more ? 1 : 0;
    }

    public boolean hasMore() {
        return this.hasMore == 1;
    }
}
