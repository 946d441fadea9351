/*
 * Holds the topic card of one liked-work row, stored as that row view's tag.
 */
package com.ixviria.star.ui.user;

import com.ixviria.star.ui.carditem.TopicCardView;

class CardViewHolder {
	final UserLikeAdapter adapter;

	public CardViewHolder(UserLikeAdapter adapter) {
		this.adapter = adapter;
	}

	TopicCardView cardView;
}
