/*
 * Holds the three text views of one spending record row, kept in that row's tag.
 */
package com.ixviria.star.ui.wallet;

import android.widget.TextView;

class SpendRecordHolder {

    final SpendRecordActivity activity;
    TextView timeText;
    TextView typeText;
    TextView amountText;

    SpendRecordHolder(SpendRecordActivity activity) {
        this.activity = activity;
    }
}
