package com.ixviria.star.ui.message;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder
{
	final MessageAdapter adapter;
	
	TextView nameView;
	
	ImageView avatarView;
	
	ImageView imageView;
	
	TextView messageView;
	
	TextView dateView;

	ViewHolder(MessageAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
