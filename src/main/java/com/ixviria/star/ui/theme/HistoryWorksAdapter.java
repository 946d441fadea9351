/*
 * Turns the activity's works list into TopicCardView rows for a ListView. It reads the list from
 * the activity on every call, so replacing that field and then calling notifyDataSetChanged shows
 * the new data. Each recycled row carries its ViewHolder as a tag, so the card view is looked up
 * only when a row is inflated.
 */
package com.ixviria.star.ui.theme;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixviria.star.R;
import com.ixviria.star.data.bean.OpusInfo;
import com.ixviria.star.ui.carditem.TopicCardView;

class HistoryWorksAdapter extends BaseAdapter {
    ThemeHistoryWorksActivity activity;

    HistoryWorksAdapter(ThemeHistoryWorksActivity a) {
        this.activity = a;
    }

    @Override
    public int getCount() {
        return activity.works.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.works.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id does not stay with the same opus when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OpusInfo opus = activity.works.get(position);
        ViewHolder holder = new ViewHolder(activity);
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_topic_card_view, null);
            holder.cardView = (TopicCardView) convertView.findViewById(R.id.item_layout);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.cardView.bind(opus, activity.works.get(position).getTopicInfo());
        return convertView;
    }
}
