/*
 * Row holder for HotAdapter, kept in each row view's tag so recycled rows reuse their
 * TopicCardView.
 */
package com.ixviria.star.ui.square;

import com.ixviria.star.ui.carditem.TopicCardView;

class HotViewHolder {
    final HotFragment fragment;
    TopicCardView cardView;

    HotViewHolder(HotFragment fragment) {
        this.fragment = fragment;
    }
}
