/*
 * Queries the message service: unread counts per message type, unread messages after a given id,
 * and a page of older messages before a given id. Each method sets the default API version, signs
 * with the secret and userId, and posts under the message module with the callback.
 */
package com.ixviria.star.data.api;

import com.ixviria.star.data.bean.MessageInfoGroup;
import com.ixviria.star.data.bean.MessageUnreadInfo;
import com.ixviria.star.data.net.BaseHttpClient;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.net.SignedParams;
import com.ixviria.star.data.d.b.spec.GsonSpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageApi {
    public static void getUnreadMessageNum(int requestId, ResponseCallback callback, String secret, int userId, long[] messageIds, int[] msgType) {
        GsonSpec gsonSpec = new GsonSpec(requestId, MessageUnreadInfo.class);
        gsonSpec.setApiVersion(BaseHttpClient.defaultVersion);
        BaseHttpClient baseHttpClient = new BaseHttpClient(gsonSpec);
        SignedParams signedParams = new SignedParams(true, secret);
        signedParams.put("userId", userId);
        JSONArray jsonArray = new JSONArray();
        // messageIds and msgType are read in parallel by index, one {msgId, msgType} object per
        // id. For example, ids [10, 20] with types [1, 2] send
        // [{msgId:10,msgType:1},{msgId:20,msgType:2}]. The loop length comes from messageIds
        // alone.
        for (int i = 0; i < messageIds.length; i++) {
            JSONObject jsonObject = new JSONObject();
            // JSONObject.put declares a checked JSONException, which is why the puts sit in a try
            // block. The object is added to the array whether or not they succeed.
            try {
                jsonObject.put("msgId", messageIds[i]);
                jsonObject.put("msgType", msgType[i]);
            } catch (Exception e) {
            }
            jsonArray.put(jsonObject);
        }
        signedParams.put("lastMaxMessageList", jsonArray);
        baseHttpClient.postWithSession("message", "get_unread_message_num", signedParams, callback);
    }

    public static void listUnreadMessage(int requestId, ResponseCallback callback, String secret, int userId, int messageType, long messageId) {
        GsonSpec gsonSpec = new GsonSpec(requestId, MessageInfoGroup.class);
        gsonSpec.setApiVersion(BaseHttpClient.defaultVersion);
        BaseHttpClient baseHttpClient = new BaseHttpClient(gsonSpec);
        SignedParams signedParams = new SignedParams(true, secret);
        signedParams.put("userId", userId);
        signedParams.put("type", messageType);
        // Here messageId is sent as lastMaxMessageId. listPageHistoryMessage sends the same
        // argument as lastMinMessageId along with a count.
        signedParams.put("lastMaxMessageId", messageId);
        baseHttpClient.postWithSession("message", "list_unread_message", signedParams, callback);
    }

    public static void listPageHistoryMessage(int requestId, ResponseCallback callback, String secret, int userId, int messageType, long messageId, int num) {
        GsonSpec gsonSpec = new GsonSpec(requestId, MessageInfoGroup.class);
        gsonSpec.setApiVersion(BaseHttpClient.defaultVersion);
        BaseHttpClient baseHttpClient = new BaseHttpClient(gsonSpec);
        SignedParams signedParams = new SignedParams(true, secret);
        signedParams.put("userId", userId);
        signedParams.put("type", messageType);
        signedParams.put("lastMinMessageId", messageId);
        signedParams.put("count", num);
        baseHttpClient.postWithSession("message", "list_page_history_message", signedParams, callback);
    }
}
