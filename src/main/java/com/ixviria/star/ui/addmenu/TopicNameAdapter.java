/*
 * List adapter that shows the name of each TopicInfo in SendOpusActivity's topicList, read live on
 * every call.
 */
package com.ixviria.star.ui.addmenu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixviria.star.R;
import com.ixviria.star.data.bean.TopicInfo;

class TopicNameAdapter extends BaseAdapter {
	final SendOpusActivity activity;

	TopicNameAdapter(SendOpusActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.topicList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.topicList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent; the layout's root must be a TextView, since the row is
			// cast and reused as the label.
			convertView = activity.getLayoutInflater().inflate(
					R.layout.activity_send_opus_inputtip_item, null);
		}
		TopicInfo listDialogItem = (TopicInfo) getItem(position);
		TextView name = (TextView) convertView;
		name.setText(listDialogItem.getName());
		return convertView;
	}

}
