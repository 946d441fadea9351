package com.ixviria.star.ui.themelist;

import android.widget.LinearLayout;

/**
 * Holds the two-cell row built by AllTopicAdapter, so a recycled view can be rebound without
 * rebuilding its children.
 */
class TopicRowHolder {
	LinearLayout row;
}
