/*
 * Handles the follow recommendation response. On success it replaces the owner's recommended
 * users, then forwards the result to the callback that ActivityAndFollowLoader registered under
 * the same key; on error it only forwards.
 */
package com.ixviria.star.data.manager;

import com.ixviria.star.data.bean.UserInfoGroup;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;

class FollowRecommendCallback implements ResponseCallback {

    final ActivityAndFollowLoader outer;

    FollowRecommendCallback(ActivityAndFollowLoader outer) {
        this.outer = outer;
    }


    @Override
    public void onSuccess(ParseResult result) {
        UserInfoGroup userInfoGroup = (UserInfoGroup) result.getData();


        // A null group or user list leaves the previous recommendations in place, so
        // getUnfollowedUsers keeps returning the older set.
        if ( userInfoGroup != null && userInfoGroup.getUserInfoList() != null ) {
            outer.owner.followRecommendUsers.clear();
            outer.owner.followRecommendUsers.addAll(userInfoGroup.getUserInfoList());
        }

        ResponseCallback callback = outer.takeRequest("list_user_follow_recommend");
        if ( callback != null ) {
            callback.onSuccess(result);
        }
    }

    @Override
    public void onError(ParseResult result) {
        ResponseCallback callback = outer.takeRequest("list_user_follow_recommend");
        if ( callback != null ) {
            callback.onError(result);
        }
    }
}
