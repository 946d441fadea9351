/*
 * Handles the activity banner response. On success it posts a cache task, replaces the owner's
 * banner list and only then forwards to the callback registered by ActivityAndFollowLoader, so
 * that callback already sees the new banners through getActivityBanners.
 */
package com.ixviria.star.data.manager;

import com.ixviria.common.util.ThreadUtil;
import com.ixviria.star.data.bean.RecommendBannerInfoGroup;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;

class ActivityBannerCallback implements ResponseCallback {

    final ActivityAndFollowLoader outer;

    ActivityBannerCallback(ActivityAndFollowLoader outer) {
        this.outer = outer;
    }


    @Override
    public void onSuccess(ParseResult result) {
        RecommendBannerInfoGroup infoGroup = (RecommendBannerInfoGroup) result.getData();

        if (infoGroup != null) {
            ThreadUtil.post(new BannerCacheTask(this, infoGroup));
        }

        // A missing banner list keeps the previous banners rather than clearing them.
        if ( infoGroup != null && infoGroup.getActivityBannerAdvList() != null ) {
            outer.owner.recommendBannerOne.clear();
            outer.owner.recommendBannerOne.addAll(infoGroup.getActivityBannerAdvList());
        }

        ResponseCallback callback = outer.takeRequest("get_activity_banner_adv");
        if ( callback != null ) {
            callback.onSuccess(result);
        }
    }

    @Override
    public void onError(ParseResult result) {
        // Errors leave the owner's banners unchanged and are only forwarded.
        ResponseCallback callback = outer.takeRequest("get_activity_banner_adv");
        if ( callback != null ) {
            callback.onError(result);
        }

    }

}
