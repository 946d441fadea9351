/*
 * List adapter for the hot tab that reads HotFragment.opusList on every call. After the fragment
 * replaces that list and calls notifyDataSetChanged, the rows follow the new list. Each row is a
 * TopicCardView bound to the opus and its topic.
 */
package com.ixviria.star.ui.square;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixviria.star.R;
import com.ixviria.star.data.bean.OpusInfo;
import com.ixviria.star.ui.carditem.TopicCardView;

class HotAdapter extends BaseAdapter {
    final HotFragment fragment;

    HotAdapter(HotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OpusInfo itemData = fragment.opusList.get(position);
        // A fresh holder is made on each call but kept only when a row is inflated; a recycled row
        // uses the holder stored in its tag.
        HotViewHolder hotHolder = new HotViewHolder(fragment);
        if (convertView == null) {
            convertView = View.inflate(fragment.getActivity(), R.layout.item_topic_card_view, null);
            hotHolder.cardView =
                    (TopicCardView) convertView.findViewById(R.id.item_layout);
            convertView.setTag(hotHolder);
        } else {
            hotHolder = (HotViewHolder) convertView.getTag();
        }
        hotHolder.cardView.bind(itemData, itemData.getTopicInfo());
        return convertView;
    }

    @Override
    public int getCount() {
        return fragment.opusList.size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.opusList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
