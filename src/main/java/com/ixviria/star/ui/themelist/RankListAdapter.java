/*
 * Adapter for the ranking list that renders from RankListView's rankList and shares its
 * headerView2. The first row (base view type 0) wraps that tab header, and each later position p
 * shows rankList[p - 1]. Positions past the end of the data render as invisible rows so the list
 * keeps a minimum height. With an empty list that has finished loading, row 1 becomes an
 * empty-data notice. The order of rows comes entirely from the sorting RankListView does before
 * notifying this adapter.
 */
package com.ixviria.star.ui.themelist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixviria.star.R;
import com.ixviria.star.data.bean.OpusRankInfo;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.ui.tablistview.TabBaseAdapter;

class RankListAdapter extends TabBaseAdapter {
    final RankListView owner;

    public RankListAdapter(RankListView rankListView, Context context) {
        super(context);
        this.owner = rankListView;
    }

    // Header row plus the items, padded with placeholder rows when the list is short
    @Override
    public int getCount() {
        // For example, 0 items give 14 rows (header, notice, twelve blanks), 5 items give 13 rows
        // (header, five entries, seven blanks), and 20 items give 21.
        return this.owner.rankList.size() == 0 ? 14 : this.owner.rankList.size() < 13 ? 13 : this.owner.rankList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        if (this.owner.rankList.size() >= position) {
            return Integer.valueOf(position);
        }
        return this.owner.rankList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        OpusRankInfo info;
        int color;
        Bitmap bitmap = null;
        if (getItemViewType(position) == 0) {
            AbsListView.LayoutParams lp;
            if (convertView == null) {
                view = new FrameLayout(this.context);
                lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(lp);
                FrameLayout.LayoutParams flLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Gravity 80 is Gravity.BOTTOM, which keeps the tab header at the bottom of the
                // header row.
                flLp.gravity = 80;
                ((FrameLayout) view).addView(this.owner.headerView2, flLp);
            } else {
                view = convertView;
                lp = (AbsListView.LayoutParams) convertView.getLayoutParams();
            }
            // The row height is recomputed only once the base adapter has a non-zero headerHeight
            // that differs from the current height. It becomes that height plus the header's
            // measured height, e.g. 300 + 48 = 348 px.
            if (!(this.headerHeight == 0 || this.headerHeight == lp.height)) {
                this.owner.headerView2.measure(0, 0);
                lp.height = this.headerHeight + this.owner.headerView2.getMeasuredHeight();
                view.requestLayout();
            }
            if (this.owner.rankList.size() == 0) {
                // The tabs are hidden while the list is empty but keep their space.
                this.owner.headerView2.setVisibility(View.INVISIBLE);
            } else {
                this.owner.headerView2.setVisibility(View.VISIBLE);
            }
        } else if (this.owner.rankList.size() == 0 && position == 1 && this.owner.autoLoadEnabled) {
            this.owner.headerView2.setVisibility(View.INVISIBLE);
            view = LayoutInflater.from(this.owner.getContext()).inflate(R.layout.empty_item_null_data, null);
        } else {
            // Recycled rows are reused only when tagged with the normal item layout id, which
            // keeps the header frame and the empty notice out of item rows.
            if (convertView == null || !Integer.valueOf(R.layout.theme_dynamic_item_view).equals(convertView.getTag())) {
                view = LayoutInflater.from(this.owner.getContext()).inflate(R.layout.theme_dynamic_item_view, null);
                view.setTag(Integer.valueOf(R.layout.theme_dynamic_item_view));
            } else {
                view = convertView;
            }
            // Padding positions keep an invisible item view to hold their space.
            if (position - 1 < 0 || position - 1 >= this.owner.rankList.size()) {
                view.setVisibility(View.INVISIBLE);
            } else {
                info = (OpusRankInfo) this.owner.rankList.get(position - 1);
                // The signed-in user's entry is drawn with its own layout instead of the recycled
                // view.
                if (info.getUserInfo().getUserId() == DataManager.getInstance().getAccount().getUserId()) {
                    view = LayoutInflater.from(this.owner.getContext()).inflate(R.layout.theme_dynamic_own_item_view, null);
                }
                view.setVisibility(View.VISIBLE);
                TextView text = (TextView) view.findViewById(R.id.user_name);
                int index = info.getRankIndex();
                // A rank index of 0 shows the name alone; otherwise the name is prefixed, e.g. 3
                // and a nickname give "3.nickname".
                if (index == 0) {
                    text.setText(info.getUserInfo().getNickName());
                } else {
                    text.setText(index + "." + info.getUserInfo().getNickName());
                }
                text = (TextView) view.findViewById(R.id.user_order);
                text.setText("" + info.getOrderIndex());
                TextView textV = (TextView) view.findViewById(R.id.user_hot);
                textV.setText("" + info.getPraiseNum());
                TextView change = (TextView) view.findViewById(R.id.user_change);
                index = info.getChangeRank();
                // The sign of the rank change picks the up, unchanged or down icon and text
                // colour, while the number shows its magnitude: -4 gives a down icon with "4". A
                // change of 0 hides the number and shows only the unchanged icon.
                if (index > 0) {
                    bitmap = BitmapFactory.decodeResource(this.owner.getResources(), R.drawable.theme_rank_change_u);
                    color = this.owner.getResources().getColor(R.color.theme_rank_own_item_change_u_text_color);
                } else if (index == 0) {
                    bitmap = BitmapFactory.decodeResource(this.owner.getResources(), R.drawable.theme_rank_change_n);
                    color = this.owner.getResources().getColor(R.color.theme_rank_own_item_change_n_text_color);
                } else if (index < 0) {
                    bitmap = BitmapFactory.decodeResource(this.owner.getResources(), R.drawable.theme_rank_change_d);
                    color = this.owner.getResources().getColor(R.color.theme_rank_own_item_change_d_text_color);
                } else {
                    color = 0;
                }
                change.setText("" + Math.abs(index));
                if (index == 0) {
                    change.setVisibility(View.GONE);
                } else {
                    change.setVisibility(View.VISIBLE);
                }
                change.setTextColor(color);
                ((ImageView) view.findViewById(R.id.user_change_icon)).setImageBitmap(bitmap);
            }
        }
        return view;
    }
}
