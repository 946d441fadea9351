package com.ixviria.common.component;

/**
 * Separate type that reuses the method name onRefresh from OnRefreshListener.
 */
public interface OnLoadMoreListener {

    public void onRefresh();

}
