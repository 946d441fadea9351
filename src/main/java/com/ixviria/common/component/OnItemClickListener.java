/*
 * Reports a clicked view together with its integer position to the receiver.
 */
package com.ixviria.common.component;

import android.view.View;

public interface OnItemClickListener {
    public void onItemClick(View view, int position);
}
