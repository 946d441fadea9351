/*
 * A plain LinearLayout that RewardFailFragment inflates from theme_list_title_fail_item and adds
 * as the second list header; it adds no behaviour of its own.
 */
package com.ixviria.star.ui.themelist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ThemeListTopViewFail extends LinearLayout {

    public ThemeListTopViewFail(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemeListTopViewFail(Context context) {
        super(context);
    }
}
