/*
 * Callback with no arguments, invoked to signal that an operation finished.
 */
package com.ixviria.common.component;

public interface OnCompleteListener {
  public void onComplete();
}
