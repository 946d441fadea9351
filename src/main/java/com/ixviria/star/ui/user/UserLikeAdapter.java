/*
 * Adapter for the liked-works page that reads UserListViewLike.likes directly. Rows of view type
 * 0, per the inherited getItemViewType, become a blank spacer whose height follows the inherited
 * headerHeight so cards start below the profile header; any other position p shows likes[p - 1],
 * an empty-data row or a filler row.
 */
package com.ixviria.star.ui.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.ixviria.common.util.DisplayUtils;
import com.ixviria.star.R;
import com.ixviria.star.ui.carditem.TopicCardView;
import com.ixviria.star.ui.tablistview.TabBaseAdapter;

class UserLikeAdapter extends TabBaseAdapter {

	final UserListViewLike listView;
	public UserLikeAdapter(UserListViewLike listView, Context context) {
		super(context);
		this.listView = listView;
	}

	@Override
	public int getCount() {
		// Filler rows keep the list long enough to scroll: no likes give 5 rows, one like gives 3
		// (spacer, card, filler), and n likes from 2 up give n + 1.
		if (listView.likes.size() == 0) {
			return 5;
		} else if (listView.likes.size() == 1) {
			return 3;
		}
		return listView.likes.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// header
		if (getItemViewType(position) == 0) {
			// A new spacer starts at 100 dp; once headerHeight is known and differs, the height is
			// updated and a relayout requested.
			AbsListView.LayoutParams params;
			if (convertView == null) {
				convertView = new View(context);
				params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(100));
				convertView.setLayoutParams(params);
			} else {
				params = (AbsListView.LayoutParams) convertView.getLayoutParams();
			}

			if (headerHeight != 0 && headerHeight != params.height) {
				params.height = headerHeight;
				convertView.requestLayout();
			}
		} else {
			// The empty-data row appears only after the first response has set autoLoadEnabled;
			// before that, row 1 is a plain filler.
			if (listView.likes.size() == 0 && position == 1 && listView.autoLoadEnabled) {
				convertView = LayoutInflater.from(context).inflate(R.layout.empty_item_null_data, null);
			} else if (position - 1 >= listView.likes.size()) {
				convertView = LayoutInflater.from(context).inflate(R.layout.theme_empty_item, null);
			} else {

				CardViewHolder holder = new CardViewHolder(this);
				// A recycled view is reused only if it holds an item_layout card; filler and empty
				// rows are dropped and a card layout inflated.
				if (convertView == null || convertView.findViewById(R.id.item_layout) == null) {
					convertView = View.inflate(context, R.layout.item_topic_card_view, null);
					holder.cardView = (TopicCardView) convertView.findViewById(R.id.item_layout);
					convertView.setTag(holder);
				}

				if (convertView.getTag() == null || !(convertView.getTag() instanceof CardViewHolder)) {
					holder.cardView = (TopicCardView) convertView.findViewById(R.id.item_layout);
				}else{
					holder=(CardViewHolder) convertView.getTag();
				}
				
				// Rebinds only when the card shows a different OpusInfo object, compared by
				// reference.
				if(holder.cardView.opus != listView.likes.get(position - 1)){
					holder.cardView.bind(listView.likes.get(position - 1), listView.likes.get(position - 1).getTopicInfo());
				}
				
			}
		}

		return convertView;
	}

}
