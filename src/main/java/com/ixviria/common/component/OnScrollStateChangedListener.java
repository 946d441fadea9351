package com.ixviria.common.component;

/**
 * Notified when a list moves between idle, touch scroll and fling.
 */
public interface OnScrollStateChangedListener {
  /**
   * Callback method to be invoked when the scroll state changes.
   *
   * @param scrollState The current scroll state.
   */
  public void onScrollStateChanged(ScrollState scrollState);
}
