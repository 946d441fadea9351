/*
 * Keeps the card view found in an inflated row, along with its fragment.
 */
package com.ixviria.star.ui.themelist;

import com.ixviria.star.ui.carditem.TopicCardView;

class OpusViewHolder {
    final RewardFailFragment fragment;

    TopicCardView card;

    OpusViewHolder(RewardFailFragment fragment) {
        this.fragment = fragment;
    }
}
