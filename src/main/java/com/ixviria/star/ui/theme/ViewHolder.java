/*
 * Holds the TopicCardView found once per inflated row; HistoryWorksAdapter stores it as that row's
 * tag.
 */
package com.ixviria.star.ui.theme;

import com.ixviria.star.ui.carditem.TopicCardView;

class ViewHolder {
    ThemeHistoryWorksActivity activity;

    TopicCardView cardView;

    ViewHolder(ThemeHistoryWorksActivity a) {
        this.activity = a;
    }
}
