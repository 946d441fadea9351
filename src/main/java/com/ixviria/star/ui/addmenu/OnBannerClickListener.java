/*
 * Callback that receives the banner a user tapped in the banner pager.
 */
package com.ixviria.star.ui.addmenu;

import com.ixviria.star.data.bean.RecommendBannerInfo;

public interface OnBannerClickListener {
	public void onBannerClick(RecommendBannerInfo banner);
}
