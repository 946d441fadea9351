/*
 * Feeds banner images to an infinite pager. getRealCount and getRealView expose the banner list,
 * and each view is inflated once, tagged with a BannerViewHolder and then reused. The holder's
 * position is refreshed on each bind. The adapter itself is the click listener, so a tap maps back
 * through the tag to its banner, which goes to the registered OnBannerClickListener and is then
 * tracked as a visit.
 */
package com.ixviria.star.ui.addmenu;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixviria.common.component.viewpager.InfinitePagerAdapter;
import com.ixviria.common.util.AppUtil;
import com.ixviria.common.imageloader.ImageFetcher;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.RecommendBannerInfo;
import com.ixviria.star.share.TopicNavigator;

import java.util.ArrayList;

public class BannerAdapter extends InfinitePagerAdapter implements OnClickListener {
	private ArrayList<RecommendBannerInfo> banners = new ArrayList<RecommendBannerInfo>();
	private Context context;
	private OnBannerClickListener listener;

	public BannerAdapter(Context context) {
		super();
		this.context = context;
	}
	
	public void setBanners(ArrayList<RecommendBannerInfo> banners) {
		// Keeps the given list itself; it must not be null, since getRealCount calls size() on it.
		this.banners = banners;
		notifyDataSetChanged();
	}

	public void setOnBannerClickListener(OnBannerClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getRealCount() {
		return banners.size();
	}

	@Override
	public View getRealView(int position, View convertView, ViewGroup parent) {
		BannerViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new BannerViewHolder(this);
			convertView = View.inflate(context, R.layout.banner_item, null);
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.image);
			// The placeholder is set only when a view is created, so a reused view keeps whatever
			// image it last held.
			viewHolder.imageView.setImageResource(AppUtil.randomSkinId());
			convertView.setOnClickListener(this);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (BannerViewHolder) convertView.getTag();
		}

		// Updated on every bind so that a recycled view's click resolves to the banner it now
		// shows.
		viewHolder.position = position;
		// A fixed suffix is appended to each banner URL before loading.
		ImageFetcher.getInstance(context).loadImage(
				banners.get(position).getBannerUrl() + "-w600h237",
				viewHolder.imageView);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// With no listener registered, taps do nothing and are not tracked.
		if (listener != null) {
			Object tag = v.getTag();
			if (tag != null && tag instanceof BannerViewHolder) {
				int position = ((BannerViewHolder) tag).position;
				listener.onBannerClick(banners.get(position));
				TopicNavigator.trackVisit(context, "click_home_banner");
			}
		}
	}

}
