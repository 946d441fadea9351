/*
 * Adapter for TopicListView subclasses such as the follow list. Position 0 is a spacer header
 * sized from the base adapter's headerHeight, and each position p after it shows opuses[p - 1] in
 * a topic card. Rows past the data are blank filler, and an empty list that has finished loading
 * shows an empty-data notice at position 1.
 */
package com.ixviria.star.ui.themelist;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.ixviria.common.util.DisplayUtils;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.OpusInfo;
import com.ixviria.star.ui.carditem.TopicCardView;
import com.ixviria.star.ui.tablistview.TabBaseAdapter;

class TopicListAdapter extends TabBaseAdapter {
    final TopicListView owner;

    public TopicListAdapter(TopicListView topicListView, Context context) {
        super(context);
        this.owner = topicListView;
    }

    // Header row plus the items, padded with placeholder rows when the list is short
    @Override
    public int getCount() {
        // For example, 0 items give 4 rows (spacer, notice, two fillers), 1 item gives 3 (spacer,
        // item, one filler), and 5 items give 6.
        return this.owner.opuses.size() == 0 ? 4 : this.owner.opuses.size() == 1 ? 3 : this.owner.opuses.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        if (this.owner.opuses.size() >= position) {
            return Integer.valueOf(position);
        }
        return this.owner.opuses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        TopicListHolder holder;
        TopicCardView innerView;
        OpusInfo opusInfo;
        Log.d("lun", "Media:position" + position);
        if (getItemViewType(position) == 0) {
            view = makeHeaderView(convertView);
        } else if (this.owner.opuses.size() == 0 && position == 1 && this.owner.autoLoadEnabled) {
            view = LayoutInflater.from(this.owner.getContext()).inflate(R.layout.empty_item_null_data, null);
        } else if (position - 1 >= this.owner.opuses.size()) {
            view = LayoutInflater.from(this.owner.getContext()).inflate(R.layout.theme_empty_item, null);
        } else {
            holder = new TopicListHolder(this);
            // A recycled view without a card, such as a filler or the notice, is replaced by a
            // freshly inflated card tagged with a holder.
            if (convertView == null || convertView.findViewById(R.id.item_layout) == null) {
                convertView = View.inflate(this.context, R.layout.item_topic_card_view, null);
                holder.card = (TopicCardView) convertView.findViewById(R.id.item_layout);
                convertView.setTag(holder);
            }
            // The card is taken from the holder when the tag is one; otherwise it is looked up by
            // id.
            if (convertView.getTag() == null || !(convertView.getTag() instanceof TopicListHolder)) {
                innerView = (TopicCardView) convertView.findViewById(R.id.item_layout);
                view = convertView;
            } else {
                view = convertView;
                innerView = ((TopicListHolder) convertView.getTag()).card;
            }
            opusInfo = (OpusInfo) this.owner.opuses.get(position - 1);
            innerView.setVisibility(View.VISIBLE);
            // Binding is skipped when the card already shows this exact object, so a card scrolled
            // back into view is not bound again.
            if (innerView.opus != opusInfo) {
                innerView.bind(opusInfo, this.owner.topic);
            }
            innerView.hideTopicLayout();
        }
        return view;
    }

    /**
     * Builds or reuses a blank spacer that starts 100 dp tall at full width (-1 is MATCH_PARENT).
     * It is resized to headerHeight once that value is non-zero and different.
     */
    protected View makeHeaderView(View convertView) {
        View view;
        AbsListView.LayoutParams lp;
        if (convertView == null) {
            view = new View(this.context);
            lp = new AbsListView.LayoutParams(-1, DisplayUtils.dpToPx(100.0f));
            view.setLayoutParams(lp);
        } else {
            view = convertView;
            lp = (AbsListView.LayoutParams) view.getLayoutParams();
        }
        if (!(this.headerHeight == 0 || this.headerHeight == lp.height)) {
            lp.height = this.headerHeight;
            view.requestLayout();
        }
        return view;
    }
}
