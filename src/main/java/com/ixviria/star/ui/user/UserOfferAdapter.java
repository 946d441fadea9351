/*
 * Adapter for the offered-rewards page. Row counts and getItem use the inherited topics list set
 * by UserOfferListView.setTopics, while getView checks listView.offers to choose empty-data and
 * filler rows and draws real rows with the inherited bindItemView.
 */
package com.ixviria.star.ui.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.ixviria.common.util.DisplayUtils;
import com.ixviria.star.R;
import com.ixviria.star.ui.theme.ThemeTopicAdapter;

class UserOfferAdapter extends ThemeTopicAdapter {
	final UserOfferListView listView;

	public UserOfferAdapter(UserOfferListView listView, Context context) {
		super(context);
		this.listView = listView;
	}

	@Override
	public int getCount() {
		// No topics give 5 rows, one or two give 4 (one topic leaves two fillers, two leave one),
		// and n from 3 up give n + 1.
		if (topics.size() == 0) {
			return 5;
		} else if (topics.size() < 3) {
			return 4;
		}
		return topics.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Indexes topics by the raw position, and past the end returns the position itself boxed
		// as an Integer.
		return topics.size() > position ? topics.get(position) : position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// header
		if (getItemViewType(position) == 0) {
			AbsListView.LayoutParams params;
			if (convertView == null) {
				convertView = new View(listView.getContext());
				// A new spacer starts at 432 dp and takes headerHeight once that is known and
				// different.
				params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
						DisplayUtils.dpToPx(432));
				convertView.setLayoutParams(params);
			} else {
				params = (AbsListView.LayoutParams) convertView.getLayoutParams();
			}
			
			if (headerHeight != 0 && headerHeight != params.height) {
				params.height = headerHeight;
				convertView.requestLayout();
			}
			
		} else {
			// The empty-data row replaces row 1 only after the first response has set
			// autoLoadEnabled.
			if (listView.offers.size() == 0 && position == 1 && listView.autoLoadEnabled) {
				convertView = LayoutInflater.from(listView.getContext()).inflate(R.layout.empty_item_null_data, null);
			}else if (position - 1 >= listView.offers.size()) {
				convertView = LayoutInflater.from(listView.getContext()).inflate(R.layout.theme_empty_item, null);
			} else {
				convertView = bindItemView(convertView, position - 1);
			}
		}

		return convertView;
	}
}
