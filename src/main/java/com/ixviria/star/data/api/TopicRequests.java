/*
 * Builds and sends the client's requests to the server's "topic" module as static helpers that
 * share no state between calls. Each method picks a response spec that tells BaseHttpClient how to
 * read the reply: a Gson bean class, a single raw field, an int or string list field, or a plain
 * code/message result. It wraps that spec in a new client, fills a SignedParams with the request
 * fields and posts them under "topic" with an action name, handing the caller's callback to
 * postWithSession. Read methods accept myUserId 0 as a visitor with no session, while write
 * methods always build session params. Lists page either by startIndex/count offsets or by
 * lastMinOpusId/lastMinTopicId cursors.
 */
package com.ixviria.star.data.api;

import com.ixviria.star.data.bean.CommentInfoGroup;
import com.ixviria.star.data.bean.OpusInfo;
import com.ixviria.star.data.bean.OpusInfoGroup;
import com.ixviria.star.data.bean.OpusInfoNewGroup;
import com.ixviria.star.data.bean.OpusInfoRewardGroup;
import com.ixviria.star.data.bean.OpusRankInfoGroup;
import com.ixviria.star.data.bean.PraiseInfoGroup;
import com.ixviria.star.data.bean.RewardInfoGroup;
import com.ixviria.star.data.bean.RewardTopicPayInfo;
import com.ixviria.star.data.bean.TopicInfo;
import com.ixviria.star.data.bean.TopicInfoGroup;
import com.ixviria.star.data.bean.TopicInfoNewGroup;

import com.ixviria.common.util.DateUtils2;
import com.ixviria.star.data.d.b.spec.CodeMsgSpec;
import com.ixviria.star.data.d.b.spec.GsonSpec;
import com.ixviria.star.data.d.b.spec.JsonIntListSpec;
import com.ixviria.star.data.d.b.spec.JsonStringListSpec;
import com.ixviria.star.data.d.b.spec.JsonRawSpec;
import com.ixviria.star.data.net.BaseHttpClient;
import com.ixviria.star.data.net.PathBuilder;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.net.SignedParams;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static methods, and every call builds its own spec, client and params, so calls from
 * different screens never share a client or parameter map.
 */
public class TopicRequests {
    /**
     * Searches topics by key with offset paging and reads the reply as a TopicInfoGroup. As in
     * every read method here, myUserId 0 switches to the no-argument SignedParams constructor, so
     * sessionId is ignored and no userId field is sent.
     */
    public static void searchTopic(int requestId, ResponseCallback callback, String sessionId, int myUserId, String key, int startIndex, int count) {
        GsonSpec spec = new GsonSpec(requestId, TopicInfoGroup.class);
        // Every read method in this class sets the default version sub type on its spec.
        // addRewardTopic and the methods built on JsonRawSpec or CodeMsgSpec leave it unset.
        spec.setSubType(BaseHttpClient.defaultVersion);
        BaseHttpClient client = new BaseHttpClient(spec);

        SignedParams params;
        // Zero is the visitor marker. With myUserId 0 the request goes out without the session
        // form of SignedParams and without a userId. Any non-zero id, including a negative one,
        // takes the session branch.
        if (myUserId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, sessionId);
            params.put("userId", myUserId);
        }

        params.put("key", key);
        params.put("startIndex", startIndex);
        params.put("count", count);

        // requestId reaches the client only through the spec built at the top, so the post call
        // itself carries just the module name, the action, the params and the callback.
        client.postWithSession("topic", "search_topic", params, callback);
    }

    /**
     * Creates a reward topic for the session user and reads the reply into a RewardTopicPayInfo. A
     * session is always required, so a myUserId of 0 is still sent as userId 0 rather than
     * switching to visitor params.
     */
    public static void addRewardTopic(int requestId, ResponseCallback callback, String sessionId, int myUserId, String name, String description, int reward, int duration, int payType, boolean payWithBalance) {
        GsonSpec spec = new GsonSpec(requestId, RewardTopicPayInfo.class);
        BaseHttpClient client = new BaseHttpClient(spec);

        SignedParams params = new SignedParams(true, sessionId);
        params.put("userId", myUserId);
        params.put("name", name);
        // description is optional. When it is null the key is left out entirely rather than sent
        // empty, so an empty string and null reach the server differently.
        if (description != null) {
            params.put("description", description);
        }
        params.put("reward", reward);
        params.put("duration", duration);
        // sysType is fixed at 2 for every call, and no parameter lets a caller change it.
        params.put("sysType", 2);
        params.put("payType", payType);
        // The flag is not sent as 1/0. true becomes useBalance=1 and false becomes useBalance=2,
        // so a call with payWithBalance=false sends 2.
        params.put("useBalance", payWithBalance ? 1 : 2);

        client.postWithSession("topic", "add_reward_topic", params, callback);
    }

    /**
     * Uploads a video opus for the session user, optionally linked to a topic, and reads back only
     * the "id" field of the reply through JsonRawSpec.
     */
    public static void addVedioOpus(int requestId, ResponseCallback callback, String sessionId, int myUserId, long topicId, String topicName, String vedioUri, String thumbnailUri) {
        JsonRawSpec spec = new JsonRawSpec(requestId, "id");
        BaseHttpClient client = new BaseHttpClient(spec);

        SignedParams params = new SignedParams(true, sessionId);
        params.put("userId", myUserId);
        // -1 is the "no topic id" sentinel, while 0 and every other value are sent. The id and the
        // name are checked separately, so a call may send both, either one or neither.
        if (topicId != -1) {
            params.put("topicId", topicId);
        }
        if (topicName != null) {
            params.put("topicName", topicName);
        }
        params.put("vedioUri", vedioUri);
        params.put("thumbnailUri", thumbnailUri);

        client.postWithSession("topic", "add_vedio_opus", params, callback);
    }

    /**
     * Adopts an opus for the session user and reads only a code/message reply. userId and opusId
     * are the only fields sent.
     */
    public static void adoptOpus(int requestId, ResponseCallback callback, String sessionId, int myUserId, long opusId) {
        CodeMsgSpec spec = new CodeMsgSpec(requestId);
        BaseHttpClient client = new BaseHttpClient(spec);

        SignedParams params = new SignedParams(true, sessionId);
        params.put("userId", myUserId);
        params.put("opusId", opusId);

        client.postWithSession("topic", "adopt_opus", params, callback);
    }

    /**
     * Praises an opus with the same three fields as cancelPraiseOpus. The two calls differ only in
     * the action name, so a toggle must pick the method that matches the current state.
     */
    public static void praiseOpus(int requestId, ResponseCallback callback, String sessionId, int myUserId, long opusId) {
        CodeMsgSpec spec = new CodeMsgSpec(requestId);
        BaseHttpClient client = new BaseHttpClient(spec);

        SignedParams params = new SignedParams(true, sessionId);
        params.put("userId", myUserId);
        params.put("opusId", opusId);

        client.postWithSession("topic", "praise_opus", params, callback);
    }

    /**
     * Undoes a praise with the same userId/opusId fields that praiseOpus sends, posting to
     * cancel_praise_opus.
     */
    public static void cancelPraiseOpus(int requestId, ResponseCallback callback, String sessionId, int myUserId, long opusId) {
        CodeMsgSpec spec = new CodeMsgSpec(requestId);
        BaseHttpClient client = new BaseHttpClient(spec);

        SignedParams params = new SignedParams(true, sessionId);
        params.put("userId", myUserId);
        params.put("opusId", opusId);

        client.postWithSession("topic", "cancel_praise_opus", params, callback);
    }

    /**
     * Posts a comment on an opus and reads the new record's "id" field from the reply. Replies
     * pass the parent comment and its author, and top-level comments pass -1 for both.
     */
    public static void commentOpus(int requestId, ResponseCallback callback, String sessionId, int myUserId, long opusId, String comment, long parentCommentId, int parentCommentUserId) {
        JsonRawSpec spec = new JsonRawSpec(requestId, "id");
        BaseHttpClient client = new BaseHttpClient(spec);

        SignedParams params = new SignedParams(true, sessionId);
        params.put("userId", myUserId);
        params.put("opusId", opusId);
        params.put("comment", comment);
        // Each parent field is checked against -1 on its own. For example, (parentCommentId=-1,
        // parentCommentUserId=-1) sends only userId, opusId and comment, while (42, -1) sends
        // parentCommentId=42 without any parentCommentUserId.
        if (-1 != parentCommentId) {
            params.put("parentCommentId", parentCommentId);
        }
        if (-1 != parentCommentUserId) {
            params.put("parentCommentUserId", parentCommentUserId);
        }

        client.postWithSession("topic", "comment_opus", params, callback);
    }

    /**
     * Tips an opus and reads a code/message reply. tipCount goes to the server under the key
     * "rmb", so the parameter name and the wire key differ.
     */
    public static void tipOpus(int requestId, ResponseCallback callback, String sessionId, int myUserId, long opusId, int tipCount) {
        CodeMsgSpec spec = new CodeMsgSpec(requestId);
        BaseHttpClient client = new BaseHttpClient(spec);

        SignedParams params = new SignedParams(true, sessionId);
        params.put("userId", myUserId);
        params.put("opusId", opusId);
        params.put("rmb", tipCount);

        client.postWithSession("topic", "tip_opus", params, callback);
    }

    /**
     * Reports an opus with a reportType code. The free-text content is optional and is left out
     * when null.
     */
    public static void reportOpus(int requestId, ResponseCallback callback, String sessionId, int myUserId, long opusId, int reportType, String content) {
        CodeMsgSpec spec = new CodeMsgSpec(requestId);
        BaseHttpClient client = new BaseHttpClient(spec);

        SignedParams params = new SignedParams(true, sessionId);
        params.put("userId", myUserId);
        params.put("opusId", opusId);
        params.put("reportType", reportType);
        if (content != null) {
            params.put("content", content);
        }

        client.postWithSession("topic", "report_opus", params, callback);
    }

    /**
     * Uploads batched view counts for several opuses in one request, and a visitor (myUserId 0)
     * may send it. opusIdArray and viewNumArray are parallel, and the i-th view count belongs to
     * the i-th opus id.
     */
    public static void reportOpusViewNum(int requestId, ResponseCallback callback, String sessionId, int myUserId, long[] opusIdArray, int[] viewNumArray) {
        CodeMsgSpec spec = new CodeMsgSpec(requestId);
        BaseHttpClient client = new BaseHttpClient(spec);

        SignedParams params;
        if (myUserId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, sessionId);
            params.put("userId", myUserId);
        }

        JSONArray jsonArray = new JSONArray();
        // The date string is computed once before the loop, so every entry in one batch carries
        // the same day even if the loop runs past midnight.
        String reportDate = DateUtils2.formatDate(new Date(System.currentTimeMillis()), "yyyy-MM-dd");
        // The loop length comes from opusIdArray alone. A longer viewNumArray has its extra values
        // ignored, and a null opusIdArray throws before any request is made, since the length is
        // read outside the try.
        for (int count = 0,size = opusIdArray.length; count < size; count++) {
            JSONObject jsonObject = new JSONObject();
            // Any exception while building an entry skips only that entry. With opusIdArray {5, 9,
            // 12} and viewNumArray {3, 1}, index 2 throws ArrayIndexOutOfBoundsException, so only
            // the entries for 5 and 9 are sent.
            try {
                jsonObject.put("opusId", opusIdArray[count]);
                jsonObject.put("viewNum", viewNumArray[count]);
                jsonObject.put("reportDate", reportDate);
                jsonArray.put(jsonObject);
            } catch (Exception e) {}
        }
        // The whole array goes in as a single parameter value. Empty input arrays still post the
        // request with an empty viewInfoList.
        params.put("viewInfoList", jsonArray);

        client.postWithSession("topic", "report_opus_view_num", params, callback);
    }

    /**
     * Reports one play of a single opus as it happens, unlike the batched reportOpusViewNum. It
     * allows visitors, and opusId is the only field besides the optional userId.
     */
    public static void reportRealtimeOpusPlayNum(int requestId, ResponseCallback callback, String sessionId, int myUserId, long opusId) {
        CodeMsgSpec spec = new CodeMsgSpec(requestId);
        BaseHttpClient client = new BaseHttpClient(spec);

        SignedParams params;
        if (myUserId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, sessionId);
            params.put("userId", myUserId);
        }
        params.put("opusId", opusId);

        client.postWithSession("topic", "realtime_report_opus_play_num", params, callback);
    }

    public static void deleteOpus(int requestId, ResponseCallback callback, String sessionId, int myUserId, long opusId) {
        CodeMsgSpec spec = new CodeMsgSpec(requestId);
        BaseHttpClient client = new BaseHttpClient(spec);

        SignedParams params = new SignedParams(true, sessionId);
        params.put("userId", myUserId);
        params.put("opusId", opusId);

        client.postWithSession("topic", "delete_opus", params, callback);
    }

    /**
     * Fetches one topic by id and reads it into a TopicInfo. It works for visitors and signed-in
     * users alike.
     */
    public static void getTopicInfo(int requestId, ResponseCallback callback, String sessionId, int myUserId, long topicId) {
        GsonSpec spec = new GsonSpec(requestId, TopicInfo.class);
        spec.setSubType(BaseHttpClient.defaultVersion);
        BaseHttpClient client = new BaseHttpClient(spec);

        SignedParams params;
        if (myUserId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, sessionId);
            params.put("userId", myUserId);
        }

        params.put("topicId", topicId);

        client.postWithSession("topic", "get_topic_info", params, callback);
    }

    /**
     * Lists a topic's hot opuses with offset paging: startIndex is where the page begins and count
     * is how many items are asked for. The reply is read as an OpusInfoGroup.
     */
    public static void listTopicHotOpus(int requestId, ResponseCallback callback, String sessionId, int myUserId, long topicId, int startIndex, int count) {
        GsonSpec spec = new GsonSpec(requestId, OpusInfoGroup.class);
        spec.setSubType(BaseHttpClient.defaultVersion);
        BaseHttpClient client = new BaseHttpClient(spec);

        SignedParams params;
        if (myUserId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, sessionId);
            params.put("userId", myUserId);
        }

        params.put("topicId", topicId);
        params.put("startIndex", startIndex);
        params.put("count", count);

        client.postWithSession("topic", "list_topic_hot_opus", params, callback);
    }

    /**
     * Lists a topic's newest opuses and pages with lastMinOpusId instead of a start index. The
     * reply is read as an OpusInfoNewGroup, a different bean from the offset-paged OpusInfoGroup.
     */
    public static void listTopicNewOpus(int requestId, ResponseCallback callback, String sessionId, int myUserId, long topicId, long lastMinOpusId, int count) {
        GsonSpec spec = new GsonSpec(requestId, OpusInfoNewGroup.class);
        spec.setSubType(BaseHttpClient.defaultVersion);
        BaseHttpClient client = new BaseHttpClient(spec);

        SignedParams params;
        if (myUserId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, sessionId);
            params.put("userId", myUserId);
        }

        params.put("topicId", topicId);
        params.put("lastMinOpusId", lastMinOpusId);
        params.put("count", count);

        client.postWithSession("topic", "list_topic_new_opus", params, callback);
    }

    /**
     * Sends the same topicId/lastMinOpusId/count fields as listTopicNewOpus and reads the same
     * OpusInfoNewGroup. Only the action name list_topic_followed_new_opus differs.
     */
    public static void listTopicFollowedNewOpus(int requestId, ResponseCallback callback, String sessionId, int myUserId, long topicId, long lastMinOpusId, int count) {
        GsonSpec spec = new GsonSpec(requestId, OpusInfoNewGroup.class);
        spec.setSubType(BaseHttpClient.defaultVersion);
        BaseHttpClient client = new BaseHttpClient(spec);

        SignedParams params;
        if (myUserId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, sessionId);
            params.put("userId", myUserId);
        }

        params.put("topicId", topicId);
        params.put("lastMinOpusId", lastMinOpusId);
        params.put("count", count);

        client.postWithSession("topic", "list_topic_followed_new_opus", params, callback);
    }

    /**
     * Fetches the result entries of one reward topic, read as an OpusInfoRewardGroup. It has no
     * paging fields, so the whole result comes back in one reply.
     */
    public static void listRewardTopicResult(int requestId, ResponseCallback callback, String sessionId, int myUserId, long topicId) {
        GsonSpec spec = new GsonSpec(requestId, OpusInfoRewardGroup.class);
        spec.setSubType(BaseHttpClient.defaultVersion);
        BaseHttpClient client = new BaseHttpClient(spec);

        SignedParams params;
        if (myUserId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, sessionId);
            params.put("userId", myUserId);
        }

        params.put("topicId", topicId);

        client.postWithSession("topic", "list_reward_topic_result", params, callback);
    }

    /**
     * Despite the method name, the reply is read as an integer list from its "userIdList" field,
     * posted to list_joined_reward_topic_userId for one topicId.
     */
    public static void listJoinedRewardTopics(int requestId, ResponseCallback callback, String sessionId, int myUserId, long topicId) {
        JsonIntListSpec spec = new JsonIntListSpec(requestId, "userIdList");
        spec.setSubType(BaseHttpClient.defaultVersion);
        BaseHttpClient client = new BaseHttpClient(spec);

        SignedParams params;
        if (myUserId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, sessionId);
            params.put("userId", myUserId);
        }

        params.put("topicId", topicId);

        client.postWithSession("topic", "list_joined_reward_topic_userId", params, callback);
    }

    /**
     * Looks up the single opus that a given author posted in a topic. The author travels as
     * targetUserId, separate from the caller's own userId, and the two may be equal.
     */
    public static void getOpusInfoByTopicAndUser(int requestId, ResponseCallback callback, String sessionId, int myUserId, long topicId, int authorUserId) {
        GsonSpec spec = new GsonSpec(requestId, OpusInfo.class);
        spec.setSubType(BaseHttpClient.defaultVersion);
        BaseHttpClient client = new BaseHttpClient(spec);

        SignedParams params;
        if (myUserId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, sessionId);
            params.put("userId", myUserId);
        }

        params.put("topicId", topicId);
        params.put("targetUserId", authorUserId);

        client.postWithSession("topic", "get_opus_info_by_topicId_and_userId", params, callback);
    }

    /**
     * Fetches one opus as an OpusInfo. tipCount and praiseCount are sent under the keys
     * firstPageTipCount and firstPagePraiseCount, so the wire names differ from the parameter
     * names.
     */
    public static void getOpusInfo(int requestId, ResponseCallback callback, String sessionId, int myUserId, long opusId, int tipCount, int praiseCount) {
        GsonSpec spec = new GsonSpec(requestId, OpusInfo.class);
        spec.setSubType(BaseHttpClient.defaultVersion);
        BaseHttpClient client = new BaseHttpClient(spec);

        SignedParams params;
        if (myUserId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, sessionId);
            params.put("userId", myUserId);
        }

        params.put("opusId", opusId);
        params.put("firstPageTipCount", tipCount);
        params.put("firstPagePraiseCount", praiseCount);

        client.postWithSession("topic", "get_opus_info", params, callback);
    }

    /**
     * Pages through the tips on an opus with startIndex/count, and the reply is read as a
     * RewardInfoGroup.
     */
    public static void listOpusTipInfo(int requestId, ResponseCallback callback, String sessionId, int myUserId, long opusId, int startIndex, int count) {
        GsonSpec spec = new GsonSpec(requestId, RewardInfoGroup.class);
        spec.setSubType(BaseHttpClient.defaultVersion);
        BaseHttpClient client = new BaseHttpClient(spec);

        SignedParams params;
        if (myUserId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, sessionId);
            params.put("userId", myUserId);
        }

        params.put("opusId", opusId);
        params.put("startIndex", startIndex);
        params.put("count", count);

        client.postWithSession("topic", "list_opus_tip_info", params, callback);
    }

    /**
     * Pages through the users who praised an opus, and the reply is read as a PraiseInfoGroup. The
     * wire action is the singular list_opus_praise_user.
     */
    public static void listOpusPraiseUsers(int requestId, ResponseCallback callback, String sessionId, int myUserId, long opusId, int startIndex, int count) {
        GsonSpec spec = new GsonSpec(requestId, PraiseInfoGroup.class);
        spec.setSubType(BaseHttpClient.defaultVersion);
        BaseHttpClient client = new BaseHttpClient(spec);

        SignedParams params;
        if (myUserId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, sessionId);
            params.put("userId", myUserId);
        }

        params.put("opusId", opusId);
        params.put("startIndex", startIndex);
        params.put("count", count);

        client.postWithSession("topic", "list_opus_praise_user", params, callback);
    }

    /**
     * Pages through an opus's comments with startIndex/count and reads a CommentInfoGroup. The
     * wire action is the singular list_opus_comment.
     */
    public static void listOpusComments(int requestId, ResponseCallback callback, String sessionId, int myUserId, long opusId, int startIndex, int count) {
        GsonSpec spec = new GsonSpec(requestId, CommentInfoGroup.class);
        spec.setSubType(BaseHttpClient.defaultVersion);
        BaseHttpClient client = new BaseHttpClient(spec);

        SignedParams params;
        if (myUserId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, sessionId);
            params.put("userId", myUserId);
        }

        params.put("opusId", opusId);
        params.put("startIndex", startIndex);
        params.put("count", count);

        client.postWithSession("topic", "list_opus_comment", params, callback);
    }

    /**
     * Lists hot opuses across all topics with offset paging. No topicId is sent, unlike
     * listTopicHotOpus, which shares the same reply bean.
     */
    public static void listSquareHotOpus(int requestId, ResponseCallback callback, String sessionId, int myUserId, int startIndex, int count) {
        GsonSpec spec = new GsonSpec(requestId, OpusInfoGroup.class);
        spec.setSubType(BaseHttpClient.defaultVersion);
        BaseHttpClient client = new BaseHttpClient(spec);

        SignedParams params;
        if (myUserId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, sessionId);
            params.put("userId", myUserId);
        }

        params.put("startIndex", startIndex);
        params.put("count", count);

        client.postWithSession("topic", "list_square_hot_opus", params, callback);
    }

    /**
     * Lists new opuses from followed sources across all topics, paging with lastMinOpusId. Without
     * a signed-in user (myUserId 0) no userId is sent, so visitors reach this action too.
     */
    public static void listFollowedNewOpus(int requestId, ResponseCallback callback, String sessionId, int myUserId, long lastMinOpusId, int count) {
        GsonSpec spec = new GsonSpec(requestId, OpusInfoNewGroup.class);
        spec.setSubType(BaseHttpClient.defaultVersion);
        BaseHttpClient client = new BaseHttpClient(spec);

        SignedParams params;
        if (myUserId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, sessionId);
            params.put("userId", myUserId);
        }

        params.put("lastMinOpusId", lastMinOpusId);
        params.put("count", count);

        client.postWithSession("topic", "list_followed_new_opus", params, callback);
    }

    /**
     * Lists hot normal topics with offset paging and reads a TopicInfoGroup. firstPageOpusCount is
     * sent next to the paging pair as a separate number.
     */
    public static void listHotNormalTopics(int requestId, ResponseCallback callback, String sessionId, int myUserId, int startIndex, int count, int firstPageOpusCount) {
        GsonSpec spec = new GsonSpec(requestId, TopicInfoGroup.class);
        spec.setSubType(BaseHttpClient.defaultVersion);
        BaseHttpClient client = new BaseHttpClient(spec);

        SignedParams params;
        if (myUserId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, sessionId);
            params.put("userId", myUserId);
        }

        params.put("startIndex", startIndex);
        params.put("count", count);
        params.put("firstPageOpusCount", firstPageOpusCount);

        client.postWithSession("topic", "list_hot_normal_topic_with_first_page_hot_opus", params, callback);
    }

    /**
     * Lists in-progress reward topics, newest first, paging with lastMinTopicId rather than an
     * opus cursor. The reply is a TopicInfoNewGroup, unlike listHotNormalTopics, which reads a
     * TopicInfoGroup.
     */
    public static void listNewInProgressRewardTopics(int requestId, ResponseCallback callback, String sessionId, int myUserId, long lastMinTopicId, int count, int firstPageOpusCount) {
        GsonSpec spec = new GsonSpec(requestId, TopicInfoNewGroup.class);
        spec.setSubType(BaseHttpClient.defaultVersion);
        BaseHttpClient client = new BaseHttpClient(spec);

        SignedParams params;
        if (myUserId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, sessionId);
            params.put("userId", myUserId);
        }

        params.put("lastMinTopicId", lastMinTopicId);
        params.put("count", count);
        params.put("firstPageOpusCount", firstPageOpusCount);

        client.postWithSession("topic", "list_new_in_progress_reward_topic_with_first_page_hot_opus", params, callback);
    }

    /**
     * Pages with startIndex/count but still reads a TopicInfoNewGroup, so the choice of reply bean
     * does not follow the paging style here.
     */
    public static void listHighRewardInProgressTopics(int requestId, ResponseCallback callback, String sessionId, int myUserId, int startIndex, int count, int firstPageOpusCount) {
        GsonSpec spec = new GsonSpec(requestId, TopicInfoNewGroup.class);
        spec.setSubType(BaseHttpClient.defaultVersion);
        BaseHttpClient client = new BaseHttpClient(spec);

        SignedParams params;
        if (myUserId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, sessionId);
            params.put("userId", myUserId);
        }

        params.put("startIndex", startIndex);
        params.put("count", count);
        params.put("firstPageOpusCount", firstPageOpusCount);

        client.postWithSession("topic", "list_high_reward_in_progress_reward_topic_with_first_page_hot_opus", params, callback);
    }

    /**
     * Same fields and reply bean as listHighRewardInProgressTopics. Only the action name
     * list_hot_in_progress_reward_topic_with_first_page_hot_opus differs.
     */
    public static void listHotInProgressTopics(int requestId, ResponseCallback callback, String sessionId, int myUserId, int startIndex, int count, int firstPageOpusCount) {
        GsonSpec spec = new GsonSpec(requestId, TopicInfoNewGroup.class);
        spec.setSubType(BaseHttpClient.defaultVersion);
        BaseHttpClient client = new BaseHttpClient(spec);

        SignedParams params;
        if (myUserId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, sessionId);
            params.put("userId", myUserId);
        }

        params.put("startIndex", startIndex);
        params.put("count", count);
        params.put("firstPageOpusCount", firstPageOpusCount);

        client.postWithSession("topic", "list_hot_in_progress_reward_topic_with_first_page_hot_opus", params, callback);
    }

    /**
     * Lists one author's newest opuses by cursor. authorUserId goes out as targetUserId, and the
     * caller's own id stays in userId when signed in.
     */
    public static void listUserNewOpus(int requestId, ResponseCallback callback, String sessionId, int myUserId, int authorUserId, long lastMinOpusId, int count) {
        GsonSpec spec = new GsonSpec(requestId, OpusInfoNewGroup.class);
        spec.setSubType(BaseHttpClient.defaultVersion);
        BaseHttpClient client = new BaseHttpClient(spec);

        SignedParams params;
        if (myUserId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, sessionId);
            params.put("userId", myUserId);
        }

        params.put("targetUserId", authorUserId);
        params.put("lastMinOpusId", lastMinOpusId);
        params.put("count", count);

        client.postWithSession("topic", "list_user_new_opus", params, callback);
    }

    /**
     * The argument order differs from the sibling topic lists: firstPageOpusCount comes before
     * count here. Swapping the two ints at a call site compiles without error but asks for the
     * wrong sizes.
     */
    public static void listUserNewRewardTopics(int requestId, ResponseCallback callback, String sessionId, int myUserId, int authorUserId, long lastMinTopicId, int firstPageOpusCount, int count) {
        GsonSpec spec = new GsonSpec(requestId, TopicInfoNewGroup.class);
        spec.setSubType(BaseHttpClient.defaultVersion);
        BaseHttpClient client = new BaseHttpClient(spec);

        SignedParams params;
        if (myUserId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, sessionId);
            params.put("userId", myUserId);
        }

        params.put("targetUserId", authorUserId);
        params.put("lastMinTopicId", lastMinTopicId);
        params.put("firstPageOpusCount", firstPageOpusCount);
        params.put("count", count);

        client.postWithSession("topic", "list_user_new_reward_topic_with_been_rewarded_or_most_new_opus_list", params, callback);
    }

    /**
     * Lists an author's opuses under the list_user_new_been_adopted_opus action, using the same
     * targetUserId/lastMinOpusId/count fields as listUserNewOpus.
     */
    public static void listUserAdoptedOpus(int requestId, ResponseCallback callback, String sessionId, int myUserId, int authorUserId, long lastMinOpusId, int count) {
        GsonSpec spec = new GsonSpec(requestId, OpusInfoNewGroup.class);
        spec.setSubType(BaseHttpClient.defaultVersion);
        BaseHttpClient client = new BaseHttpClient(spec);

        SignedParams params;
        if (myUserId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, sessionId);
            params.put("userId", myUserId);
        }

        params.put("targetUserId", authorUserId);
        params.put("lastMinOpusId", lastMinOpusId);
        params.put("count", count);

        client.postWithSession("topic", "list_user_new_been_adopted_opus", params, callback);
    }

    /**
     * Lists an author's liked opuses with offset paging, not a cursor, and reads an OpusInfoGroup.
     */
    public static void listUserLikedOpus(int requestId, ResponseCallback callback, String sessionId, int myUserId, int authorUserId, int startIndex, int count) {
        GsonSpec spec = new GsonSpec(requestId, OpusInfoGroup.class);
        spec.setSubType(BaseHttpClient.defaultVersion);
        BaseHttpClient client = new BaseHttpClient(spec);

        SignedParams params;
        if (myUserId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, sessionId);
            params.put("userId", myUserId);
        }

        params.put("targetUserId", authorUserId);
        params.put("startIndex", startIndex);
        params.put("count", count);

        client.postWithSession("topic", "list_user_new_like_opus", params, callback);
    }

    /**
     * Fetches recommended in-progress reward topics. Apart from the optional userId, no fields are
     * sent, so the amount returned is not set by the caller.
     */
    public static void listRecommendedRewardTopics(int requestId, ResponseCallback callback, String sessionId, int myUserId) {
        GsonSpec spec = new GsonSpec(requestId, TopicInfoGroup.class);
        spec.setSubType(BaseHttpClient.defaultVersion);
        BaseHttpClient client = new BaseHttpClient(spec);

        SignedParams params;
        if (myUserId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, sessionId);
            params.put("userId", myUserId);
        }

        client.postWithSession("topic", "list_recommended_in_progress_reward_topic", params, callback);
    }

    /**
     * Fetches recommended reward opuses with no paging fields and reads them as an OpusInfoGroup,
     * the same bean as listRecommendedHotOpus.
     */
    public static void listRecommendedRewardOpus(int requestId, ResponseCallback callback, String sessionId, int myUserId) {
        GsonSpec spec = new GsonSpec(requestId, OpusInfoGroup.class);
        spec.setSubType(BaseHttpClient.defaultVersion);
        BaseHttpClient client = new BaseHttpClient(spec);

        SignedParams params;
        if (myUserId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, sessionId);
            params.put("userId", myUserId);
        }

        client.postWithSession("topic", "list_recommended_reward_opus_with_topicinfo", params, callback);
    }

    /**
     * Same empty parameter set and reply bean as listRecommendedRewardOpus, posted to
     * list_recommended_hot_opus_with_topicinfo.
     */
    public static void listRecommendedHotOpus(int requestId, ResponseCallback callback, String sessionId, int myUserId) {
        GsonSpec spec = new GsonSpec(requestId, OpusInfoGroup.class);
        spec.setSubType(BaseHttpClient.defaultVersion);
        BaseHttpClient client = new BaseHttpClient(spec);

        SignedParams params;
        if (myUserId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, sessionId);
            params.put("userId", myUserId);
        }

        client.postWithSession("topic", "list_recommended_hot_opus_with_topicinfo", params, callback);
    }

    /**
     * Fetches recommended hot topics. firstPageAuthorCount is the only field besides the optional
     * userId, and no paging fields are sent.
     */
    public static void listRecommendedHotTopics(int requestId, ResponseCallback callback, String sessionId, int myUserId, int firstPageAuthorCount) {
        GsonSpec spec = new GsonSpec(requestId, TopicInfoGroup.class);
        spec.setSubType(BaseHttpClient.defaultVersion);
        BaseHttpClient client = new BaseHttpClient(spec);

        SignedParams params;
        if (myUserId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, sessionId);
            params.put("userId", myUserId);
        }

        params.put("firstPageAuthorCount", firstPageAuthorCount);

        client.postWithSession("topic", "list_recommended_hot_topic_with_first_page_opus_authorinfo", params, callback);
    }

    /**
     * Pages through recently hot reward opuses with startIndex/count and reads an OpusInfoGroup.
     */
    public static void listLatelyHotRewardOpus(int requestId, ResponseCallback callback, String sessionId, int myUserId, int startIndex, int count) {
        GsonSpec spec = new GsonSpec(requestId, OpusInfoGroup.class);
        spec.setSubType(BaseHttpClient.defaultVersion);
        BaseHttpClient client = new BaseHttpClient(spec);

        SignedParams params;
        if (myUserId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, sessionId);
            params.put("userId", myUserId);
        }

        params.put("startIndex", startIndex);
        params.put("count", count);

        client.postWithSession("topic", "list_lately_hot_reward_opus_with_topicinfo", params, callback);
    }

    /**
     * Takes no session or user id. It posts through the PathBuilder overload of postWithSession
     * with an empty PathBuilder instead of SignedParams, and reads the reply as a string list from
     * its "topicNameList" field.
     */
    public static void getTopicWarehouse(int requestId, ResponseCallback callback) {
        JsonStringListSpec spec = new JsonStringListSpec(requestId, "topicNameList");
        spec.setSubType(BaseHttpClient.defaultVersion);
        BaseHttpClient client = new BaseHttpClient(spec);
        PathBuilder pathBuilder = new PathBuilder();

        client.postWithSession("topic", "get_topic_warehouse", pathBuilder, callback);
    }

    /**
     * Fetches rank data for all opuses in one topic as an OpusRankInfoGroup. Only the optional
     * userId and the topicId are sent, with no paging.
     */
    public static void listTopicAllOpusRankData(int requestId, ResponseCallback callback, String sessionId, int myUserId, long topicId) {
        GsonSpec spec = new GsonSpec(requestId, OpusRankInfoGroup.class);
        spec.setSubType(BaseHttpClient.defaultVersion);
        BaseHttpClient client = new BaseHttpClient(spec);

        SignedParams params;
        if (myUserId == 0) {
            params = new SignedParams();
        } else {
            params = new SignedParams(true, sessionId);
            params.put("userId", myUserId);
        }

        params.put("topicId", topicId);

        client.postWithSession("topic", "list_topic_all_opus_rank_data_with_user_basic_info", params, callback);
    }
}
