/*
 * Renders the activity's praise records as rows with avatar, nickname and time. It keeps no list
 * of its own: every method reads the activity's public praises field, so the activity only has to
 * reassign that field and call notifyDataSetChanged to refresh the rows.
 */
package com.ixviria.star.ui.page;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixviria.common.component.AvatarImageView;
import com.ixviria.common.imageloader.ImageFetcher;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.PraiseInfo;
import com.ixviria.star.ui.Navigator;

public class PraisePeopleAdapter extends BaseAdapter {

	final PraisePeopleListActivity activity;

	public PraisePeopleAdapter(PraisePeopleListActivity activity) {
		this.activity = activity;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		// The index comes from the ListView and stays below getCount, which is the size of this
		// same list.
		final PraiseInfo praiseInfo = activity.praises.get(index);
		PraiseViewHolder holder = new PraiseViewHolder(activity);
		// Views are looked up only when a row is inflated; a recycled row brings its holder back
		// through its tag.
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.list_item_praise, null);
			holder.avatar = (AvatarImageView) convertView.findViewById(R.id.head_icon);
			holder.nameText = (TextView) convertView.findViewById(R.id.personName);
			holder.timeText = (TextView) convertView.findViewById(R.id.timeText);
			convertView.setTag(holder);
		} else {
			holder = (PraiseViewHolder) convertView.getTag();
		}

		holder.avatar.setV(praiseInfo.getUserInfo().isAuthentication());
		// The portrait is fetched with the -wh100 suffix added to the URL from the user info.
		ImageFetcher.getInstance(activity, 1).loadImage(praiseInfo.getUserInfo().getPortraitUrl() + "-wh100", holder.avatar);
		holder.nameText.setText(praiseInfo.getUserInfo().getNickName());
		holder.timeText.setText(praiseInfo.getPraiseTime());

		// The listener is set again on every bind and replaces the one from the row's previous
		// item, so a click opens the user shown now.
		holder.avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Navigator.openUserDetail(activity, praiseInfo.getUserInfo().getUserId());
			}
		});
		return convertView;
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions.
		return position;
	}

	@Override
	public Object getItem(int position) {
		return activity.praises.get(position);
	}

	@Override
	public int getCount() {
		return activity.praises.size();
	}

}
