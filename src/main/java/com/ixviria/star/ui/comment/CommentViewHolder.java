/*
 * Holds the child views of one comment row, so getView can fill a reused row without looking its
 * children up again.
 */
package com.ixviria.star.ui.comment;

import android.widget.ImageView;
import android.widget.TextView;

class CommentViewHolder {
	ImageView headIcon;
	TextView personName;
	TextView timeText;
	TextView content;
    TextView reply;
    TextView replyName;
    /**
     * The adapter that created this holder. It is set once in the constructor and never
     * reassigned.
     */
    final CommentAdapter adapter;

    CommentViewHolder(CommentAdapter adapter) {
        this.adapter = adapter;
	}
}
