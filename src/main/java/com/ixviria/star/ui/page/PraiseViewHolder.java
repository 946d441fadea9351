/*
 * Caches one praise row's avatar, name and time views so that a recycled row skips the
 * findViewById lookups.
 */
package com.ixviria.star.ui.page;

import android.widget.TextView;

import com.ixviria.common.component.AvatarImageView;

class PraiseViewHolder {
	final PraisePeopleListActivity activity;
	AvatarImageView avatar;
	TextView nameText;
	TextView timeText;

	PraiseViewHolder(PraisePeopleListActivity activity) {
		this.activity = activity;
	}

}
