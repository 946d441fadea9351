/*
 * Holds the views of one topic row so bindItemView can reuse a recycled row without looking each
 * view up again.
 */
package com.ixviria.star.ui.theme;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixviria.common.component.AvatarImageView;

class ThemeViewHolder {
    LinearLayout awardInfoLayout;
    LinearLayout cellContainer;
    TextView awardText;
    ImageView giftIcon;
    AvatarImageView ownerHeadImage;
    TextView nameText;
    TextView timeText;
    View headView;

    ThemeViewHolder() {
    }
}
