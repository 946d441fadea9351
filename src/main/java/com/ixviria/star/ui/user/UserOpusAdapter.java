/*
 * Turns UserOpusListView.opusList into rows for a tabbed list: row 0 is a spacer sized to the tab
 * header, each following row shows one work as a topic card, and filler rows pad short lists.
 * Every call reads the list view's current opusList reference, so replacing that list and then
 * calling notifyDataSetChanged is enough to refresh the rows. Card rows keep their TopicCardView
 * in a UserOpusViewHolder tag.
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

class UserOpusAdapter extends TabBaseAdapter {
  final UserOpusListView listView;

  public UserOpusAdapter(UserOpusListView listView, Context context) {
    super(context);
    this.listView = listView;
  }

  @Override
  public int getCount() {
    // Example: 0 works give 5 rows, 1 work gives 3 rows (spacer, card, filler), and 4 works give 5
    // rows (spacer plus four cards).
    return listView.opusList.size() == 0 ? 5 : listView.opusList.size() == 1 ? 3 : listView.opusList.size() + 1;
  }

  @Override
  public Object getItem(int i) {
    // Returns the position itself, boxed, not the work shown at that row.
    return i;
  }

  @Override
  public long getItemId(int i) {
    return i;
  }

  @Override
  public View getView(int i, View view, ViewGroup viewGroup) {
    // Position 0 is a spacer that follows the tab header height
    if (getItemViewType(i) == 0) {
      AbsListView.LayoutParams layoutParams = null;
      if (view == null) {
        view = new View(context);
        layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            DisplayUtils.dpToPx(100.0F));
        view.setLayoutParams(layoutParams);
      } else {
        layoutParams = (AbsListView.LayoutParams) view.getLayoutParams();
      }
      // While headerHeight is 0 the 100dp default height stays; requestLayout runs only on a real
      // change.
      if (headerHeight != 0 && headerHeight != layoutParams.height) {
        layoutParams.height = headerHeight;
        view.requestLayout();
      }
      return view;
    }

    // Until autoLoadEnabled is set, an empty list shows only the spacer and filler rows.
    if (listView.autoLoadEnabled && (listView.opusList.size() == 0 && i == 1)) {
      return LayoutInflater.from(context).inflate(R.layout.empty_item_null_data, null);
    } else if ((i - 1) < listView.opusList.size()) {
      UserOpusViewHolder holder = new UserOpusViewHolder();
      // A recycled spacer or filler view has no item_layout, so a fresh card layout is inflated
      // and tagged.
      if ((view == null) || (view.findViewById(R.id.item_layout) == null)) {
        view = View.inflate(context, R.layout.item_topic_card_view, null);
        holder.cardView = (TopicCardView) view.findViewById(R.id.item_layout);
        view.setTag(holder);
      }

      if ((view.getTag() != null) && view.getTag() instanceof UserOpusViewHolder) {
        holder = (UserOpusViewHolder) view.getTag();
      } else {
        holder.cardView = (TopicCardView) view.findViewById(R.id.item_layout);
      }

      // Binding is skipped when the recycled card already shows this same instance, so scrolling
      // back does not rebuild it.
      if (holder.cardView.opus != listView.opusList.get(i - 1)) {
        holder.cardView.bind(listView.opusList.get(i - 1), listView.opusList.get(i - 1).getTopicInfo());
      }
    } else {
      return LayoutInflater.from(context).inflate(R.layout.theme_empty_item, null);
    }

    return view;
  }
}
