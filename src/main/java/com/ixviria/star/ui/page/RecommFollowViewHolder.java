/*
 * Holds the views of one recommend-follow row, looked up once when the row is inflated and then
 * reached through the row's tag.
 */
package com.ixviria.star.ui.page;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixviria.common.component.AvatarImageView;

class RecommFollowViewHolder {
	final RecommFollowAdapter adapter;
	AvatarImageView avatar;
	TextView nameText;
	ImageView tagIcon;
	TextView signatureText;
	LinearLayout selectLayout;
	TextView selectButton;

	RecommFollowViewHolder(RecommFollowAdapter adapter) {
		this.adapter = adapter;
	}
}
