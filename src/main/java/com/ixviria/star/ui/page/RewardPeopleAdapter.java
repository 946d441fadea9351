/*
 * Binds the activity's rewards list to list rows that show the giver's avatar, nickname and
 * formatted amount. Tapping the avatar opens that user's detail page. The count, the items and the
 * views all read activity.rewards directly, so the activity must call notifyDataSetChanged after
 * it changes that list.
 */
package com.ixviria.star.ui.page;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixviria.common.component.AvatarImageView;
import com.ixviria.common.imageloader.ImageFetcher;
import com.ixviria.common.util.MoneyFormatter;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.RewardInfo;
import com.ixviria.star.ui.Navigator;

public class RewardPeopleAdapter extends BaseAdapter{
    final RewardPeopleListActivity activity;
    public RewardPeopleAdapter(RewardPeopleListActivity activity){
        this.activity=activity;
    }

    @Override
    public int getCount() {
        return activity.rewards.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.rewards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This is final so the avatar click listener can capture it. A new listener is set on
        // every bind, so a recycled row always opens the user it currently shows.
        final RewardInfo info = activity.rewards.get(position);
        PraiseViewHolder2 holder = new PraiseViewHolder2(activity);
        // Only a newly inflated row looks up its child views and stores the holder as its tag. A
        // recycled row takes the tagged holder instead, and the one created above is discarded.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.list_item_praise, null);

            holder.avatarView = (AvatarImageView) convertView.findViewById(R.id.head_icon);

            holder.nameView = (TextView) convertView.findViewById(R.id.personName);
            holder.timeView = (TextView) convertView.findViewById(R.id.timeText);

            holder.timeView.setTextColor(0xffe85247);
            convertView.setTag(holder);
        } else {
            holder = (PraiseViewHolder2) convertView.getTag();
        }

        holder.avatarView.setV(info.getUserInfo().isAuthentication());
        ImageFetcher.getInstance(activity, 1).loadImage(info.getUserInfo().getPortraitUrl()
                + "-wh100", holder.avatarView);
        holder.nameView.setText(info.getUserInfo().getNickName());
        // The amount is formatted by formatCents and the yuan sign is appended, so this time view
        // displays money rather than a time.
        holder.timeView.setText(MoneyFormatter.formatCents(info.getRmb())+"元");

        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openUserDetail(activity, info.getUserInfo().getUserId());
            }
        });
        return convertView;
    }
}
