/*
 * Per-row cache for OpusListAdapter2, holding the card view found once when the row is inflated.
 */
package com.ixviria.star.ui.themelist;

import com.ixviria.star.ui.carditem.TopicCardView;

class OpusCardHolder {
    TopicCardView card;
    final RewardResultListFragment owner;

    OpusCardHolder(RewardResultListFragment rewardResultListFragment) {
        this.owner = rewardResultListFragment;
    }
}
