/*
 * Adapts the owning list view's opuses into a two-column grid. The first row is a spacer sized to
 * headerHeight, each later row shows two opuses side by side, and placeholder rows pad out short
 * lists. Every call reads the list view's opuses, topic and autoLoadEnabled directly, so the list
 * view must call notifyDataSetChanged after it replaces opuses.
 */
package com.ixviria.star.ui.themelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.ixviria.common.util.DisplayUtils;
import com.ixviria.star.R;
import com.ixviria.star.ui.theme.ThemeOpusItem;
import com.ixviria.star.ui.tablistview.TabBaseAdapter;

/**
 * @description 全部动态适配器
 **/
class AllTopicAdapter extends TabBaseAdapter {
	/**
	 * The owning list view; the adapter keeps no copy of its data.
	 */
	final AllTopicListView THIS;

	public AllTopicAdapter(AllTopicListView topicListView, Context context) {
		super(context);
		
		this.THIS = topicListView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View ret = null;
		
		if (getItemViewType(position) == 0) {
			ret = convertView;
			// 加入一个偏移,即header图像的高度。
			if (ret == null) {
				ret = new View(this.context);
				AbsListView.LayoutParams layout = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
				ret.setLayoutParams(layout);
			}

			AbsListView.LayoutParams layout = (AbsListView.LayoutParams) ret.getLayoutParams();
			// The height changes only when headerHeight is set and differs, and requestLayout
			// makes a recycled spacer take the new height.
			if (headerHeight != 0 && headerHeight != layout.height) {
				layout.height = headerHeight;
				ret.requestLayout();
			}
		} else {
			// With no opuses, row 1 shows the no-data view only after a response has set
			// autoLoadEnabled; before that, it falls through to the filler branch.
			if (THIS.opuses.size() == 0 && position == 1 && THIS.autoLoadEnabled) {
				ret = LayoutInflater.from(THIS.getContext()).inflate(R.layout.empty_item_null_data, null);
			} else if((THIS.opuses.size()/2 + THIS.opuses.size()%2)< position ){
				ret = LayoutInflater.from(THIS.getContext()).inflate(R.layout.theme_empty_item, null);
			} else {
				TopicRowHolder holder = null;
				// Only rows built here carry a tag, so spacer and filler views are never reused as
				// grid rows.
				if (convertView != null && convertView.getTag() != null) {
					holder = (TopicRowHolder) convertView.getTag();
				} else {
					holder = new TopicRowHolder();

					holder.row = new LinearLayout(this.context);

					int margin = DisplayUtils.dpToPx(3.0F);
					// Three 3dp gaps share the screen width. If dpToPx(3) gave 9px, a 1080px
					// screen would give (1080-27)/2 = 526px per cell.
					int itemWidth = (DisplayUtils.screenWidth - margin * 3) / 2;

					LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
					for (int i = 0; i < 2; ++i) {
						ThemeOpusItem opusItem = (ThemeOpusItem) LayoutInflater.from(this.context).inflate(R.layout.theme_item_opus, null);

						int layoutHeight = (DisplayUtils.screenWidth - DisplayUtils.dpToPx(7.0F)) / 2;
						ViewGroup.LayoutParams layout1 = opusItem.findViewById(R.id.imgLayout).getLayoutParams();
						layout1.height = layoutHeight;

						layout.weight = 1; // 平分。
						layout.topMargin = DisplayUtils.dpToPx(7.0F);
						layout.leftMargin = margin;
						layout.rightMargin = margin / 2;
						holder.row.addView(opusItem, layout);
					}

					LinearLayout convertView1 = new LinearLayout(this.context);
					convertView1.addView(holder.row);
					convertView1.setTag(holder);

					convertView = convertView1;
				}
				
				for (int i = 0; i < 2; ++i) {
					ThemeOpusItem cell = (ThemeOpusItem) holder.row.getChildAt(i);

					// Row p holds opuses (p-1)*2 and (p-1)*2+1. With 5 opuses, row 3 shows index
					// 4, and its second cell goes INVISIBLE so it still keeps its space.
					if ((position - 1) * 2 + i < THIS.opuses.size()) {
						if (cell.getVisibility() != View.VISIBLE)
							cell.setVisibility(View.VISIBLE);

						cell.bind(THIS.opuses.get((position - 1) * 2 + i), THIS.topic);
					} else {
						cell.setVisibility(View.INVISIBLE);
					}
				}
				
				ret = convertView;
			}
		}

		return ret;
	}
	
	@Override
	public int getCount() {
		// An empty list reports 5 rows and a list of under 5 opuses reports 4. Otherwise the count
		// is the spacer plus ceil(size/2) rows, so 7 opuses give 1+4 = 5.
		return THIS.opuses.size() != 0 ? (THIS.opuses.size() < 5 ? 4:(THIS.opuses.size()/2 + (THIS.opuses.size()%2==0?0:1) + 1)) : 5;
	}
	
	@Override
	public Object getItem(int position) {
		// Indexes opuses by position itself, not by grid row, and returns the boxed position once
		// that reaches the list size.
		return THIS.opuses.size() <= position ? position: THIS.opuses.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
}
