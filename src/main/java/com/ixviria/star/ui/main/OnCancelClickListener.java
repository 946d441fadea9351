/*
 * Notified by AddMenu once a collapse's 600 ms delay ends.
 */
package com.ixviria.star.ui.main;

public interface OnCancelClickListener {
    void onCancel();
}
