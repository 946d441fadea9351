/*
 * Adapter for the reward result fragment's list that maps each position straight to the fragment's
 * opuses list. It reads that field live each time, so reassigning the fragment's list and calling
 * notifyDataSetChanged is enough to refresh. The list's top view is added as a ListView header, so
 * no header row is counted here.
 */
package com.ixviria.star.ui.themelist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixviria.star.R;
import com.ixviria.star.data.bean.OpusInfo;
import com.ixviria.star.ui.carditem.TopicCardView;
import com.ixviria.star.ui.tablistview.TabBaseAdapter;

class OpusListAdapter2 extends TabBaseAdapter {
    final RewardResultListFragment owner;

    public OpusListAdapter2(RewardResultListFragment backFragment, Context context) {
        super(context);
        this.owner = backFragment;
    }

    @Override
    public int getCount() {
        return this.owner.opuses.size();
    }

    @Override
    public Object getItem(int position) {
        return this.owner.opuses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OpusInfo opus = (OpusInfo) this.owner.opuses.get(position);
        OpusCardHolder holder = new OpusCardHolder(this.owner);
        // A recycled row is reused only when it carries a holder tag; otherwise the card layout is
        // inflated and tagged.
        if (convertView == null || convertView.getTag() == null) {
            convertView = View.inflate(this.context, R.layout.item_topic_card_view, null);
            holder.card = (TopicCardView) convertView.findViewById(R.id.item_layout);
            convertView.setTag(holder);
        } else {
            holder = (OpusCardHolder) convertView.getTag();
        }
        holder.card.bind(opus, this.owner.topic);
        holder.card.hideTopicLayout();
        return convertView;
    }
}
