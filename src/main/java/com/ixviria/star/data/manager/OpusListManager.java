/*
 * Keeps the app's shared opus lists, topic rank data and opus-detail state in the DataManager held
 * as owner, and drives the server calls that fill and change them. Each request method registers
 * the caller's callback under a string key with registerRequest, sends a TopicRequests or
 * UploadApi call, and in that call's callback updates owner's fields before getting the caller's
 * callback back with takeRequest and forwarding the result, so screens read fresh data through the
 * matching getters. Paged lists keep either an offset advanced by 20 or a cursor taken from the
 * smallest opus id, and a refresh sends 0 instead. Publishing a video runs as a chain of callbacks
 * (video token, cover token, video upload, cover upload, publish, fetch) that pass state through
 * instance fields. Topic rank data is reordered in updateOpusRank and compared with a JSON
 * snapshot kept in the cache store.
 */
package com.ixviria.star.data.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixviria.common.util.ThreadUtil;
import com.ixviria.star.R;
import com.ixviria.star.baseservice.upload.UploadCallback;
import com.ixviria.star.baseservice.upload.UploadManager;
import com.ixviria.star.data.bean.CommentInfo;
import com.ixviria.star.data.bean.CommentInfoGroup;
import com.ixviria.star.data.bean.OpusInfo;
import com.ixviria.star.data.bean.OpusInfoGroup;
import com.ixviria.star.data.bean.OpusInfoNewGroup;
import com.ixviria.star.data.bean.OpusInfoRewardGroup;
import com.ixviria.star.data.bean.OpusRankInfo;
import com.ixviria.star.data.bean.OpusRankInfoGroup;
import com.ixviria.star.data.bean.PraiseInfo;
import com.ixviria.star.data.bean.PraiseInfoGroup;
import com.ixviria.star.data.bean.RewardInfo;
import com.ixviria.star.data.bean.RewardInfoGroup;
import com.ixviria.star.data.bean.TopicInfo;
import com.ixviria.star.data.bean.UploadTokenInfo;
import com.ixviria.star.data.bean.UserInfo;
import com.ixviria.star.data.api.TopicRequests;
import com.ixviria.star.data.api.UploadApi;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds almost no list data of its own: every getter returns a list or flag that lives on owner,
 * so changes made here are seen by any other code reading the same DataManager fields. BaseManager
 * supplies owner, registerRequest, takeRequest and showToast, which every request method below
 * relies on.
 */
public class OpusListManager extends BaseManager {
    /**
     * Previous rank positions of one topic, read back from the cache store at the start of
     * updateOpusRank and used only there to work out how far each opus moved; it is replaced on
     * every call and starts as null.
     */
    private List<OpusRankInfo> rankSnapshot = null;

    /**
     * All state this manager reads and writes is reached through the owner passed here, so the
     * instance must share its DataManager with the screens that call the getters.
     */
    public OpusListManager(DataManager owner) {
        super(owner);
    }

    // ////////////////////////////
    // / 推荐悬赏表演
    public ArrayList<OpusInfo> getRecommendedRewardOpus() {
        // Trims the list in place rather than on a copy, so the stored list itself loses its last
        // item. Example: 7 cached opuses become 6 and the seventh is dropped from
        // owner.recommendRewardedOpus for good, not just for this call.
        if (owner.recommendRewardedOpus != null) {
            // keep an even number of items
            int sz = owner.recommendRewardedOpus.size();
            if (sz % 2 != 0) {
                // sz - 1 is the index of the last element; with sz 5 the item at index 4 goes.
                owner.recommendRewardedOpus.remove(sz - 1);
            }
        }
        // Returns the live list, which can be null if owner never created it; callers must not
        // keep their own copy expecting it to follow later refreshes.
        return owner.recommendRewardedOpus;
    }

    /**
     * Returns true only when registerRequest accepted the key and the call was sent; on false
     * nothing is requested and the callback will not be called by this method.
     */
    public boolean requestRecommendedRewardOpus(int requestId, ResponseCallback callback) {
        // The same string must be used again in takeRequest in both callbacks below, or the
        // caller's callback is never found; renaming it means changing all three places.
        if (registerRequest("list_recommended_reward_opus_with_topicinfo",
                callback)) {
            TopicRequests.listRecommendedRewardOpus(requestId,
                    new ResponseCallback() {
                        @Override
                        public void onSuccess(final ParseResult result) {
                            // The list is emptied before the response is checked, so a success
                            // with no data leaves the recommended list empty rather than keeping
                            // the old items.
                            owner.recommendRewardedOpus.clear();
                            final OpusInfoGroup group = (OpusInfoGroup) result
                                    .getData();
                            // The raw group, including items that fail isValidOpus, is turned into
                            // JSON and saved under "recommend_rewarded" inside a ThreadUtil.post
                            // task, while list filling below continues in this callback without
                            // waiting for the save.
                            ThreadUtil.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (group == null) {
                                        return;
                                    }
                                    final String json = group.toJson();
                                    if (owner.cacheStore != null) {
                                        owner.cacheStore.saveContent("recommend_rewarded", json);
                                    }
                                }
                            });
                            // Only items passing isValidOpus are kept; no duplicate check is made
                            // because the list was just cleared and holds only this response.
                            if (group != null
                                    && group.getOpusInfoList() != null) {
                                int sz = group.getOpusInfoList().size();
                                for (int i = 0; i < sz; i++) {
                                    OpusInfo opusInfo = group.getOpusInfoList()
                                            .get(i);
                                    if (isValidOpus(opusInfo)) {
                                        owner.recommendRewardedOpus
                                                .add(opusInfo);
                                    }
                                }
                            }
                            // The caller is notified after the list is rebuilt, so a
                            // getRecommendedRewardOpus call from inside its onSuccess already sees
                            // the new items.
                            ResponseCallback l = takeRequest("list_recommended_reward_opus_with_topicinfo");
                            if (l != null) {
                                l.onSuccess(result);
                            }
                        }

                        @Override
                        public void onError(ParseResult result) {
                            // On error the existing list is left untouched and the caller's
                            // callback simply gets the error result.
                            ResponseCallback l = takeRequest("list_recommended_reward_opus_with_topicinfo");
                            if (l != null) {
                                l.onError(result);
                            }
                        }
                    }, owner.account.getSessionId(),
                    owner.account.getUserId());
            return true;
        }
        return false;
    }

    // ////////////////////////////
    // / 最近热门悬赏表演
    public ArrayList<OpusInfo> getLatelyHotRewardOpus() {
        // Live list shared with owner; refresh and load-more below change it in place.
        return owner.opusFeed;
    }

    public boolean hasMoreLatelyHotRewardOpus() {
        // Comes from the last successful response's hasMore; an error does not change it.
        return owner.opusFeedHasMore;
    }

    public boolean loadMoreLatelyHotRewardOpus(int requestId,
                                               ResponseCallback callback) {
        // Continues from owner.opusFeedPage and drops items already in the feed.
        return requestLatelyHotRewardOpus(requestId, callback, false);
    }

    public boolean refreshLatelyHotRewardOpus(int requestId,
                                              ResponseCallback callback) {
        // Starts again from offset 0 and replaces the feed once the answer arrives.
        return requestLatelyHotRewardOpus(requestId, callback, true);
    }

    private boolean requestLatelyHotRewardOpus(int requestId,
                                               ResponseCallback callback, final boolean isRefresh) {
        // Refresh and load-more share this key, so whatever registerRequest does with a key
        // already pending applies between the two.
        if (registerRequest("list_lately_hot_reward_opus_with_topicinfo",
                callback)) {
            // Sends offset 0 on refresh or the stored opusFeedPage otherwise, with a page size of
            // 20.
            TopicRequests.listLatelyHotRewardOpus(requestId,
                    new ResponseCallback() {
                        @Override
                        public void onSuccess(ParseResult result) {
                            // On refresh the feed is cleared before the group is checked, so an
                            // empty answer leaves an empty feed.
                            if (isRefresh) {
                                owner.opusFeed.clear();
                            }
                            OpusInfoGroup group = (OpusInfoGroup) result
                                    .getData();
                            if (group != null
                                    && group.getOpusInfoList() != null) {
                                ArrayList<OpusInfo> opusInfoList = new ArrayList<OpusInfo>();
                                int sz = group.getOpusInfoList().size();
                                for (int i = 0; i < sz; i++) {
                                    OpusInfo opusInfo = group.getOpusInfoList()
                                            .get(i);
                                    // Duplicates are only screened on load-more, where
                                    // containsOpus compares against what is already shown; on
                                    // refresh the list was just cleared so every valid item is
                                    // taken.
                                    if (OpusListManager.isValidOpus(opusInfo) && (isRefresh || !containsOpus(owner.opusFeed,
                                            opusInfo))) {
                                        opusInfoList.add(opusInfo);
                                    }
                                }
                                // The next offset is the page's start index plus the page size,
                                // not plus the number of items kept. Example: startIndex 40 gives
                                // opusFeedPage 60 even if filtering dropped 5 of the 20 items.
                                owner.opusFeedPage = group
                                        .getStartIndex() + 20;
                                // Paging stops when the server reports no more; the getter above
                                // simply mirrors this flag.
                                owner.opusFeedHasMore = group
                                        .hasMore();
                                // New items are appended after the existing ones, keeping the
                                // server's order within the page.
                                owner.opusFeed.addAll(opusInfoList);
                            }
                            // Callers are told only after offset, more-flag and list are all
                            // updated.
                            ResponseCallback l = takeRequest("list_lately_hot_reward_opus_with_topicinfo");
                            if (l != null) {
                                l.onSuccess(result);
                            }
                        }

                        @Override
                        public void onError(ParseResult result) {
                            ResponseCallback l = takeRequest("list_lately_hot_reward_opus_with_topicinfo");
                            if (l != null) {
                                l.onError(result);
                            }
                        }
                    }, owner.account.getSessionId(),
                    owner.account.getUserId(),
                    isRefresh ? 0 : owner.opusFeedPage, 20);
            return true;
        }
        return false;
    }

    // ////////////////////////////
    // / 推荐热门表演
    public ArrayList<OpusInfo> getRecommendedHotOpus() {
        // Same in-place trimming as the reward recommendation: an odd count loses its last item
        // from owner.recommendHotOpus itself, e.g. 9 becomes 8.
        if (owner.recommendHotOpus != null) {
            // keep an even number of items
            int sz = owner.recommendHotOpus.size();
            if (sz % 2 != 0) {
                owner.recommendHotOpus.remove(sz - 1);
            }
        }
        return owner.recommendHotOpus;
    }

    public boolean loadRecommendedHotOpus(int requestId,
                                          ResponseCallback callback) {
        // Returns false without any request when the key is refused by registerRequest.
        if (registerRequest("list_recommended_hot_opus_with_topicinfo",
                callback)) {
            TopicRequests.listRecommendedHotOpus(requestId,
                    new ResponseCallback() {
                        @Override
                        public void onSuccess(ParseResult result) {
                            // Cleared before parsing, so a null or empty group leaves no
                            // recommended hot items.
                            owner.recommendHotOpus.clear();
                            final OpusInfoGroup group = (OpusInfoGroup) result
                                    .getData();
                            // Saves the unfiltered group as JSON under "recommend_hot_opus" in a
                            // ThreadUtil.post task; nothing is saved when the group is null.
                            ThreadUtil.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (group == null) {
                                        return;
                                    }
                                    final String json = group.toJson();
                                    if (owner.cacheStore != null) {
                                        owner.cacheStore.saveContent("recommend_hot_opus", json);
                                    }
                                }
                            });
                            if (group != null
                                    && group.getOpusInfoList() != null) {
                                int sz = group.getOpusInfoList().size();
                                for (int i = 0; i < sz; i++) {
                                    OpusInfo opusInfo = group.getOpusInfoList()
                                            .get(i);
                                    if (isValidOpus(opusInfo)) {
                                        owner.recommendHotOpus.add(opusInfo);
                                    }
                                }
                            }
                            // Notified after the list has been rebuilt from the valid items.
                            ResponseCallback l = takeRequest("list_recommended_hot_opus_with_topicinfo");
                            if (l != null) {
                                l.onSuccess(result);
                            }
                        }

                        @Override
                        public void onError(ParseResult result) {
                            ResponseCallback l = takeRequest("list_recommended_hot_opus_with_topicinfo");
                            if (l != null) {
                                l.onError(result);
                            }
                        }
                    }, owner.account.getSessionId(),
                    owner.account.getUserId());
            return true;
        }
        return false;
    }

    // ////////////////////////////
    // / 广场热门表演
    public ArrayList<OpusInfo> getSquareHotOpus() {
        // Live square list on owner, filled by requestSquareHotOpus.
        return owner.opusList;
    }

    public boolean hasMoreSquareHotOpus() {
        return owner.opusHasMore;
    }

    public boolean loadMoreSquareHotOpus(int requestId, ResponseCallback callback) {
        return requestSquareHotOpus(requestId, callback, false);
    }

    public boolean refreshSquareHotOpus(int requestId, ResponseCallback callback) {
        return requestSquareHotOpus(requestId, callback, true);
    }

    private boolean requestSquareHotOpus(int requestId,
                                         ResponseCallback callback, final boolean isRefresh) {
        // Unlike the lately-hot feed, this path caches only on refresh (under "opus") and clears
        // the old list only after the new page is parsed.
        if (registerRequest("list_square_hot_opus", callback)) {
            TopicRequests.listSquareHotOpus(requestId,
                    new ResponseCallback() {
                        @Override
                        public void onSuccess(final ParseResult result) {
                            final OpusInfoGroup group = (OpusInfoGroup) result
                                    .getData();
                            // Only the first page is written to the cache, so the cached JSON
                            // always holds a page that started at offset 0.
                            if (isRefresh) {
                                ThreadUtil.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (group == null) {
                                            return;
                                        }
                                        final String json = group.toJson();
                                        if (owner.cacheStore != null) {
                                            owner.cacheStore.saveContent("opus", json);
                                        }
                                    }
                                });
                            }
                            if (group != null
                                    && group.getOpusInfoList() != null) {
                                ArrayList<OpusInfo> opusInfoList = new ArrayList<OpusInfo>();
                                int sz = group.getOpusInfoList().size();
                                for (int i = 0; i < sz; i++) {
                                    OpusInfo opusInfo = group.getOpusInfoList()
                                            .get(i);
                                    // Load-more skips any item containsOpus finds in the current
                                    // list; refresh keeps all valid items since the old list is
                                    // about to be cleared.
                                    if (OpusListManager.isValidOpus(opusInfo) && (isRefresh || !containsOpus(
                                            owner.opusList, opusInfo))) {
                                        opusInfoList.add(opusInfo);
                                    }
                                }
                                // The clear sits inside the group check: a refresh whose answer
                                // has no list leaves the old items, offset and more-flag as they
                                // were.
                                if (isRefresh) {
                                    owner.opusList.clear();
                                }
                                // Offset advances by the page size from the page's start index,
                                // e.g. startIndex 0 gives opusPage 20 for the next load-more.
                                owner.opusPage = group.getStartIndex() + 20;
                                owner.opusHasMore = group.hasMore();
                                owner.opusList.addAll(opusInfoList);
                            }
                            ResponseCallback l = takeRequest("list_square_hot_opus");
                            if (l != null) {
                                l.onSuccess(result);
                            }
                        }

                        @Override
                        public void onError(ParseResult result) {
                            ResponseCallback l = takeRequest("list_square_hot_opus");
                            if (l != null) {
                                l.onError(result);
                            }
                        }
                    }, owner.account.getSessionId(),
                    owner.account.getUserId(), isRefresh ? 0 : owner.opusPage, 20);
            return true;
        }
        return false;
    }

    // ////////////////////////////
    // / 关注最新表演
    public ArrayList<OpusInfo> getFollowedNewOpus() {
        return owner.followedOpusList;
    }

    public boolean hasMoreFollowedNewOpus() {
        return owner.followedOpusHasMore;
    }

    public boolean loadMoreFollowedNewOpus(int requestId, ResponseCallback callback) {
        return requestFollowedNewOpus(requestId, callback, false);
    }

    public boolean refreshFollowedNewOpus(int requestId, ResponseCallback callback) {
        return requestFollowedNewOpus(requestId, callback, true);
    }

    private boolean requestFollowedNewOpus(int requestId,
                                           ResponseCallback callback, final boolean isRefresh) {
        // Cursor-based: instead of an offset, load-more sends the cursor saved from the previous
        // page, and no duplicate check is made on the items.
        if (registerRequest("list_followed_new_opus", callback)) {
            TopicRequests.listFollowedNewOpus(requestId,
                    new ResponseCallback() {
                        @Override
                        public void onSuccess(final ParseResult result) {
                            final OpusInfoNewGroup group = (OpusInfoNewGroup) result
                                    .getData();
                            // Only a refresh result is cached, under "followed", from the
                            // unfiltered group.
                            if (isRefresh) {
                                ThreadUtil.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (group == null) {
                                            return;
                                        }
                                        final String json = group.toJson();
                                        if (owner.cacheStore != null) {
                                            owner.cacheStore.saveContent("followed", json);
                                        }
                                    }
                                });
                            }
                            if (group != null
                                    && group.getOpusInfoList() != null) {
                                ArrayList<OpusInfo> opusInfoList = new ArrayList<OpusInfo>();
                                int sz = group.getOpusInfoList().size();
                                for (int i = 0; i < sz; i++) {
                                    OpusInfo opusInfo = group.getOpusInfoList()
                                            .get(i);
                                    // Items are filtered for validity only; overlap between pages
                                    // is not checked here, so it depends on the cursor the server
                                    // returns.
                                    if (OpusListManager.isValidOpus(opusInfo)) {
                                        opusInfoList.add(opusInfo);
                                    }
                                }
                                if (isRefresh) {
                                    owner.followedOpusList.clear();
                                }
                                // The cursor is the group's minimum opus id, which the next
                                // load-more passes back in place of an offset; a refresh sends 0
                                // instead.
                                owner.followedOpusCursor = group.getMinOpusId();
                                owner.followedOpusHasMore = group.hasMore();
                                // Appended after the old items; on refresh the clear above ran
                                // first.
                                owner.followedOpusList.addAll(opusInfoList);
                            }
                            ResponseCallback l = takeRequest("list_followed_new_opus");
                            if (l != null) {
                                l.onSuccess(result);
                            }
                        }

                        @Override
                        public void onError(ParseResult result) {
                            ResponseCallback l = takeRequest("list_followed_new_opus");
                            if (l != null) {
                                l.onError(result);
                            }
                        }
                    }, owner.account.getSessionId(),
                    owner.account.getUserId(),
                    isRefresh ? 0 : owner.followedOpusCursor, 20);
            return true;
        }
        return false;
    }

    // ////////////////////////////
    // / 主题热门表演
    public ArrayList<OpusInfo> getTopicHotOpus() {
        // Live hot list for the topic in owner.topicDetailTopic; it is not keyed by topic, so it
        // holds whatever topic was loaded last.
        return owner.topicDetailOpusList;
    }

    /**
     * Mirrors the hasMore flag from the last successful topic hot page.
     */
    public boolean hasMoreTopicHotOpus() {
        return owner.topicDetailHasMoreOpus;
    }

    public boolean loadMoreTopicHotOpus(int requestId, ResponseCallback callback) {
        return requestTopicHotOpus(requestId, callback, false);
    }

    public boolean refreshTopicHotOpus(int requestId, ResponseCallback callback) {
        return requestTopicHotOpus(requestId, callback, true);
    }

    /**
     * Offset-paged like the square list but scoped to the topic currently set on owner.
     */
    private boolean requestTopicHotOpus(int requestId,
                                        ResponseCallback callback, final boolean isRefresh) {
        // With no current topic the method returns false before registering anything, so the topic
        // id read below can be taken safely.
        if (owner.topicDetailTopic != null
                && registerRequest("list_topic_hot_opus", callback)) {
            TopicRequests.listTopicHotOpus(requestId,
                    new ResponseCallback() {
                        @Override
                        public void onSuccess(ParseResult result) {
                            OpusInfoGroup group = (OpusInfoGroup) result
                                    .getData();
                            if (group != null
                                    && group.getOpusInfoList() != null) {
                                ArrayList<OpusInfo> opusInfoList = new ArrayList<OpusInfo>();
                                int sz = group.getOpusInfoList().size();
                                for (int i = 0; i < sz; i++) {
                                    OpusInfo opusInfo = group.getOpusInfoList()
                                            .get(i);
                                    // Topic info may be missing on these items (second argument
                                    // true), since they all belong to the topic being shown;
                                    // duplicates are skipped only on load-more.
                                    if (OpusListManager.isValidOpus(opusInfo, true) && (isRefresh || !containsOpus(
                                            owner.topicDetailOpusList, opusInfo))) {
                                        opusInfoList.add(opusInfo);
                                    }
                                }
                                if (isRefresh) {
                                    owner.topicDetailOpusList.clear();
                                }
                                // Next offset is start index plus 20; e.g. a page starting at 20
                                // sets topicDetailOpusPage to 40.
                                owner.topicDetailOpusPage = group.getStartIndex() + 20;
                                owner.topicDetailHasMoreOpus = group.hasMore();
                                owner.topicDetailOpusList.addAll(opusInfoList);
                            }
                            ResponseCallback l = takeRequest("list_topic_hot_opus");
                            if (l != null) {
                                l.onSuccess(result);
                            }
                        }

                        @Override
                        public void onError(ParseResult result) {
                            ResponseCallback l = takeRequest("list_topic_hot_opus");
                            if (l != null) {
                                l.onError(result);
                            }
                        }
                    }, owner.account.getSessionId(),
                    owner.account.getUserId(), owner.topicDetailTopic.getId(), isRefresh ? 0 : owner.topicDetailOpusPage, 20);
            return true;
        }
        return false;
    }

    // ////////////////////////////
    // / 主题最新表演
    public ArrayList<OpusInfo> getTopicNewOpus() {
        return owner.topicDetailNewOpusList;
    }

    public boolean hasMoreTopicNewOpus() {
        return owner.topicDetailHasMoreNew;
    }

    public boolean loadMoreTopicNewOpus(int requestId, ResponseCallback callback) {
        return requestTopicNewOpus(requestId, callback, false);
    }

    public boolean refreshTopicNewOpus(int requestId, ResponseCallback callback) {
        return requestTopicNewOpus(requestId, callback, true);
    }

    private boolean requestTopicNewOpus(int requestId,
                                        ResponseCallback callback, final boolean isRefresh) {
        // Requires a current topic like the hot list; the newest list pages by cursor, not offset.
        if (owner.topicDetailTopic != null
                && registerRequest("list_topic_new_opus", callback)) {
            TopicRequests.listTopicNewOpus(requestId,
                    new ResponseCallback() {
                        @Override
                        public void onSuccess(ParseResult result) {
                            OpusInfoNewGroup group = (OpusInfoNewGroup) result
                                    .getData();
                            if (group != null
                                    && group.getOpusInfoList() != null) {
                                ArrayList<OpusInfo> opusInfoList = new ArrayList<OpusInfo>();
                                int sz = group.getOpusInfoList().size();
                                for (int i = 0; i < sz; i++) {
                                    OpusInfo opusInfo = group.getOpusInfoList()
                                            .get(i);
                                    // Validity check allows a missing topic, and there is no
                                    // duplicate check between pages.
                                    if (OpusListManager.isValidOpus(opusInfo,
                                            true)) {
                                        opusInfoList.add(opusInfo);
                                    }
                                }
                                if (isRefresh) {
                                    owner.topicDetailNewOpusList.clear();
                                }
                                // Saves the smallest opus id of this page as the cursor for the
                                // next load-more.
                                owner.topicDetailNewCursor = group.getMinOpusId();
                                owner.topicDetailHasMoreNew = group.hasMore();
                                owner.topicDetailNewOpusList.addAll(opusInfoList);
                            }
                            ResponseCallback l = takeRequest("list_topic_new_opus");
                            if (l != null) {
                                l.onSuccess(result);
                            }
                        }

                        @Override
                        public void onError(ParseResult result) {
                            ResponseCallback l = takeRequest("list_topic_new_opus");
                            if (l != null) {
                                l.onError(result);
                            }
                        }
                    }, owner.account.getSessionId(),
                    owner.account.getUserId(), owner.topicDetailTopic.getId(), isRefresh ? 0 : owner.topicDetailNewCursor, 20);
            return true;
        }
        return false;
    }

    // ////////////////////////////
    // / 主题关注最新表演
    public ArrayList<OpusInfo> getTopicFollowedNewOpus() {
        // Despite the method name the data lives in owner.topicDetailHotOpusList with
        // topicDetailHasMoreHot and topicDetailHotCursor; requestTopicFollowedNewOpus is the only
        // shown code that fills them.
        return owner.topicDetailHotOpusList;
    }

    public boolean hasMoreTopicFollowedNewOpus() {
        return owner.topicDetailHasMoreHot;
    }

    public boolean loadMoreTopicFollowedNewOpus(int requestId, ResponseCallback callback) {
        return requestTopicFollowedNewOpus(requestId, callback, false);
    }

    public boolean refreshTopicFollowedNewOpus(int requestId, ResponseCallback callback) {
        return requestTopicFollowedNewOpus(requestId, callback, true);
    }

    /**
     * Cursor-paged per current topic; returns false when no topic is set or the key is refused.
     */
    private boolean requestTopicFollowedNewOpus(int requestId, ResponseCallback callback, final boolean isRefresh) {
        if (owner.topicDetailTopic != null
                && registerRequest("list_topic_followed_new_opus", callback)) {
            TopicRequests.listTopicFollowedNewOpus(requestId,
                    new ResponseCallback() {
                        @Override
                        public void onSuccess(ParseResult result) {
                            OpusInfoNewGroup group = (OpusInfoNewGroup) result
                                    .getData();
                            if (group != null
                                    && group.getOpusInfoList() != null) {
                                ArrayList<OpusInfo> opusInfoList = new ArrayList<OpusInfo>();
                                int sz = group.getOpusInfoList().size();
                                for (int i = 0; i < sz; i++) {
                                    OpusInfo opusInfo = group.getOpusInfoList()
                                            .get(i);
                                    if (OpusListManager.isValidOpus(opusInfo,
                                            true)) {
                                        opusInfoList.add(opusInfo);
                                    }
                                }
                                if (isRefresh) {
                                    owner.topicDetailHotOpusList.clear();
                                }
                                // The cursor comes from the page's minimum opus id and is stored
                                // in topicDetailHotCursor for the next load-more.
                                owner.topicDetailHotCursor = group.getMinOpusId();
                                owner.topicDetailHasMoreHot = group.hasMore();
                                owner.topicDetailHotOpusList.addAll(opusInfoList);
                            }
                            ResponseCallback l = takeRequest("list_topic_followed_new_opus");
                            if (l != null) {
                                l.onSuccess(result);
                            }
                        }

                        @Override
                        public void onError(ParseResult result) {
                            ResponseCallback l = takeRequest("list_topic_followed_new_opus");
                            if (l != null) {
                                l.onError(result);
                            }
                        }
                    }, owner.account.getSessionId(),
                    owner.account.getUserId(), owner.topicDetailTopic.getId(), isRefresh ? 0 : owner.topicDetailHotCursor, 20);
            return true;
        }
        return false;
    }

    // ////////////////////////////
    // / 话题排行榜
    public ArrayList<OpusRankInfo> getTopicOpusRankList() {
        // Ranked entries for the current topic, replaced as a whole each time requestTopicOpusRank
        // succeeds with data.
        return owner.topicDetailRankList;
    }

    /**
     * Ranking happens inside a ThreadUtil.post task and the list swap plus callback are posted
     * back to the main looper, so the caller's onSuccess runs on the main thread after the list is
     * replaced; with no topic the method returns false.
     */
    public boolean requestTopicOpusRank(int requestID, final ResponseCallback callback, boolean refresh) {
        if (owner.topicDetailTopic != null
                && registerRequest("list_topic_all_opus_rank_data_with_user_basic_info",
                callback)) {
            // No paging arguments are sent: the whole rank list for the topic is asked for at
            // once.
            TopicRequests.listTopicAllOpusRankData(requestID,
                    new ResponseCallback() {
                        @Override
                        public void onSuccess(final ParseResult result) {
                            // Topic id, owner user id, current user id and remaining time are read
                            // into locals here, before the posted task runs, so the task uses the
                            // values from the moment the answer arrived even if the topic changes
                            // meanwhile.
                            if (owner.topicDetailTopic != null) {
                                final long topicId = owner.topicDetailTopic.getId();
                                final int originUserId = owner.topicDetailTopic
                                        .getUserInfo().getUserId();
                                final int userId = owner.getAccount()
                                        .getUserId();
                                final int validTime = owner.topicDetailTopic
                                        .getRemainingTime();

                                // Sorting, reading the rank snapshot and writing the cache all
                                // happen inside this posted task rather than directly in the
                                // response callback.
                                ThreadUtil.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        OpusRankInfoGroup group = (OpusRankInfoGroup) result
                                                .getData();
                                        if (group != null && group.getRankDataList() != null) {
                                            // This list is sorted and changed in place by
                                            // updateOpusRank and then copied by reference into
                                            // owner.topicDetailRankList.
                                            final ArrayList<OpusRankInfo> rankInfoList = group.getRankDataList();
                                            updateOpusRank(rankInfoList, topicId, originUserId, userId);
                                            // The main-looper post rechecks the topic because it
                                            // may have been cleared while ranking ran; if it was,
                                            // the list is not touched but the caller is still told
                                            // of success.
                                            new Handler(Looper.getMainLooper())
                                                    .post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // Clear then addAll replaces the contents without
                                                            // swapping the list object, so holders of
                                                            // owner.topicDetailRankList keep seeing current
                                                            // data.
                                                            if (owner.topicDetailTopic != null) {
                                                                owner.topicDetailRankList
                                                                        .clear();
                                                                owner.topicDetailRankList
                                                                        .addAll(rankInfoList);
                                                            }
                                                            ResponseCallback l = takeRequest("list_topic_all_opus_rank_data_with_user_basic_info");
                                                            if (l != null) {
                                                                l.onSuccess(result);
                                                            }
                                                        }
                                                    });
                                            // The cache entry is keyed by topic id and carries an
                                            // expiry stamp of remaining time plus the current
                                            // clock. Example: remaining time 5000 at clock 1000000
                                            // gives the stamp "1005000".
                                            String key = String.valueOf(topicId);
                                            String validTimeValue = String
                                                    .valueOf(validTime + System
                                                            .currentTimeMillis());
                                            // Runs after the main-looper post is queued, so the
                                            // cache write and the list update may happen in either
                                            // order; the next updateOpusRank reads this snapshot
                                            // to compute rank changes.
                                            cacheOpusRank(rankInfoList, key,
                                                    validTimeValue);
                                        } else {
                                            // No rank list in the answer: nothing is changed or
                                            // cached, but the caller still gets onSuccess on the
                                            // main thread.
                                            new Handler(Looper.getMainLooper())
                                                    .post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            ResponseCallback l = takeRequest("list_topic_all_opus_rank_data_with_user_basic_info");
                                                            if (l != null) {
                                                                l.onSuccess(result);
                                                            }
                                                        }
                                                    });
                                        }
                                    }
                                });
                            } else {
                                // The topic was cleared before the answer came back, so the result
                                // is passed straight on with no ranking or caching.
                                ResponseCallback l = takeRequest("list_topic_all_opus_rank_data_with_user_basic_info");
                                if (l != null) {
                                    l.onSuccess(result);
                                }
                            }
                        }

                        @Override
                        public void onError(ParseResult result) {
                            // Errors are forwarded at once on the calling thread, without the
                            // main-looper hop used for success.
                            ResponseCallback l = takeRequest("list_topic_all_opus_rank_data_with_user_basic_info");
                            if (l != null) {
                                l.onError(result);
                            }
                        }
                    }, owner.account.getSessionId(),
                    owner.account.getUserId(), owner.topicDetailTopic.getId());
            return true;
        }
        return false;
    }

    /**
     * Reorders rankList in place. The topic owner's entry is taken out, the rest are sorted by
     * opus id to give orderIndex 1..n, then re-sorted by praise count (most first) to give
     * rankIndex 1..n, and changeRank is set as cached rank minus new rank. Example: cached rank 5,
     * new rank 2 gives changeRank 3. The owner's entry comes back at the front only when the
     * current user is that owner.
     */
    public void updateOpusRank(List<OpusRankInfo> rankList,
                               final long topicId, int originUserId, final int userId) {
        // Holds the entry made by the topic owner; it takes no part in sorting or numbering.
        OpusRankInfo originMaker = null;
        for (OpusRankInfo opusRankInfo : rankList) {
            // The loop does not stop at the first match, so if the owner has several entries the
            // last one is picked and the others stay in the ranking.
            if (opusRankInfo.getUserInfo().getUserId() == originUserId) {
                originMaker = opusRankInfo;
            }
        }
        // remove(Object) takes out the first element equal to the picked entry.
        if (originMaker != null) {
            rankList.remove(originMaker);
        }

        // Reads the previous ranking for this topic from the cache store; an absent or unreadable
        // entry gives an empty list, and then no changeRank values are set below.
        rankSnapshot = loadCachedOpusRank(String.valueOf(topicId));
        // First sort puts entries in ascending opus id order, which the following loop turns into
        // orderIndex values.
        Collections.sort(rankList, new Comparator() {
            @Override
            public int compare(Object o, Object o2) {
                return compareByOpusId((OpusRankInfo) o, (OpusRankInfo) o2);
            }

            public int compareByOpusId(OpusRankInfo o,
                                       OpusRankInfo o2) {
                // The sign of the difference of the two ids decides the order: a smaller id sorts
                // first.
                return (int) (o.getOpusId() - o2.getOpusId());
            }

            @Override
            public boolean equals(Object o) {
                return false;
            }

        });
        // orderIndex is 1-based position in opus-id order, e.g. the lowest id gets 1.
        for (int i = 0; i < rankList.size(); i++) {
            OpusRankInfo info = rankList.get(i);
            info.setOrderIndex(i + 1);
        }
        // Collections.sort is stable, so entries with equal praise counts keep the ascending
        // opus-id order from the first sort.
        Collections.sort(rankList, new Comparator() {
            @Override
            public int compare(Object o, Object o2) {
                return compareByPraiseNum((OpusRankInfo) o, (OpusRankInfo) o2);
            }

            public int compareByPraiseNum(
                    OpusRankInfo o, OpusRankInfo o2) {
                // Reversed subtraction puts higher praise counts first: 12 praises sort ahead of
                // 7.
                return o2.getPraiseNum() - o.getPraiseNum();
            }

            @Override
            public boolean equals(Object o) {
                return false;
            }

        });
        // rankIndex is the 1-based position after the praise sort.
        int i = 1;
        for (OpusRankInfo info : rankList) {
            info.setRankIndex(i);
            // Linear search of the snapshot for the same opus id; entries with no cached match
            // keep whatever changeRank they already had.
            for (int j = 0; j < rankSnapshot.size(); j++) {
                if (rankSnapshot.get(j).getOpusId() == info.getOpusId()) {
                    // Positive means the opus rose: cached rank 4, new rank 1 gives 3; a drop from
                    // 2 to 6 gives -4.
                    info.setChangeRank(rankSnapshot.get(j).getRankIndex()
                            - info.getRankIndex());
                    break;
                }
            }
            i++;
        }

        // The owner's entry is shown only to the owner; for anyone else it stays removed, and it
        // never receives rankIndex, orderIndex or changeRank from this method.
        if (originMaker != null
                && originMaker.getUserInfo().getUserId() == userId) {
            // Both branches leave the owner's entry as the first element of the list.
            if (rankList.size() <= 0) {
                rankList.add(originMaker);
            } else {
                rankList.add(0, originMaker);
            }
        }

    }

    /**
     * Goes through DataManager.getInstance() rather than owner to reach the cache store, and reads
     * the theme entry saved by cacheOpusRank under the same key.
     */
    private List<OpusRankInfo> loadCachedOpusRank(String key) {
        return parseOpusRankJson(DataManager.getInstance().getCacheStore()
                .loadThemeContent(key));
    }

    /**
     * Turns a cached JSON array back into entries holding only opus id and rank; null input gives
     * an empty list.
     */
    private List<OpusRankInfo> parseOpusRankJson(String jsonValue) {
        List<OpusRankInfo> opusRankInfoList = new ArrayList<OpusRankInfo>();
        // If a JSONException is thrown part-way, the entries parsed before the bad element are
        // returned and the rest are dropped.
        if (jsonValue != null) {
            try {
                JSONArray jsonArray = new JSONArray(jsonValue);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject rankInfoObject = jsonArray.getJSONObject(i);
                    long opusId = rankInfoObject.getLong("opus_id");
                    // cacheOpusRank writes the rank as a number; getString reads it back as text,
                    // which Integer.valueOf then turns into the int rank.
                    String rankIndex = rankInfoObject.getString("opus_ranking");
                    OpusRankInfo opusRankInfo = new OpusRankInfo();
                    opusRankInfo.setOpusId(Long.valueOf(opusId));
                    opusRankInfo.setRankIndex(Integer.valueOf(rankIndex));
                    opusRankInfoList.add(opusRankInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Never returns null, which updateOpusRank relies on when it loops over the snapshot.
        return opusRankInfoList;
    }

    /**
     * Stores just opus id and rank index per entry, in list order, under the given key with the
     * given expiry stamp; a null list writes nothing.
     */
    public void cacheOpusRank(List<OpusRankInfo> opusRankInfoList, String key,
                              String timeStamp) {
        // Any exception while building or saving is printed and swallowed, so a failed cache write
        // leaves the caller unaffected.
        if (opusRankInfoList != null) {
            try {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < opusRankInfoList.size(); i++) {
                    JSONObject rankInfoObject = new JSONObject();
                    OpusRankInfo opusRankInfo = opusRankInfoList.get(i);
                    rankInfoObject.put("opus_id", opusRankInfo.getOpusId());
                    rankInfoObject.put("opus_ranking",
                            opusRankInfo.getRankIndex());
                    jsonArray.put(rankInfoObject);
                }
                String value = jsonArray.toString();
                // Expired theme entries are cleared before each save, so the store does not keep
                // rank snapshots past their stamps.
                DataManager.getInstance().getCacheStore().clearExpiredThemes();
                // The saved value is the JSON array text read back later by loadCachedOpusRank.
                DataManager.getInstance().getCacheStore().saveTheme(key, timeStamp, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // ////////////////////////////
    // / 悬赏主题已选中表演（上传表演 + 站长选中表演 + 热门表演）
    public ArrayList<OpusInfo> getRewardTopicOpus() {
        // Builds a new list on every call, so callers may change it freely: first
        // owner.topicHotOpus, then owner.topicFeaturedOpus, each only if set, then the hot items
        // from topicDetailRecommendList, all filled by loadRewardTopicResult.
        ArrayList<OpusInfo> filteredOpusInfoList = new ArrayList<OpusInfo>();
        if (owner.topicHotOpus != null) {
            filteredOpusInfoList.add(owner.topicHotOpus);
        }
        if (owner.topicFeaturedOpus != null) {
            filteredOpusInfoList.add(owner.topicFeaturedOpus);
        }
        // The recommend list is added as a whole; if one of its items is also the featured or hot
        // opus it will appear twice.
        filteredOpusInfoList.addAll(owner.topicDetailRecommendList);
        return filteredOpusInfoList;
    }

    public boolean loadRewardTopicResult(int requestId,
                                         ResponseCallback callback) {
        // Needs a current topic; the answer can set the featured opus, the hot list and the user's
        // opus for that topic.
        if (owner.topicDetailTopic != null
                && registerRequest("list_reward_topic_result", callback)) {
            TopicRequests.listRewardTopicResult(requestId,
                    new ResponseCallback() {
                        @Override
                        public void onSuccess(ParseResult result) {
                            // Set on every successful answer, whether or not the group holds data.
                            owner.topicDetailHasMoreRank = true;
                            OpusInfoRewardGroup group = (OpusInfoRewardGroup) result
                                    .getData();
                            // The adopted opus replaces topicFeaturedOpus only if it is valid; a
                            // missing or invalid one leaves the old value in place, even from
                            // another topic.
                            if (group != null
                                    && OpusListManager
                                    .isValidOpus(
                                            group.getBeenAdoptedOpusInfo(),
                                            true)) {
                                owner.topicFeaturedOpus = group
                                        .getBeenAdoptedOpusInfo();
                            }
                            // The hot list is swapped only when the answer carries one; otherwise
                            // the old recommend list stays.
                            if (group != null
                                    && group.getHotOpusInfoList() != null) {
                                ArrayList<OpusInfo> opusInfoList = new ArrayList<OpusInfo>();
                                int sz = group.getHotOpusInfoList().size();
                                for (int i = 0; i < sz; i++) {
                                    OpusInfo opusInfo = group
                                            .getHotOpusInfoList().get(i);
                                    if (OpusListManager.isValidOpus(opusInfo,
                                            true)) {
                                        opusInfoList.add(opusInfo);
                                    }
                                }

                                // Clear then addAll keeps the same list object, which
                                // getRewardTopicOpus reads.
                                owner.topicDetailRecommendList.clear();
                                owner.topicDetailRecommendList.addAll(opusInfoList);

                            }
                            // The group's user opus, when valid, becomes topicHotOpus and is
                            // placed first by getRewardTopicOpus; an invalid one leaves the
                            // previous value.
                            if (group != null
                                    && OpusListManager.isValidOpus(
                                    group.getUserOpusInfo(), true)) {
                                owner.topicHotOpus = group.getUserOpusInfo();
                            }
                            ResponseCallback l = takeRequest("list_reward_topic_result");
                            if (l != null) {
                                l.onSuccess(result);
                            }
                        }

                        @Override
                        public void onError(ParseResult result) {
                            ResponseCallback l = takeRequest("list_reward_topic_result");
                            if (l != null) {
                                l.onError(result);
                            }
                        }
                    }, owner.account.getSessionId(),
                    owner.account.getUserId(), owner.topicDetailTopic.getId());
            return true;
        }
        return false;
    }

    // ////////////////////////////
    // / 用户最新表演
    public ArrayList<OpusInfo> getUserNewOpus(int userId) {
        // Returns owner.userDetailOpusList whatever userId is passed; the list holds the pages
        // loaded by loadUserNewOpus for the last requested user.
        return owner.userDetailOpusList;
    }

    public boolean hasMoreUserNewOpus() {
        return owner.userDetailHasMoreOpus;
    }

    /**
     * Always passes isRefresh false, so each call appends the page after
     * owner.userDetailOpusCursor and never clears the list.
     */
    public boolean loadUserNewOpus(int requestId,
                                   ResponseCallback callback, int originUserId) {
        return requestUserNewOpus(requestId, callback, originUserId, false);
    }

    /**
     * Cursor-paged by minimum opus id for the user given as originUserId, while the session and
     * account user id identify the caller.
     */
    private boolean requestUserNewOpus(int requestId,
                                       ResponseCallback callback, int originUserId,
                                       final boolean isRefresh) {
        if (registerRequest("list_user_new_opus", callback)) {
            TopicRequests.listUserNewOpus(requestId,
                    new ResponseCallback() {
                        @Override
                        public void onSuccess(ParseResult result) {
                            OpusInfoNewGroup group = (OpusInfoNewGroup) result
                                    .getData();
                            if (group != null
                                    && group.getOpusInfoList() != null) {
                                ArrayList<OpusInfo> opusInfoList = new ArrayList<OpusInfo>();
                                int sz = group.getOpusInfoList().size();
                                for (int i = 0; i < sz; i++) {
                                    OpusInfo opusInfo = group.getOpusInfoList()
                                            .get(i);
                                    if (OpusListManager.isValidOpus(opusInfo)) {
                                        opusInfoList.add(opusInfo);
                                    }
                                }
                                // With isRefresh false, as every shown caller passes, this clear
                                // does not run.
                                if (isRefresh) {
                                    owner.userDetailOpusList.clear();
                                }
                                // The next page starts from this page's minimum opus id.
                                owner.userDetailOpusCursor = group.getMinOpusId();
                                owner.userDetailHasMoreOpus = group.hasMore();
                                owner.userDetailOpusList.addAll(opusInfoList);
                            }
                            ResponseCallback l = takeRequest("list_user_new_opus");
                            if (l != null) {
                                l.onSuccess(result);
                            }
                        }

                        @Override
                        public void onError(ParseResult result) {
                            ResponseCallback l = takeRequest("list_user_new_opus");
                            if (l != null) {
                                l.onError(result);
                            }
                        }
                    }, owner.account.getSessionId(),
                    owner.account.getUserId(), originUserId, isRefresh ? 0
                            : owner.userDetailOpusCursor, 20);
            return true;
        }
        return false;
    }

    // / 用户被采纳的表演
    public ArrayList<OpusInfo> getUserNewBeenAdoptedOpus(int userId) {
        // Returns owner.userDetailSpecialOpusList regardless of the userId argument.
        return owner.userDetailSpecialOpusList;
    }

    public boolean hasMoreUserNewBeenAdoptedOpus() {
        return owner.userDetailHasMoreSpecial;
    }

    /**
     * Like loadUserNewOpus, passes isRefresh false, so pages accumulate from
     * owner.userDetailSpecialCursor.
     */
    public boolean loadUserNewBeenAdoptedOpus(int requestId,
                                              ResponseCallback callback, int originUserId) {
        return requestUserNewBeenAdoptedOpus(requestId, callback,
                originUserId, false);
    }

    private boolean requestUserNewBeenAdoptedOpus(int requestId,
                                                  ResponseCallback callback, int originUserId,
                                                  final boolean isRefresh) {
        // Fetched through listUserAdoptedOpus and stored in the userDetailSpecial fields of owner.
        if (registerRequest("list_user_new_been_adopted_opus", callback)) {
            TopicRequests.listUserAdoptedOpus(requestId,
                    new ResponseCallback() {
                        @Override
                        public void onSuccess(ParseResult result) {
                            OpusInfoNewGroup group = (OpusInfoNewGroup) result
                                    .getData();
                            if (group != null
                                    && group.getOpusInfoList() != null) {
                                ArrayList<OpusInfo> opusInfoList = new ArrayList<OpusInfo>();
                                int sz = group.getOpusInfoList().size();
                                for (int i = 0; i < sz; i++) {
                                    OpusInfo opusInfo = group.getOpusInfoList()
                                            .get(i);
                                    if (OpusListManager.isValidOpus(opusInfo)) {
                                        opusInfoList.add(opusInfo);
                                    }
                                }
                                if (isRefresh) {
                                    owner.userDetailSpecialOpusList.clear();
                                }
                                // Cursor for the next page is this page's minimum opus id.
                                owner.userDetailSpecialCursor = group
                                        .getMinOpusId();
                                owner.userDetailHasMoreSpecial = group
                                        .hasMore();
                                owner.userDetailSpecialOpusList
                                        .addAll(opusInfoList);
                            }
                            ResponseCallback l = takeRequest("list_user_new_been_adopted_opus");
                            if (l != null) {
                                l.onSuccess(result);
                            }
                        }

                        @Override
                        public void onError(ParseResult result) {
                            ResponseCallback l = takeRequest("list_user_new_been_adopted_opus");
                            if (l != null) {
                                l.onError(result);
                            }
                        }
                    }, owner.account.getSessionId(),
                    owner.account.getUserId(), originUserId, isRefresh ? 0
                            : owner.userDetailSpecialCursor, 20);
            return true;
        }
        return false;
    }

    // ////////////////////////////
    // / 用户最新喜欢
    public ArrayList<OpusInfo> getUserNewLikeOpus(int userId) {
        // Returns owner.userDetailFollowOpusList regardless of the userId argument.
        return owner.userDetailFollowOpusList;
    }

    public boolean hasMoreUserNewLikeOpus() {
        return owner.userDetailHasMoreFollow;
    }

    /**
     * Passes isRefresh false, so the page after owner.userDetailFollowPage is appended with
     * duplicates removed.
     */
    public boolean loadUserNewLikeOpus(int requestId,
                                       ResponseCallback callback, int userId) {
        return requestUserNewLikeOpus(requestId, callback, userId, false);
    }

    private boolean requestUserNewLikeOpus(int requestId,
                                           ResponseCallback callback, int userId, final boolean isRefresh) {
        if (registerRequest("list_user_new_like_opus", callback)) {
            TopicRequests.listUserLikedOpus(requestId,
                    new ResponseCallback() {
                        @Override
                        public void onSuccess(ParseResult result) {
                            OpusInfoGroup group = (OpusInfoGroup) result
                                    .getData();
                            if (group != null
                                    && group.getOpusInfoList() != null) {
                                ArrayList<OpusInfo> opusInfoList = new ArrayList<OpusInfo>();
                                int sz = group.getOpusInfoList().size();
                                for (int i = 0; i < sz; i++) {
                                    OpusInfo opusInfo = group.getOpusInfoList()
                                            .get(i);
                                    // This list is offset-paged, unlike the other user lists, and
                                    // so screens out items containsOpus finds already present.
                                    if (OpusListManager.isValidOpus(opusInfo) && (isRefresh || !containsOpus(owner.userDetailFollowOpusList,
                                            opusInfo))) {
                                        opusInfoList.add(opusInfo);
                                    }
                                }
                                if (isRefresh) {
                                    owner.userDetailFollowOpusList.clear();
                                }
                                // Next offset is the page start plus 20, e.g. 20 becomes 40.
                                owner.userDetailFollowPage = group.getStartIndex() + 20;
                                owner.userDetailHasMoreFollow = group.hasMore();
                                owner.userDetailFollowOpusList.addAll(opusInfoList);
                            }
                            ResponseCallback l = takeRequest("list_user_new_like_opus");
                            if (l != null) {
                                l.onSuccess(result);
                            }
                        }

                        @Override
                        public void onError(ParseResult result) {
                            ResponseCallback l = takeRequest("list_user_new_like_opus");
                            if (l != null) {
                                l.onError(result);
                            }
                        }
                    }, owner.account.getSessionId(),
                    owner.account.getUserId(), userId, isRefresh ? 0 : owner.userDetailFollowPage, 20);
            return true;
        }
        return false;
    }

    /**
     * Both topic and user must be present for an opus to pass this form.
     */
    public static boolean isValidOpus(OpusInfo opusInfo) {
        return isValidOpus(opusInfo, false);
    }

    /**
     * topicMayBeNull true lets an opus without topic info pass, as topic-scoped lists use; the
     * user must still be present.
     */
    public static boolean isValidOpus(OpusInfo opusInfo,
                                      boolean topicMayBeNull) {
        return isValidOpus(opusInfo, topicMayBeNull, false);
    }

    /**
     * Returns true only for a non-null opus of type 1 that has a video or thumbnail URL, has
     * forward user info if its publish type is 2, and has topic and user info unless the flags
     * allow them to be missing. Example: a type 1 opus with only a thumbnail, topic and user
     * passes.
     */
    public static boolean isValidOpus(OpusInfo opusInfo,
                                      boolean topicMayBeNull, boolean userMayBeNull) {
        // Both the video URL and the thumbnail URL may be null only if both are; one of them is
        // enough.
        if (opusInfo != null
                && (topicMayBeNull || opusInfo.getTopicInfo() != null)
                && 1 == opusInfo.getType()
                && (opusInfo.getVedioUrl() != null || opusInfo
                .getThumbnailUrl() != null)
                && (2 != opusInfo.getPublishType() || opusInfo
                .getForwardUserInfo() != null)
                && (userMayBeNull || opusInfo.getUserInfo() != null)) {
            // a valid opus takes its topic's name as title
            if (opusInfo.getTopicInfo() != null) {
                // This check has a side effect: the title of a passing opus is overwritten with
                // its topic's name, so validated items carry topic names as titles.
                opusInfo.setTitle(opusInfo.getTopicInfo().getName());
            }
            return true;
        }
        return false;
    }

    /**
     * Decides whether opusInfo is already in the list. Same id alone counts only when neither item
     * has publish type 2; when both have publish type 2 the forward user ids must also match; one
     * with type 2 and one without never match. Example: two entries with id 7 forwarded by users 3
     * and 5 are kept as separate items.
     */
    private static boolean containsOpus(ArrayList<OpusInfo> opusInfoList,
                                        OpusInfo opusInfo) {
        boolean result = false;
        if (opusInfoList != null) {
            int sz = opusInfoList.size();
            for (int i = 0; i < sz; i++) {
                // Ids are compared with ==, which is a value comparison for the primitive values
                // returned here.
                if (opusInfo.getId() == opusInfoList.get(i).getId()) {
                    // Reading forward user info from both sides relies on isValidOpus, which
                    // requires it for publish type 2 on the incoming item and on every item added
                    // to these lists.
                    if (2 == opusInfo.getPublishType()
                            && 2 == opusInfoList.get(i).getPublishType()) {
                        result = opusInfo.getForwardUserInfo().getUserId() == opusInfoList
                                .get(i).getForwardUserInfo().getUserId();
                        if (result) {
                            break;
                        }
                    } else if (!(2 == opusInfo.getPublishType() || 2 == opusInfoList
                            .get(i).getPublishType())) {
                        // A plain match ends the search at once; a forward match that fails keeps
                        // looking at later items.
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    // ////////////////////////////
    // ////////////////////////////
    // ////////////////////////////
    // / 打开表演，获取表演、点赞、赏钱、评论信息
    public OpusInfo getOpusById(long opusId) {
        // Does not fetch anything: when a different opus than the loaded one is asked for, owner
        // saves a snapshot of the current detail and marks it not loaded, and the old detailOpus
        // is still returned. Callers then need loadOpusInfo to get the requested opus.
        if (owner.detailOpus != null && opusId != owner.detailOpus.getId()) {
            owner.pushOpusSnapshot();
            owner.setOpusLoaded(false);
        }
        // Null until loadOpusInfo has succeeded once.
        return owner.detailOpus;
    }

    public boolean hasMorePraiseUser() {
        return owner.detailPraiseHasMore;
    }

    public ArrayList<PraiseInfo> getPraiseUserList() {
        return owner.detailPraiseList;
    }

    /**
     * Appends the next praise page starting at owner.detailPraisePage, which loadOpusInfo sets up
     * from the first page it embeds.
     */
    public boolean loadPraiseUser(int requestId,
                                  ResponseCallback callback, final long opusId) {
        if (registerRequest("list_opus_praise_user", callback)) {
            TopicRequests.listOpusPraiseUsers(requestId,
                    new ResponseCallback() {
                        @Override
                        public void onSuccess(ParseResult result) {
                            PraiseInfoGroup group = (PraiseInfoGroup) result
                                    .getData();
                            // The group is used without a null check, so this path expects the
                            // parser to always supply one.
                            if (group.getPraiseInfoList() != null
                                    && group.getPraiseInfoList().size() > 0) {
                                owner.detailPraiseList.addAll(group
                                        .getPraiseInfoList());
                            }
                            owner.detailPraiseHasMore = group.hasMore();
                            // The offset grows by 20 per success whatever the page held. Example:
                            // 20 from loadOpusInfo, then one more load gives 40.
                            owner.detailPraisePage += 20;
                            ResponseCallback l = takeRequest("list_opus_praise_user");
                            if (l != null) {
                                l.onSuccess(result);
                            }
                        }

                        @Override
                        public void onError(ParseResult result) {
                            ResponseCallback l = takeRequest("list_opus_praise_user");
                            if (l != null) {
                                l.onError(result);
                            }
                        }
                    }, owner.account.getSessionId(),
                    owner.account.getUserId(), opusId, owner.detailPraisePage,
                    20);
            return true;
        }
        return false;
    }

    public boolean hasMoreTipInfo() {
        return owner.detailRewardHasMore;
    }

    public ArrayList<RewardInfo> getTipInfoList() {
        return owner.detailRewardList;
    }

    /**
     * Next page of tip records starting at owner.detailRewardPage, appended to
     * owner.detailRewardList.
     */
    public boolean loadTipInfo(int requestId,
                               ResponseCallback callback, final long opusId) {
        if (registerRequest("list_opus_tip_info", callback)) {
            TopicRequests.listOpusTipInfo(requestId,
                    new ResponseCallback() {
                        @Override
                        public void onSuccess(ParseResult result) {
                            RewardInfoGroup group = (RewardInfoGroup) result
                                    .getData();
                            if (group.getTipInfoList() != null
                                    && group.getTipInfoList().size() > 0) {
                                owner.detailRewardList
                                        .addAll(group.getTipInfoList());
                            }
                            owner.detailRewardHasMore = group.hasMore();
                            // Offset grows by 20 per success, independent of how many records came
                            // back.
                            owner.detailRewardPage += 20;
                            ResponseCallback l = takeRequest("list_opus_tip_info");
                            if (l != null) {
                                l.onSuccess(result);
                            }
                        }

                        @Override
                        public void onError(ParseResult result) {
                            ResponseCallback l = takeRequest("list_opus_tip_info");
                            if (l != null) {
                                l.onError(result);
                            }
                        }
                    }, owner.account.getSessionId(),
                    owner.account.getUserId(), opusId, owner.detailRewardPage, 20);
            return true;
        }
        return false;
    }

    public boolean hasMoreComment() {
        return owner.detailCommentHasMore;
    }

    public ArrayList<CommentInfo> getCommentList() {
        return owner.detailCommentList;
    }

    /**
     * Next comment page from owner.detailCommentPage, appended to owner.detailCommentList.
     */
    public boolean loadComment(int requestId,
                               ResponseCallback callback, final long opusId) {
        if (registerRequest("list_opus_comment", callback)) {
            TopicRequests.listOpusComments(requestId,
                    new ResponseCallback() {
                        @Override
                        public void onSuccess(ParseResult result) {
                            CommentInfoGroup group = (CommentInfoGroup) result
                                    .getData();
                            if (group.getCommentList() != null
                                    && group.getCommentList().size() > 0) {
                                owner.detailCommentList
                                        .addAll(group.getCommentList());
                            }
                            owner.detailCommentHasMore = group.hasMore();
                            // Offset grows by 20 per success, e.g. 20 after the first page becomes
                            // 40.
                            owner.detailCommentPage += 20;
                            ResponseCallback l = takeRequest("list_opus_comment");
                            if (l != null) {
                                l.onSuccess(result);
                            }
                        }

                        @Override
                        public void onError(ParseResult result) {
                            ResponseCallback l = takeRequest("list_opus_comment");
                            if (l != null) {
                                l.onError(result);
                            }
                        }
                    }, owner.account.getSessionId(),
                    owner.account.getUserId(), opusId, owner.detailCommentPage, 20);
            return true;
        }
        return false;
    }

    /**
     * Loads one opus into owner.detailOpus, resets the praise and tip lists from the lists
     * embedded in it, then asks for the first 20 comments; the caller's callback fires only after
     * that second call ends.
     */
    public boolean loadOpusInfo(int requestId,
                                ResponseCallback callback, final long opusId) {
        if (registerRequest("get_opus_info", callback)) {
            TopicRequests.getOpusInfo(requestId,
                    new ResponseCallback() {
                        @Override
                        public void onSuccess(ParseResult result) {
                            OpusInfo opusInfo = (OpusInfo) result.getData();
                            // Replaced without a null check on opusInfo, which the next lines rely
                            // on.
                            owner.detailOpus = opusInfo;
                            // Praise entries are reset here so load-more in loadPraiseUser
                            // continues from this first page.
                            owner.detailPraiseList.clear();
                            if (opusInfo.getPraiseUserInfoList() != null
                                    && opusInfo.getPraiseUserInfoList().size() > 0) {
                                owner.detailPraiseList.addAll(opusInfo
                                        .getPraiseUserInfoList());
                            }
                            // Exactly 20 embedded entries is taken as a full page with more to
                            // come; any other count ends paging with the offset at that count.
                            // Example: 13 entries give detailPraiseHasMore false and offset 13.
                            if (owner.detailPraiseList.size() == 20) {
                                owner.detailPraiseHasMore = true;
                                owner.detailPraisePage = 20;
                            } else {
                                owner.detailPraiseHasMore = false;
                                owner.detailPraisePage = owner.detailPraiseList
                                        .size();
                            }
                            // Tip records follow the same reset and full-page rule as praise
                            // entries.
                            owner.detailRewardList.clear();
                            if (opusInfo.getTipInfoList() != null
                                    && opusInfo.getTipInfoList().size() > 0) {
                                owner.detailRewardList.addAll(opusInfo
                                        .getTipInfoList());
                            }
                            if (owner.detailRewardList.size() == 20) {
                                owner.detailRewardHasMore = true;
                                owner.detailRewardPage = 20;
                            } else {
                                owner.detailRewardHasMore = false;
                                owner.detailRewardPage = owner.detailRewardList.size();
                            }
                            // Sent with request id 0 and not registered on its own key, so it
                            // shares the "get_opus_info" slot; it fetches comments from offset 0,
                            // 20 at a time.
                            TopicRequests.listOpusComments(0,
                                    new ResponseCallback() {
                                        @Override
                                        public void onSuccess(ParseResult result) {
                                            CommentInfoGroup group = (CommentInfoGroup) result
                                                    .getData();
                                            owner.detailCommentList.clear();
                                            if (group.getCommentList() != null
                                                    && group.getCommentList()
                                                    .size() > 0) {
                                                owner.detailCommentList.addAll(group
                                                        .getCommentList());
                                            }
                                            if (owner.detailCommentList.size() == 20) {
                                                owner.detailCommentHasMore = true;
                                                owner.detailCommentPage = 20;
                                            } else {
                                                owner.detailCommentHasMore = false;
                                                owner.detailCommentPage = owner.detailCommentList
                                                        .size();
                                            }
                                            // The caller receives the comments result here, not
                                            // the opus result; the opus itself is read from
                                            // owner.detailOpus.
                                            ResponseCallback l = takeRequest("get_opus_info");
                                            if (l != null) {
                                                l.onSuccess(result);
                                            }
                                        }

                                        @Override
                                        public void onError(ParseResult result) {
                                            // a failed comment page still completes the request successfully
                                            ResponseCallback l = takeRequest("get_opus_info");
                                            if (l != null) {
                                                l.onSuccess(result);
                                            }
                                        }
                                    }, owner.account.getSessionId(),
                                    owner.account.getUserId(), opusId, 0, 20);
                        }

                        @Override
                        public void onError(ParseResult result) {
                            ResponseCallback l = takeRequest("get_opus_info");
                            if (l != null) {
                                l.onError(result);
                            }
                        }
                    }, owner.account.getSessionId(),
                    owner.account.getUserId(), opusId, 20, 20);
            return true;
        }
        return false;
    }

    /**
     * Passes the answer straight through and changes no owner state; it uses the same
     * "get_opus_info" key as loadOpusInfo, so it shares that request slot.
     */
    public boolean loadOpusInfoPage(int requestId,
                                    ResponseCallback callback, int type, final long opusId) {
        // Whatever registerRequest does with a key already held applies across this method and
        // loadOpusInfo.
        if (registerRequest("get_opus_info", callback)) {
            TopicRequests.getOpusInfoByTopicAndUser(requestId,
                    new ResponseCallback() {
                        @Override
                        public void onSuccess(ParseResult result) {
                            ResponseCallback l = takeRequest("get_opus_info");
                            if (l != null) {
                                l.onSuccess(result);
                            }
                        }

                        @Override
                        public void onError(ParseResult result) {
                            ResponseCallback l = takeRequest("get_opus_info");
                            if (l != null) {
                                l.onError(result);
                            }
                        }
                    }, owner.account.getSessionId(),
                    owner.account.getUserId(), opusId, type);
            return true;
        }
        return false;
    }

    /**
     * The fields below carry one publish job between the async steps that addVideoOpus starts; a
     * second publish is kept out only by the "add_vedio_opus" key being held.
     */
    private int publishRequestId;
    long topicId;
    private String content;
    String coverPath;
    String videoPath;
    String videoHost;
    String videoToken;
    String coverHost;
    String coverToken;
    /**
     * Stores the inputs in fields and starts the token request chain; the caller's callback gets
     * one final onSuccess or onError from the chain, under "add_vedio_opus".
     */
    public boolean addVideoOpus(int requestId,
                           ResponseCallback callback,
                           long topicId,
                           String content,
                           String coverPath,
                           String videoPath) {
        if (registerRequest("add_vedio_opus", callback)) {
            // Kept so publishVideoOpus can send the final request under the caller's request id;
            // the steps before it use id 0.
            this.publishRequestId = requestId;
            this.topicId = topicId;
            this.content = content;
            this.coverPath = coverPath;
            this.videoPath = videoPath;
            // Later steps read the paths and tokens from fields, so these assignments must come
            // before this call.
            requestUploadToken();
            return true;
        }
        return false;
    }

    /**
     * First step: gets the upload token for the video. An empty or failed answer shows a toast and
     * ends the job with onError.
     */
    private void requestUploadToken() {
        UploadApi.batchGetUploadToken(0,
                new ResponseCallback() {
                    @Override
                    public void onSuccess(ParseResult result) {
                        UploadTokenInfo info = (UploadTokenInfo) result
                                .getData();
                        // A missing info object, token list or empty list is handled as a failure
                        // even though the call itself succeeded.
                        if (info == null
                                || info.getUploadTokenList() == null
                                || info.getUploadTokenList().size() <= 0) {
                            showToast(R.string.error_uploadfile);
                            ResponseCallback l = takeRequest("add_vedio_opus");
                            if (l != null) {
                                l.onError(result);
                            }
                        } else {
                            // Only the first token and the file host are kept; the cover token is
                            // requested only after this one arrives.
                            videoHost = info.getFileHost();
                            videoToken = info.getUploadTokenList().get(0);
                            requestCoverUploadToken();
                        }
                    }

                    @Override
                    public void onError(ParseResult result) {
                        // A server message is shown when present, otherwise the generic upload
                        // error text.
                        String msg = result.getMessage();
                        if (!TextUtils.isEmpty(msg)) {
                            showToast(msg);
                        } else {
                            showToast(R.string.error_uploadfile);
                        }
                        ResponseCallback l = takeRequest("add_vedio_opus");
                        if (l != null) {
                            l.onError(result);
                        }
                    }
                }, owner.account.getSessionId(),
                owner.account.getUserId(), 2, 1);
    }

    /**
     * Second step: gets the cover token, then starts the video upload; failures end the job the
     * same way as the video token step.
     */
    final void requestCoverUploadToken() {
        UploadApi.batchGetUploadToken(0,
                new ResponseCallback() {
                    @Override
                    public void onSuccess(ParseResult result) {
                        UploadTokenInfo info = (UploadTokenInfo) result
                                .getData();
                        if (info == null
                                || info.getUploadTokenList() == null
                                || info.getUploadTokenList().size() <= 0) {
                            showToast(R.string.error_uploadfile);
                            ResponseCallback l = takeRequest("add_vedio_opus");
                            if (l != null) {
                                l.onError(result);
                            }
                        } else {
                            // Cover host and first token are stored before the upload chain
                            // starts.
                            coverHost = info.getFileHost();
                            coverToken = info.getUploadTokenList().get(0);
                            uploadVideoFile();
                        }
                    }

                    @Override
                    public void onError(ParseResult result) {
                        String msg = result.getMessage();
                        if (!TextUtils.isEmpty(msg)) {
                            showToast(msg);
                        } else {
                            showToast(R.string.error_uploadfile);
                        }
                        ResponseCallback l = takeRequest("add_vedio_opus");
                        if (l != null) {
                            l.onError(result);
                        }
                    }
                }, owner.account.getSessionId(),
                owner.account.getUserId(), 3, 1);
    }

    /**
     * Third step: uploads the video file from videoPath with videoToken; the cover upload starts
     * only after this succeeds.
     */
    final void uploadVideoFile() {
        UploadManager.getInstance().upload(
                new UploadCallback() {
                    @Override
                    public void onStart(String folder,
                                        String path) {
                    }

                    @Override
                    public void onProgress(String folder,
                                           String path, float percent) {
                    }

                    @Override
                    public void onSuccess(String folder,
                                          String path, String key,
                                          JSONObject info) {
                        // The local path is replaced by the path reported back by the upload, and
                        // that value is what publishVideoOpus sends to the server.
                        videoPath = path;
                        uploadCoverImage();
                    }

                    @Override
                    public void onFailure(String folder,
                                          String path) {
                        // On a failed upload the caller's onError gets null, so callbacks
                        // registered for this job must cope with a null result.
                        showToast(R.string.error_uploadfile);
                        ResponseCallback l = takeRequest("add_vedio_opus");
                        if (l != null) {
                            // No ParseResult exists for an upload failure, so null is passed
                            // instead.
                            l.onError(null);
                        }
                    }
                }, videoPath, null, videoToken);
    }

    /**
     * Fourth step: uploads the cover from coverPath with coverToken and, on success, publishes.
     */
    final void uploadCoverImage() {
        UploadManager.getInstance().upload(new UploadCallback() {
            @Override
            public void onStart(String folder,
                                String path) {
            }

            @Override
            public void onProgress(String folder,
                                   String path, float percent) {
            }

            @Override
            public void onSuccess(String folder,
                                  String path, String key,
                                  JSONObject info) {
                // As with the video, the reported path replaces the local one before publishing.
                coverPath = path;
                publishVideoOpus();
            }

            @Override
            public void onFailure(String folder,
                                  String path) {
                showToast(R.string.error_uploadfile);
                ResponseCallback l = takeRequest("add_vedio_opus");
                if (l != null) {
                    l.onError(null);
                }
            }
        }, coverPath, null, coverToken);
    }

    /**
     * Sends topic, text and the two uploaded paths; on success it fetches the new opus and inserts
     * it into every loaded list it belongs to before telling the caller.
     */
    final void publishVideoOpus() {
        TopicRequests.addVedioOpus(publishRequestId,
                new ResponseCallback() {
                    @Override
                    public void onSuccess(ParseResult result) {
                        // The answer's data is read as an Integer holding the new opus id and
                        // widened to long.
                        final long opusId = (Integer) result
                                .getData();
                        // Sent with request id 0 and the fixed arguments 1, 1 for the newly
                        // created opus.
                        TopicRequests.getOpusInfo(0,
                                new ResponseCallback() {
                                    @Override
                                    public void onSuccess(
                                            ParseResult result) {
                                        final OpusInfo opusInfo = (OpusInfo) result
                                                .getData();
                                        // Inserted at the top only if the user list has items or
                                        // has no more pages; an empty list that still reports more
                                        // pages is left alone.
                                        if (owner.userDetailOpusList.size() != 0
                                                || !owner.userDetailHasMoreOpus) {
                                            owner.userDetailOpusList
                                                    .add(0, opusInfo);
                                        }
                                        // A topicId of 0 or less skips every topic-related update
                                        // below.
                                        if (topicId > 0) {
                                            // A JSON round trip makes a separate OpusInfo, so the
                                            // topic lists hold a different object from the one
                                            // added to the user list.
                                            final OpusInfo newOpus = OpusInfo.fromJson(opusInfo.toJson(), OpusInfo.class);
                                            // owner keeps the copy for this topic; the same object
                                            // is then referenced from the topic lists below.
                                            owner.cacheTopicOpus(topicId, newOpus);
                                            // The topic's chat room is told once its page shows.
                                            owner.setPendingOpusRef(opusId, newOpus);
                                            // Same rule as the user list: prepend only when the
                                            // list has items or no more pages.
                                            if (owner.topicDetailNewOpusList
                                                    .size() != 0
                                                    || !owner.topicDetailHasMoreNew) {

                                                owner.topicDetailNewOpusList
                                                        .add(0,
                                                                newOpus);
                                            }
                                            // Added only if a ranking has been loaded. The new
                                            // entry goes to the bottom with 0 praises; with 9
                                            // entries it gets rank and order 10 and changeRank 0.
                                            if (owner.topicDetailRankList.size() != 0) {
                                                OpusRankInfo info = new OpusRankInfo();
                                                info.setOpusId(newOpus.getId());
                                                info.setPraiseNum(0);
                                                info.setRankIndex(owner.topicDetailRankList.size() + 1);
                                                info.setOrderIndex(owner.topicDetailRankList.size() + 1);
                                                info.setChangeRank(0);
                                                info.setUserInfo(newOpus.getUserInfo());
                                                owner.topicDetailRankList.add(info);
                                            }
                                            // Marks that the user now has an opus in the current
                                            // topic and adds 1 to its count.
                                            if (owner.topicDetailTopic != null) {
                                                owner.topicDetailTopic.setBeenInvolvedTopic(true);
                                                owner.topicDetailTopic.setOpusNum(owner.topicDetailTopic.getOpusNum() + 1);
                                            }
                                            int sz;
                                            TopicInfo t;
                                            // The four loops below look for the topic in each
                                            // topic list on owner and add the copy to its preview
                                            // opuses only while fewer than 4 are shown; the first
                                            // matching topic in each list ends that loop.
                                            sz = owner.topicStrollList.size();
                                            for (int i = 0; i < sz; i++) {
                                                t = owner.topicStrollList
                                                        .get(i);
                                                if (t.getId() != topicId) {
                                                    continue;
                                                }
                                                // With 3 previews the new opus becomes the fourth;
                                                // with 4 or more it is not added.
                                                if (t.getOpusInfoList()
                                                        .size() < 4) {
                                                    t.getOpusInfoList()
                                                            .add(newOpus);
                                                }
                                                break;
                                            }
                                            // Same update for owner.topicRewardNewList.
                                            sz = owner.topicRewardNewList.size();
                                            for (int i = 0; i < sz; i++) {
                                                t = owner.topicRewardNewList
                                                        .get(i);
                                                if (t.getId() != topicId) {
                                                    continue;
                                                }
                                                if (t.getOpusInfoList()
                                                        .size() < 4) {
                                                    t.getOpusInfoList()
                                                            .add(newOpus);
                                                }
                                                break;
                                            }
                                            sz = owner.topicRewardRichList
                                                    .size();
                                            for (int i = 0; i < sz; i++) {
                                                t = owner.topicRewardRichList
                                                        .get(i);
                                                if (t.getId() != topicId) {
                                                    continue;
                                                }
                                                if (t.getOpusInfoList()
                                                        .size() < 4) {
                                                    t.getOpusInfoList()
                                                            .add(newOpus);
                                                }
                                                break;
                                            }
                                            sz = owner.topicRewardHotList
                                                    .size();
                                            for (int i = 0; i < sz; i++) {
                                                t = owner.topicRewardHotList
                                                        .get(i);
                                                if (t.getId() != topicId) {
                                                    continue;
                                                }
                                                if (t.getOpusInfoList()
                                                        .size() < 4) {
                                                    t.getOpusInfoList()
                                                            .add(newOpus);
                                                }
                                                break;
                                            }
                                        }
                                        // Shown after all lists are updated; the caller then gets
                                        // the fetched opus result.
                                        showToast(R.string.ok_publish_opus);
                                        ResponseCallback l = takeRequest("add_vedio_opus");
                                        if (l != null) {
                                            l.onSuccess(result);
                                        }
                                    }

                                    // Here the opus was published but fetching it failed: no local
                                    // list is updated and the caller's onError receives the fetch
                                    // error.
                                    @Override
                                    public void onError(
                                            ParseResult result) {
                                        showToast(R.string.ok_publish_opus);
                                        ResponseCallback l = takeRequest("add_vedio_opus");
                                        if (l != null) {
                                            l.onError(result);
                                        }
                                    }
                                }, owner.account.getSessionId(),
                                owner.account.getUserId(), opusId, 1, 1);
                    }

                    // Publishing itself failed; the server message is shown when present.
                    @Override
                    public void onError(ParseResult result) {
                        String msg = result.getMessage();
                        if (!TextUtils.isEmpty(msg)) {
                            showToast(msg);
                        } else {
                            showToast(R.string.error_publish_opus);
                        }
                        ResponseCallback l = takeRequest("add_vedio_opus");
                        if (l != null) {
                            l.onError(result);
                        }
                    }
                }, owner.account.getSessionId(), owner.account.getUserId(),
                topicId, content, videoPath, coverPath);
    }

    /**
     * The key includes the opus id, so different opuses can be praised at once while one opus
     * holds one slot; on success owner.applyPraise updates local state.
     */
    public boolean praiseOpus(int requestId,
                              ResponseCallback callback, final long opusId) {
        // praiseOpus and cancelPraiseOpus build the same key, so a praise and a cancel for one
        // opus share a slot.
        if (registerRequest("praise_opus" + opusId, callback)) {
            TopicRequests.praiseOpus(requestId,
                    new ResponseCallback() {
                        @Override
                        public void onSuccess(ParseResult result) {
                            // Local state changes only after the server confirms.
                            owner.applyPraise(opusId);
                            ResponseCallback l = takeRequest("praise_opus"
                                    + opusId);
                            if (l != null) {
                                l.onSuccess(result);
                            }
                        }

                        @Override
                        public void onError(ParseResult result) {
                            String msg = result.getMessage();
                            if (!TextUtils.isEmpty(msg)) {
                                showToast(msg);
                            } else {
                                showToast(R.string.error_praise_opus);
                            }
                            ResponseCallback l = takeRequest("praise_opus"
                                    + opusId);
                            if (l != null) {
                                l.onError(result);
                            }
                        }
                    }, owner.account.getSessionId(),
                    owner.account.getUserId(), opusId);
            return true;
        }
        return false;
    }

    /**
     * Undoes a praise; on success owner.cancelPraise updates local state, and failures show the
     * server message or a default text.
     */
    public boolean cancelPraiseOpus(int requestId,
                                    ResponseCallback callback, final long opusId) {
        // Same "praise_opus" key as praiseOpus for this opus id.
        if (registerRequest("praise_opus" + opusId, callback)) {
            TopicRequests.cancelPraiseOpus(requestId,
                    new ResponseCallback() {
                        @Override
                        public void onSuccess(ParseResult result) {
                            owner.cancelPraise(opusId);
                            ResponseCallback l = takeRequest("praise_opus"
                                    + opusId);
                            if (l != null) {
                                l.onSuccess(result);
                            }
                        }

                        @Override
                        public void onError(ParseResult result) {
                            String msg = result.getMessage();
                            if (!TextUtils.isEmpty(msg)) {
                                showToast(msg);
                            } else {
                                showToast(R.string.error_cancelpraise_opus);
                            }
                            ResponseCallback l = takeRequest("praise_opus"
                                    + opusId);
                            if (l != null) {
                                l.onError(result);
                            }
                        }
                    }, owner.account.getSessionId(),
                    owner.account.getUserId(), opusId);
            return true;
        }
        return false;
    }

    /**
     * A top-level comment: no parent user and parent comment id -1.
     */
    public boolean commentOpus(int requestId,
                               ResponseCallback callback, long opusId, String comment) {
        return commentOpus(requestId, callback, opusId, comment, null, -1L);
    }

    /**
     * After the server accepts the comment, builds a local CommentInfo and hands it to
     * owner.applyComment so the comment shows without reloading. A missing parent user is sent as
     * user id -1.
     */
    public boolean commentOpus(int requestId,
                               ResponseCallback callback, final long opusId, final String comment,
                               final UserInfo parentCommentUser, long parentCommentId) {
        // The key includes the opus id, so one comment per opus is in flight while different
        // opuses can be commented on at once.
        if (registerRequest("comment_opus" + opusId, callback)) {
            TopicRequests.commentOpus(requestId,
                    new ResponseCallback() {
                        @Override
                        public void onSuccess(ParseResult result) {
                            // The server's answer is read as an Integer comment id and widened to
                            // long.
                            final long commentId = (Integer) result
                                    .getData();
                            CommentInfo commentInfo = new CommentInfo();
                            commentInfo.setId(commentId);
                            commentInfo.setOpusId(opusId);
                            // Local entries always get comment type 1 and the signed-in account's
                            // user info.
                            commentInfo.setCommentType(1);
                            commentInfo.setComments(comment);
                            commentInfo.setUseInfo(owner.account
                                    .getUserInfo());

                            // The time is the device clock in its default time zone, formatted
                            // like "2000-01-31 13:05:09".
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                                    "yyyy-MM-dd HH:mm:ss");
                            commentInfo.setCommentTime(simpleDateFormat
                                    .format(new Date(System
                                            .currentTimeMillis())));

                            // May be null for a top-level comment.
                            commentInfo
                                    .setParentCommentUserInfo(parentCommentUser);
                            // Added locally only after the server accepts it.
                            owner.applyComment(opusId, commentInfo);
                            ResponseCallback l = takeRequest("comment_opus"
                                    + opusId);
                            if (l != null) {
                                l.onSuccess(result);
                            }
                        }

                        @Override
                        public void onError(ParseResult result) {
                            String msg = result.getMessage();
                            if (!TextUtils.isEmpty(msg)) {
                                showToast(msg);
                            } else {
                                showToast(R.string.error_comment_opus);
                            }
                            ResponseCallback l = takeRequest("comment_opus"
                                    + opusId);
                            if (l != null) {
                                l.onError(result);
                            }
                        }
                    }, owner.account.getSessionId(),
                    owner.account.getUserId(), opusId, comment,
                    parentCommentId,
                    parentCommentUser != null ? parentCommentUser
                            .getUserId() : -1);
            return true;
        }
        return false;

    }

    /**
     * Changes no local state; the caller learns the outcome through its callback, and failures
     * show a toast.
     */
    public boolean adoptOpus(int requestId,
                             ResponseCallback callback, final long opusId) {
        if (registerRequest("adopt_opus" + opusId, callback)) {
            TopicRequests.adoptOpus(requestId,
                    new ResponseCallback() {
                        @Override
                        public void onSuccess(ParseResult result) {
                            ResponseCallback l = takeRequest("adopt_opus"
                                    + opusId);
                            if (l != null) {
                                l.onSuccess(result);
                            }
                        }

                        @Override
                        public void onError(ParseResult result) {
                            String msg = result.getMessage();
                            if (!TextUtils.isEmpty(msg)) {
                                showToast(msg);
                            } else {
                                showToast(R.string.error_adopt_opus);
                            }
                            ResponseCallback l = takeRequest("adopt_opus"
                                    + opusId);
                            if (l != null) {
                                l.onError(result);
                            }
                        }
                    }, owner.account.getSessionId(),
                    owner.account.getUserId(), opusId);
            return true;
        }
        return false;
    }

    /**
     * On success owner.removeOpus drops the opus from owner's stored lists before the caller is
     * told.
     */
    public boolean deleteOpus(int requestId,
                              ResponseCallback callback, final long opusId) {
        if (registerRequest("delete_opus" + opusId, callback)) {
            TopicRequests.deleteOpus(requestId,
                    new ResponseCallback() {
                        @Override
                        public void onSuccess(ParseResult result) {
                            // Removal happens only after the server confirms the delete.
                            owner.removeOpus(opusId);
                            ResponseCallback l = takeRequest("delete_opus"
                                    + opusId);
                            if (l != null) {
                                l.onSuccess(result);
                            }
                        }

                        @Override
                        public void onError(ParseResult result) {
                            String msg = result.getMessage();
                            if (!TextUtils.isEmpty(msg)) {
                                showToast(msg);
                            } else {
                                showToast(R.string.error_delete_opus);
                            }
                            ResponseCallback l = takeRequest("delete_opus"
                                    + opusId);
                            if (l != null) {
                                l.onError(result);
                            }
                        }
                    }, owner.account.getSessionId(),
                    owner.account.getUserId(), opusId);
            return true;
        }
        return false;
    }

    /**
     * Sends report type and text; success shows a confirmation toast, failure the server message
     * or a default text.
     */
    public boolean reportOpus(int requestId,
                              ResponseCallback callback, final long opusId, int reportType,
                              String content) {
        if (registerRequest("report_opus" + opusId, callback)) {
            TopicRequests.reportOpus(requestId,
                    new ResponseCallback() {
                        @Override
                        public void onSuccess(ParseResult result) {
                            // The toast is shown before the caller's callback runs.
                            showToast(R.string.ok_report_opus);
                            ResponseCallback l = takeRequest("report_opus"
                                    + opusId);
                            if (l != null) {
                                l.onSuccess(result);
                            }
                        }

                        @Override
                        public void onError(ParseResult result) {
                            String msg = result.getMessage();
                            if (!TextUtils.isEmpty(msg)) {
                                showToast(msg);
                            } else {
                                showToast(R.string.error_report_opus);
                            }
                            ResponseCallback l = takeRequest("report_opus"
                                    + opusId);
                            if (l != null) {
                                l.onError(result);
                            }
                        }
                    }, owner.account.getSessionId(),
                    owner.account.getUserId(), opusId, reportType, content);
            return true;
        }
        return false;
    }

    /**
     * On success owner records the tip on the opus and the local balance is lowered by rmb, never
     * below 0, then the account is saved. Example: balance 30 and tip 50 leave 0.
     */
    public boolean tipOpus(int requestId,
                           ResponseCallback callback, final long opusId, final int rmb) {
        if (registerRequest("tip_opus" + opusId, callback)) {
            TopicRequests.tipOpus(requestId,
                    new ResponseCallback() {
                        @Override
                        public void onSuccess(ParseResult result) {
                            // owner's copy of the opus data is updated before the balance.
                            owner.applyReward(opusId, rmb);
                            // 更新本地银两数量
                            int accountRmb = owner.getAccount().getRmb() - rmb;
                            // Clamps a local balance that would go negative to 0.
                            if (accountRmb < 0) {
                                accountRmb = 0;
                            }
                            owner.getAccount().setRmb(accountRmb);
                            // Persists the new balance so it survives until the account is next
                            // refreshed.
                            owner.saveAccount();

                            ResponseCallback l = takeRequest("tip_opus"
                                    + opusId);
                            if (l != null) {
                                l.onSuccess(result);
                            }
                        }

                        // Unlike the other actions, a failed tip shows no toast; the caller gets
                        // the error as is.
                        @Override
                        public void onError(ParseResult result) {
                            ResponseCallback l = takeRequest("tip_opus"
                                    + opusId);
                            if (l != null) {
                                l.onError(result);
                            }
                        }
                    }, owner.account.getSessionId(),
                    owner.account.getUserId(), opusId, rmb);
            return true;
        }
        return false;
    }

    /**
     * Sends parallel arrays of opus ids and view counts in one call; one key means one batch at a
     * time, and no local state changes.
     */
    public boolean reportOpusViewNum(int requestId,
                                     ResponseCallback callback, long[] opusIds, int[] viewNums) {
        if (registerRequest("report_opus_view_num", callback)) {
            TopicRequests.reportOpusViewNum(requestId,
                    new ResponseCallback() {
                        @Override
                        public void onSuccess(ParseResult result) {
                            ResponseCallback l = takeRequest("report_opus_view_num");
                            if (l != null) {
                                l.onSuccess(result);
                            }
                        }

                        @Override
                        public void onError(ParseResult result) {
                            ResponseCallback l = takeRequest("report_opus_view_num");
                            if (l != null) {
                                l.onError(result);
                            }
                        }
                    }, owner.account.getSessionId(),
                    owner.account.getUserId(), opusIds, viewNums);
            return true;
        }
        return false;
    }

    /**
     * Reports one play of an opus right away; a single fixed key means only one such report is
     * registered at a time, and no local state changes.
     */
    public boolean realtimeReportOpusPlayNum(int requestId,
                                             ResponseCallback callback, final long opusId) {
        if (registerRequest("realtime_report_opus_play_num", callback)) {
            TopicRequests.reportRealtimeOpusPlayNum(requestId,
                    new ResponseCallback() {
                        @Override
                        public void onSuccess(ParseResult result) {
                            ResponseCallback l = takeRequest("realtime_report_opus_play_num");
                            if (l != null) {
                                l.onSuccess(result);
                            }
                        }

                        @Override
                        public void onError(ParseResult result) {
                            ResponseCallback l = takeRequest("realtime_report_opus_play_num");
                            if (l != null) {
                                l.onError(result);
                            }
                        }
                    }, owner.account.getSessionId(),
                    owner.account.getUserId(), opusId);
            return true;
        }
        return false;
    }

}
