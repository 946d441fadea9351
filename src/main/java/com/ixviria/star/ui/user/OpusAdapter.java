/*
 * Turns the list view's rewards into rows for a tabbed list: a spacer at position 0 that tracks
 * the tab header height, one topic card per reward, then filler rows so short lists still fill
 * several rows. getView reads listView.rewards and listView.autoLoadEnabled directly on every
 * call, so the owning list view must call notifyDataSetChanged after changing or replacing that
 * list. Card rows reuse convertView through an OpusViewHolder tag.
 */
package com.ixviria.star.ui.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.ixviria.common.util.DisplayUtils;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.OpusInfo;
import com.ixviria.star.ui.carditem.TopicCardView;
import com.ixviria.star.ui.tablistview.TabBaseAdapter;

class OpusAdapter extends TabBaseAdapter {
  final UserOfferToMeListView listView;

  public OpusAdapter(UserOfferToMeListView listView, Context context) {
    super(context);
    this.listView = listView;
  }

  @Override
  public int getCount() {
    // Counts the spacer plus data rows, padded when short: an empty list gives 5 rows, one item
    // gives 3 (spacer, card, filler), and n items for n of 2 or more give n + 1.
    return listView.rewards.size() == 0 ? 5 : listView.rewards.size() == 1 ? 3 : listView.rewards.size() + 1;
  }

  @Override
  public Object getItem(int i) {
    return listView.rewards.get(i);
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
      // While headerHeight is 0 the 100dp default is kept; a layout pass is requested only when
      // the height actually changes.
      if (headerHeight != 0 && headerHeight != layoutParams.height) {
        layoutParams.height = headerHeight;
        view.requestLayout();
      }
      return view;
    }

    // The "no data" notice goes only in row 1 of an empty list once autoLoadEnabled is set; before
    // that, row 1 falls through to filler.
    if (listView.rewards.size() == 0 && i == 1 && listView.autoLoadEnabled == true) {
      return LayoutInflater.from(context).inflate(R.layout.empty_item_null_data, null);
    } else if (i - 1 < listView.rewards.size()) {
      OpusViewHolder holder = new OpusViewHolder();
      if ((view == null) || (view.findViewById(R.id.item_layout) == null)) {
        view = View.inflate(context, R.layout.item_topic_card_view, null);
        holder.cardView = (TopicCardView) view.findViewById(R.id.item_layout);
        view.setTag(holder);
      }

      if ((view.getTag() != null) && view.getTag() instanceof OpusViewHolder) {
        holder = (OpusViewHolder) view.getTag();
      } else {
        holder.cardView = (TopicCardView) view.findViewById(R.id.item_layout);
      }

      // Binding is skipped when the recycled card already shows this same item instance.
      if (holder.cardView.opus != listView.rewards.get(i - 1)) {
        holder.cardView.bind((OpusInfo) listView.rewards.get(i - 1),
            ((OpusInfo) listView.rewards.get(i - 1)).getTopicInfo());
      }
    } else {
      return LayoutInflater.from(context).inflate(R.layout.theme_empty_item, null);
    }
    return view;
  }
}
