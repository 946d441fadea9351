/*
 * Static wrappers for the user module, each building a response spec, a BaseHttpClient and a
 * params set before one postWithSession call whose result goes to callback under tag. Profile and
 * list calls use GsonSpec with UserInfo or UserInfoGroup and the default version sub type. Follow
 * actions and saves need only code and message through CodeMsgSpec. The nickname check reads one
 * boolean. The two list calls and the search allow anonymous use by sending unsigned params when
 * userId is 0.
 */
package com.ixviria.star.data.api;

import com.ixviria.star.data.bean.UserInfo;
import com.ixviria.star.data.bean.UserInfoGroup;
import com.ixviria.star.data.net.BaseHttpClient;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.net.SignedParams;
import com.ixviria.star.data.d.b.spec.CodeMsgSpec;
import com.ixviria.star.data.d.b.spec.GsonSpec;
import com.ixviria.star.data.d.b.spec.JsonBoolSpec;

import org.json.JSONArray;

public class UserApi
{
    public static void checkNicknameExists(int tag, ResponseCallback callback, String secretKey,
            int userId, String nickname)
    {
        // Only the "hasExisted" boolean of the reply reaches the callback.
        JsonBoolSpec responseSpec = new JsonBoolSpec(tag, "hasExisted");
        BaseHttpClient httpClient = new BaseHttpClient(responseSpec);
        SignedParams params = new SignedParams(true, secretKey);
        params.put("userId", userId);
        params.put("nickname", nickname);
        httpClient.postWithSession("user", "check_nickname_exsit", params, callback);
    }

    /**
     * nickname, gender and birthday are always passed to put, even when nickname or birthday is
     * null. portraitUri, backImageUri, city, personalitySignature and inviteCode are left out of
     * the request when null, so null means "field absent" rather than an empty value.
     */
    public static void saveUserInfo(int tag, ResponseCallback callback, String secretKey,
            int userId, String nickname, int gender, String portraitUri,
            String backImageUri, String birthday, String city, String personalitySignature,
            String inviteCode)
    {
        CodeMsgSpec responseSpec = new CodeMsgSpec(tag);
        BaseHttpClient httpClient = new BaseHttpClient(responseSpec);
        SignedParams params = new SignedParams(true, secretKey);
        params.put("userId", userId);
        params.put("nickname", nickname);
        params.put("gender", gender);
        if (portraitUri != null) {
            params.put("portraitUri", portraitUri);
        }
        if (backImageUri != null) {
            params.put("backImageUri", backImageUri);
        }
        params.put("birthday", birthday);
        if (city != null) {
            params.put("city", city);
        }
        if (personalitySignature != null) {
            params.put("personalitySignature", personalitySignature);
        }
        if (inviteCode != null) {
            params.put("inviteCode", inviteCode);
        }
        httpClient.postWithSession("user", "save_user_info", params, callback);
    }

    public static void getUserInfo(int tag, ResponseCallback callback, String secretKey,
            int userId)
    {
        // Parses the reply as a single UserInfo for the caller's own userId.
        GsonSpec responseSpec = new GsonSpec(tag, UserInfo.class);
        responseSpec.setSubType(BaseHttpClient.defaultVersion);
        BaseHttpClient httpClient = new BaseHttpClient(responseSpec);
        SignedParams params = new SignedParams(true, secretKey);
        params.put("userId", userId);
        httpClient.postWithSession("user", "get_user_info", params, callback);
    }

    public static void getUserDetailInfo(int tag, ResponseCallback callback, String secretKey,
            int userId, int targetUserId)
    {
        // Same UserInfo parsing as getUserInfo, but for targetUserId, with userId sent alongside
        // it.
        GsonSpec responseSpec = new GsonSpec(tag, UserInfo.class);
        responseSpec.setSubType(BaseHttpClient.defaultVersion);
        BaseHttpClient httpClient = new BaseHttpClient(responseSpec);
        SignedParams params = new SignedParams(true, secretKey);
        params.put("userId", userId);
        params.put("targetUserId", targetUserId);
        httpClient.postWithSession("user", "get_user_detail_info", params, callback);
    }

    public static void followUser(int tag, ResponseCallback callback, String secretKey,
            int userId, int targetUserId)
    {
        CodeMsgSpec responseSpec = new CodeMsgSpec(tag);
        BaseHttpClient httpClient = new BaseHttpClient(responseSpec);
        SignedParams params = new SignedParams(true, secretKey);
        params.put("userId", userId);
        params.put("targetUserId", targetUserId);
        httpClient.postWithSession("user", "follow_user", params, callback);
    }

    /**
     * Copies targetUserIds in order into one JSONArray parameter, so several users are followed in
     * a single request. For example {5, 9} is sent as [5,9]. An empty array sends [], and a null
     * array throws NullPointerException at the length check.
     */
    public static void followUsers(int tag, ResponseCallback callback, String secretKey,
            int userId, int targetUserIds[])
    {
        CodeMsgSpec responseSpec = new CodeMsgSpec(tag);
        BaseHttpClient httpClient = new BaseHttpClient(responseSpec);
        SignedParams params = new SignedParams(true, secretKey);
        params.put("userId", userId);
        JSONArray userIds = new JSONArray();
        for (int i = 0; i < targetUserIds.length; i++) {
            userIds.put(targetUserIds[i]);
        }
        params.put("targetUserIds", userIds);
        httpClient.postWithSession("user", "follow_users", params, callback);
    }

    /**
     * Takes the same parameters as followUser; only the action name differs.
     */
    public static void cancelFollowUser(int tag, ResponseCallback callback, String secretKey,
            int userId, int targetUserId)
    {
        CodeMsgSpec responseSpec = new CodeMsgSpec(tag);
        BaseHttpClient httpClient = new BaseHttpClient(responseSpec);
        SignedParams params = new SignedParams(true, secretKey);
        params.put("userId", userId);
        params.put("targetUserId", targetUserId);
        httpClient.postWithSession("user", "cancel_follow_user", params, callback);
    }

    /**
     * Paged list where startIndex and count are sent unchanged. With userId 0 the params are
     * unsigned, secretKey is ignored and no userId field is sent. For example userId 0,
     * targetUserId 42, startIndex 0, count 20 sends only targetUserId, startIndex and count. Any
     * other userId signs the request and adds userId.
     */
    public static void listUserFollowedUsers(int tag, ResponseCallback callback, String secretKey,
            int userId, int targetUserId, int startIndex, int count)
    {
        GsonSpec responseSpec = new GsonSpec(tag, UserInfoGroup.class);
        responseSpec.setSubType(BaseHttpClient.defaultVersion);
        BaseHttpClient httpClient = new BaseHttpClient(responseSpec);
        SignedParams params;
        if (userId == 0) {
            params = new SignedParams();
        }
        else {
            params = new SignedParams(true, secretKey);
            params.put("userId", userId);
        }
        params.put("targetUserId", targetUserId);
        params.put("startIndex", startIndex);
        params.put("count", count);
        httpClient.postWithSession("user", "list_user_followed_users", params, callback);
    }

    /**
     * Same params and same userId 0 handling as listUserFollowedUsers; only the action name
     * differs.
     */
    public static void listUserFans(int tag, ResponseCallback callback, String secretKey,
            int userId, int targetUserId, int startIndex, int count)
    {
        GsonSpec responseSpec = new GsonSpec(tag, UserInfoGroup.class);
        responseSpec.setSubType(BaseHttpClient.defaultVersion);
        BaseHttpClient httpClient = new BaseHttpClient(responseSpec);
        SignedParams params;
        if (userId == 0) {
            params = new SignedParams();
        }
        else {
            params = new SignedParams(true, secretKey);
            params.put("userId", userId);
        }
        params.put("targetUserId", targetUserId);
        params.put("startIndex", startIndex);
        params.put("count", count);
        httpClient.postWithSession("user", "list_user_fans", params, callback);
    }

    /**
     * key is sent as given; paging and the unsigned userId 0 case work as in
     * listUserFollowedUsers.
     */
    public static void searchUser(int tag, ResponseCallback callback, String secretKey,
            int userId, String key, int startIndex, int count)
    {
        GsonSpec responseSpec = new GsonSpec(tag, UserInfoGroup.class);
        responseSpec.setSubType(BaseHttpClient.defaultVersion);
        BaseHttpClient httpClient = new BaseHttpClient(responseSpec);
        SignedParams params;
        if (userId == 0) {
            params = new SignedParams();
        }
        else {
            params = new SignedParams(true, secretKey);
            params.put("userId", userId);
        }
        params.put("key", key);
        params.put("startIndex", startIndex);
        params.put("count", count);
        httpClient.postWithSession("user", "search_user", params, callback);
    }
}
