/*
 * Caches the TopicCardView of a row built by UserOpusAdapter.
 */
package com.ixviria.star.ui.user;

import com.ixviria.star.ui.carditem.TopicCardView;

class UserOpusViewHolder {
  TopicCardView cardView;
}
