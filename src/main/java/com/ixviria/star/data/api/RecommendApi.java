/*
 * Requests for the recommend module. A banner request, for a position, parses into
 * RecommendBannerInfoGroup. A follow-recommendation request parses into UserInfoGroup. Both set
 * the default version sub type on their GsonSpec before handing it to a BaseHttpClient.
 */
package com.ixviria.star.data.api;

import com.ixviria.star.data.bean.RecommendBannerInfoGroup;
import com.ixviria.star.data.bean.UserInfoGroup;
import com.ixviria.star.data.net.BaseHttpClient;
import com.ixviria.star.data.net.PathBuilder;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.net.SignedParams;
import com.ixviria.star.data.d.b.spec.GsonSpec;

public class RecommendApi
{
    public static void getActivityBannerAdv(int tag, ResponseCallback callback, String secretKey,
            int userId, int bannerPosition)
    {
        GsonSpec responseSpec = new GsonSpec(tag, RecommendBannerInfoGroup.class);
        responseSpec.setSubType(BaseHttpClient.defaultVersion);
        // Only request in these files that passes a second argument, 2, to the BaseHttpClient
        // constructor.
        BaseHttpClient httpClient = new BaseHttpClient(responseSpec, 2);
        SignedParams params;
        // A userId of 0 builds unsigned params and ignores secretKey, yet still sends userId 0
        // explicitly; the UserApi list calls leave the field out instead.
        if (userId == 0) {
            params = new SignedParams();
            params.put("userId", 0);
        }
        else {
            params = new SignedParams(true, secretKey);
            params.put("userId", userId);
        }
        params.put("banner_position", bannerPosition);
        httpClient.postWithSession("recommend", "get_activity_banner_adv", params, callback);
    }

    public static void listUserFollowRecommend(int tag, ResponseCallback callback,String secretKey, int userId)
    {
        GsonSpec responseSpec = new GsonSpec(tag, UserInfoGroup.class);
        responseSpec.setSubType(BaseHttpClient.defaultVersion);
        BaseHttpClient httpClient = new BaseHttpClient(responseSpec);
        // Uses a PathBuilder holding just userId instead of SignedParams, so secretKey is never
        // used by this request.
        PathBuilder params = new PathBuilder();
        params.append(userId);
        httpClient.postWithSession("recommend", "list_user_follow_recommend", params, callback);
    }
}
