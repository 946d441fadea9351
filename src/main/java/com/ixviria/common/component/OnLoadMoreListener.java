package com.ixviria.common.component;

/**
 * Called when the list's footer asks for the next page; takes no arguments.
 */
public interface OnLoadMoreListener {

    public void onLoadMore();

}
