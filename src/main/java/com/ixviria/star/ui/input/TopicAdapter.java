/*
 * Feeds topic strings to a ListView, one text row per topic, from a private copy of the given
 * list; the item id is just the position.
 */
package com.ixviria.star.ui.input;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixviria.star.R;

import java.util.ArrayList;
import java.util.List;

public class TopicAdapter extends BaseAdapter {

    private List<String> topics;
    private LayoutInflater inflater;
    final TopicInputView owner;

    public TopicAdapter(TopicInputView owner, List<String> data) {
    	super();
    	this.owner = owner;
        // Copying into a new list means later additions to or removals from the caller's list
        // don't change the rows.
        topics = new ArrayList<String>();
        topics.addAll(data);
        inflater = LayoutInflater.from(owner.getContext());
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view;
        // Recycled rows are reused; a new row is inflated with no parent, so its root layout
        // parameters are not taken from the list.
        if (convertView == null) {
            view = inflater.inflate(R.layout.topic_list_item_layout, null);
        } else {
            view = convertView;
        }
        TextView topicText = (TextView) view.findViewById(R.id.topic_text);
        topicText.setText(topics.get(position));
        return view;
    }
}
