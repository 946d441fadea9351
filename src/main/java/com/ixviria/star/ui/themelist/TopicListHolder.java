/*
 * Per-row cache for TopicListAdapter, holding the row's topic card view.
 */
package com.ixviria.star.ui.themelist;

import com.ixviria.star.ui.carditem.TopicCardView;

class TopicListHolder {
    TopicCardView card;
    final TopicListAdapter owner;

    TopicListHolder(TopicListAdapter topicListAdapter) {
        this.owner = topicListAdapter;
    }
}
