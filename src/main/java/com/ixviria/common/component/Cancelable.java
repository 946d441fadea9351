/*
 * Single callback through which a component signals it was cancelled.
 */
package com.ixviria.common.component;

public interface Cancelable {
  public void onCancel();
}
