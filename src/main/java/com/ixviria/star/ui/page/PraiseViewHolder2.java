/*
 * Holds one reward row's avatar, name and time views, plus the owning activity, so the row's views
 * can be reused through the view tag.
 */
package com.ixviria.star.ui.page;

import android.widget.TextView;

import com.ixviria.common.component.AvatarImageView;

class PraiseViewHolder2 {
    final RewardPeopleListActivity activity;


    PraiseViewHolder2(RewardPeopleListActivity activity) {
        this.activity = activity;

    }

    AvatarImageView avatarView;
    TextView nameView;
    TextView timeView; //TODO: need change to price.
}
