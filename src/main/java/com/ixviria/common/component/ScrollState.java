/*
 * Three scroll phases: idle, touch-driven scrolling and flinging.
 */
package com.ixviria.common.component;

public enum ScrollState {
  SCROLL_STATE_IDLE, SCROLL_STATE_TOUCH_SCROLL, SCROLL_STATE_FLING
}
