/*
 * Adapts RewardFailActivity's opus list to topic cards. Each row is a TopicCardView bound to one
 * opus and to the activity's single topic.
 */
package com.ixviria.star.ui.themelist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixviria.star.R;
import com.ixviria.star.ui.carditem.TopicCardView;

/**
 * Rows of RewardFailActivity: reads the activity's opusList and topic on every call, so the activity
 * swaps in a new list and just notifies.
 */
class RewardFailAdapter extends BaseAdapter {
    final RewardFailActivity activity;
    final Context context;

    RewardFailAdapter(RewardFailActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public int getCount() {
        // opusList must not be null whenever the list asks for rows, or this throws.
        return activity.opusList.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.opusList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is and rebound below, so every field the card shows must
        // be set again by bind or hideTopicLayout.
        if (convertView == null) {
            // Inflated with no parent, so the root element's layout_ attributes are not applied
            // against the list.
            convertView = View.inflate(context, R.layout.item_topic_card_view, null);
        }
        TopicCardView card = (TopicCardView) convertView.findViewById(R.id.item_layout);
        card.bind(activity.opusList.get(position), activity.topic);
        // Every row belongs to the same topic, so the per-card topic area is hidden.
        card.hideTopicLayout();
        return convertView;
    }
}
