/*
 * Posted through ThreadUtil by ActivityBannerCallback, only with a non-null group, and writes
 * under a fixed key that is independent of the request.
 */
package com.ixviria.star.data.manager;

import com.ixviria.star.data.bean.RecommendBannerInfoGroup;

/**
 * Stores the banner group as JSON in the owner's cache store.
 */
class BannerCacheTask implements Runnable {

    final ActivityBannerCallback outer;
    final RecommendBannerInfoGroup infoGroup;

    BannerCacheTask(ActivityBannerCallback outer, RecommendBannerInfoGroup infoGroup) {
        this.outer = outer;
        this.infoGroup = infoGroup;
    }


    @Override
    public void run() {
        String value = infoGroup.toJson();

        // Without a cache store the group is still serialized, but nothing is saved.
        if ( outer.outer.owner.cacheStore != null ) {
            outer.outer.owner.cacheStore.saveContent("recommend_banner_1", value);
        }
    }
}
