/*
 * Holds one recommend-person row's views, found once when the row is inflated and then reached
 * through the row's tag.
 */
package com.ixviria.star.ui.page;

import android.widget.ImageView;
import android.widget.TextView;

import com.ixviria.common.component.AvatarImageView;

class RecommendPersonViewHolder {
	final RecommendPersonAdapter adapter;
	AvatarImageView avatar;
	TextView nameText;
	ImageView tagIcon;
	TextView signatureText;
	TextView followButton;

	RecommendPersonViewHolder(RecommendPersonAdapter adapter) {
		this.adapter = adapter;
	}
}
