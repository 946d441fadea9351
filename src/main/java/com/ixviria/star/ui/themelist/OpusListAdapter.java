/*
 * Fills the reward-result list with one topic card per work. Rows are read straight from the
 * fragment's opusList, so a refresh only needs that list replaced and notifyDataSetChanged called.
 */
package com.ixviria.star.ui.themelist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixviria.star.R;
import com.ixviria.star.data.bean.OpusInfo;
import com.ixviria.star.ui.carditem.TopicCardView;
import com.ixviria.star.ui.tablistview.TabBaseAdapter;

class OpusListAdapter extends TabBaseAdapter {

    final RewardFailFragment fragment;

    public OpusListAdapter(RewardFailFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    /**
     * A row is reused only when it carries a holder tag; otherwise the card layout is inflated and
     * tagged. Every card is bound with the fragment's current topic, and its topic strip is
     * hidden.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        final OpusInfo opusInfo = fragment.opusList.get(position);
        OpusViewHolder holder = new OpusViewHolder(fragment);
        if(convertView == null || convertView.getTag() == null) {
            convertView = View.inflate(context, R.layout.item_topic_card_view, null);
            holder.card = (TopicCardView) convertView.findViewById(R.id.item_layout);
            convertView.setTag(holder);
        } else {
            holder = (OpusViewHolder) convertView.getTag();
        }

        holder.card.bind(opusInfo, fragment.topic);
        holder.card.hideTopicLayout();
        return convertView;
    }

    public int getCount() {
        return fragment.opusList.size();
    }

    public Object getItem(int position) {
        return fragment.opusList.get(position);
    }

    /**
     * Ids are just positions, so they change when the list changes.
     */
    public long getItemId(int position) {
        return position;
    }
}
