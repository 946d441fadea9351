/*
 * Serves two recommendation lists kept on the shared DataManager: activity banners and users
 * suggested for following. Each request method registers the caller's callback under a fixed key
 * and starts a RecommendApi call. The matching response callback refreshes the owner list and then
 * hands the result on, and the getters read those lists afterwards.
 */
package com.ixviria.star.data.manager;

import com.ixviria.star.data.api.RecommendApi;
import com.ixviria.star.data.bean.RecommendBannerInfo;
import com.ixviria.star.data.bean.UserInfo;
import com.ixviria.star.data.net.ResponseCallback;

import java.util.ArrayList;

public class ActivityAndFollowLoader extends BaseManager{



    public ActivityAndFollowLoader(DataManager owner) {

        super(owner);

    }

    /**
     * Copies into a new list, so callers can change the returned list without altering the owner's
     * cached banners.
     */
    public ArrayList<RecommendBannerInfo> getActivityBanners() {
        ArrayList<RecommendBannerInfo> banners = new ArrayList<RecommendBannerInfo>();
        banners.addAll(owner.recommendBannerOne);
        return banners;
    }



    /**
     * Filters by follow state at call time; for users A, B and C where only B has been followed,
     * this returns A and C.
     */
    public ArrayList<UserInfo> getUnfollowedUsers() {
        ArrayList<UserInfo> users = new ArrayList<UserInfo>();
        for( int i=0; i<owner.followRecommendUsers.size(); i++) {
            UserInfo user = owner.followRecommendUsers.get(i);
            if ( !user.beenFollowed()) {
                users.add(user);
            }
        }
        return users;
    }

    public boolean requestActivityBanners(int taskId, ResponseCallback callback) {
        // When registerRequest refuses the key, no network call starts and false is returned;
        // ActivityBannerCallback later takes the same key.
        if ( !registerRequest("get_activity_banner_adv", callback) ) {
            return false;
        }

        RecommendApi.getActivityBannerAdv(taskId,
                new ActivityBannerCallback(this),
                owner.account.getSessionId(), owner.account.getUserId(), 1);

        return true;
    }

    public boolean requestFollowRecommend(int taskId, ResponseCallback callback) {
        // account type 0 gets no follow recommendations
        if ( owner.account.getAccountType() == 0
                || !registerRequest("list_user_follow_recommend", callback) ) {
            return false;
        }

        RecommendApi.listUserFollowRecommend(taskId, new FollowRecommendCallback(this),
                                             owner.account.getSessionId(), owner.account.getUserId());

        return true;
    }
}
