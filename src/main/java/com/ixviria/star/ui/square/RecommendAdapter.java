/*
 * Single-row adapter whose one row is the whole recommend page. The first getView inflates that
 * page and writes its views, the banner adapter and the pager wiring into RecommendFragment's
 * fields. It then calls bindCached to fill the sections from cached data. Later calls return the
 * same row unchanged, so the fragment updates sections through those fields rather than through
 * the adapter.
 */
package com.ixviria.star.ui.square;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixviria.common.component.IndicatorView;
import com.ixviria.common.util.DisplayUtils;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.RecommendBannerInfo;
import com.ixviria.star.ui.Navigator;
import com.ixviria.star.ui.addmenu.BannerAdapter;
import com.ixviria.star.ui.addmenu.OnBannerClickListener;
import com.ixviria.star.ui.square.recommend.BestVideoContainer;
import com.ixviria.star.ui.square.recommend.HotTopicInfoContainer;
import com.ixviria.star.ui.square.recommend.RewardedContainer;
import com.ixviria.star.ui.square.recommend.RewardingContainer;

class RecommendAdapter extends BaseAdapter {
    final RecommendFragment fragment;

    public RecommendAdapter(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Setup runs only for a new row; until then the fragment's view fields are null, which is
        // why its onShow checks them.
        if (convertView == null) {
            convertView = fragment.inflater.inflate(R.layout.square_recommend_page, null);
            fragment.bannerLayout = (RelativeLayout) convertView.findViewById(R.id.bannerLayout);
            // Hidden until updateVisibility finds banners.
            fragment.bannerLayout.setVisibility(View.GONE);
            // Banner height follows screen width at a 426/1080 ratio: a 1080 px screen gives 426
            // px, and a 720 px screen gives 720 * 426 / 1080 = 284 px.
            LinearLayout.LayoutParams p =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            DisplayUtils.screenWidth * 426 / 1080);
            fragment.bannerLayout.setLayoutParams(p);
            fragment.bannerAdapter = new BannerAdapter(fragment.getActivity());
            fragment.bannerAdapter.setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void onBannerClick(RecommendBannerInfo info) {
                    Navigator.openBannerTarget(fragment.getActivity(), info);

                }
            });

            fragment.bannerPager = (ViewPager) convertView.findViewById(R.id.banner);
            fragment.bannerPager.setAdapter(fragment.bannerAdapter);
            fragment.bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageSelected(int arg0) {
                    // The selected page index is passed to the indicator unchanged.
                    fragment.bannerIndicator.setCurrent(arg0);
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }
            });
            fragment.bannerIndicator =
                    (IndicatorView) convertView.findViewById(R.id.banner_indicator);

            fragment.rewardingContainer =
                    (RewardingContainer) convertView.findViewById(R.id.rewarding_container);
            fragment.bestVideoContainer =
                    (BestVideoContainer) convertView.findViewById(R.id.bestvideo_container);
            fragment.rewardedContainer =
                    (RewardedContainer) convertView.findViewById(R.id.reawarded_container);
            fragment.topicContainer =
                    (HotTopicInfoContainer) convertView.findViewById(R.id.topicinfo_container);
            // Called last because bindCached uses every field assigned above without null checks.
            fragment.bindCached();
        }
        return convertView;
    }

    @Override
    public int getCount() {
        // Always one row, so the setup in getView serves the whole page.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
