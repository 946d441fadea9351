/*
 * Per-view holder keeping the banner image and the position last bound to it.
 */
package com.ixviria.star.ui.addmenu;

import android.widget.ImageView;

class BannerViewHolder {
	final BannerAdapter adapter;
	ImageView imageView;
	int position;
	
	BannerViewHolder(BannerAdapter adapter) {
		this.adapter = adapter;
	}
}
