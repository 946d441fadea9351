/*
 * Renders a SearchHistoryLayout's keyword list, reading the layout's keywords and inflater fields
 * directly. Every position except the last becomes a history row that shows its keyword. The last
 * position becomes the clear-history row.
 */
package com.ixviria.star.ui.searchPerson;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixviria.star.R;

class HistoryAdapter extends BaseAdapter{
    
    final SearchHistoryLayout layout;

    HistoryAdapter(SearchHistoryLayout layout) {
        this.layout = layout;
    }
    @Override
    public int getCount() {
        return layout.keywords.size();
    }
    @Override
    public Object getItem(int position) {
        return layout.keywords.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	String key = layout.keywords.get(position);
    	// The final entry is the clear-history row, so its text is ignored and the dedicated
    	// layout is used. For example, with three keywords the list has four entries and position
    	// 3 gets this layout.
    	if (position == layout.keywords.size() - 1) {
        	convertView = layout.inflater.inflate(R.layout.item_key_history_clear, null);
        	return convertView;

		}
        convertView = layout.inflater.inflate(R.layout.item_search_history, null);
        TextView colle_title = (TextView) convertView.findViewById(R.id.name);
        colle_title.setText(key);
        return convertView;
    }
}
