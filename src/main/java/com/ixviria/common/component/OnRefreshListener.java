/*
 * Callback with no arguments that asks the receiver to refresh content.
 */
package com.ixviria.common.component;

public interface OnRefreshListener {

    public void onRefresh();

}
