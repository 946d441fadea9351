/*
 * Callback for a group view reporting which child view was selected.
 */
package com.ixviria.star.videorecord.record.videoedit.ui;

import android.view.View;
import android.view.ViewGroup;

public interface OnSelectedListener {
    void onSelected(ViewGroup parent, View item);
}
