/*
 * Holds the card view cached in a reward row's view tag.
 */
package com.ixviria.star.ui.user;

import com.ixviria.star.ui.carditem.TopicCardView;

class OpusViewHolder {
  TopicCardView cardView;
}
