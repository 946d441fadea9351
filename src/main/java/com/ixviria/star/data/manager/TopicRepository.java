/*
 * Fetches topic lists, topic details and the tag warehouse through TopicRequests and keeps the
 * results in fields of the owner, which the getters here return as live lists. Each loader first
 * registers the caller's callback under a fixed key with registerRequest and returns false without
 * sending when that is refused. On reply it updates the owner's state, then passes the result to
 * whatever callback takeRequest returns for the same key. Paged lists pair a load that appends
 * from a saved cursor with a refresh that starts from zero, clears the list and writes a JSON
 * snapshot to the cache store. Every kept topic first passes through sanitizeTopic, which prunes
 * and retitles its opus entries in place.
 */
package com.ixviria.star.data.manager;

import android.text.TextUtils;

import com.ixviria.common.util.ThreadUtil;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.OpusInfo;
import com.ixviria.star.data.bean.RewardTopicPayInfo;
import com.ixviria.star.data.bean.TopicInfo;
import com.ixviria.star.data.bean.TopicInfoGroup;
import com.ixviria.star.data.bean.TopicInfoNewGroup;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.data.api.TopicRequests;

import java.util.ArrayList;

public class TopicRepository extends BaseManager {
    public TopicRepository(DataManager dm) {
        super(dm);
    }

    // --- Recommended in-progress topics ---
    public ArrayList<TopicInfo> getRecommendedInProgressTopics() {
        // Returns the owner's list itself rather than a copy, so a caller holding it sees it
        // cleared and refilled by later loads.
        return owner.recommendRewardingTopics;
    }

    /**
     * Unlike the paged lists, this list is rebuilt from scratch on every success and has no cursor
     * or has-more flag.
     */
    public boolean loadRecommendedInProgressTopics(int seqId, ResponseCallback callback) {
        final String key = "list_recommended_in_progress_reward_topic";
        if (!registerRequest(key, callback)) return false;

        TopicRequests.listRecommendedRewardTopics(seqId, new ResponseCallback() {
            @Override
            public void onSuccess(final ParseResult result) {
                // The list is cleared before the null check, so a reply without data leaves it
                // empty instead of keeping the previous results.
                owner.recommendRewardingTopics.clear();
                TopicInfoGroup group = (TopicInfoGroup) result.getData();

                // Serialization and the cache write are posted through ThreadUtil rather than done
                // inline; the runnable serializes the captured group as received, including topics
                // that sanitizeTopic rejects below.
                if (group != null)
                ThreadUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        String recommendedInProgressTopicsStr = group.toJson();
                        // When cacheStore is null the snapshot is simply not written, and the
                        // in-memory list is still filled below.
                        if (owner.cacheStore != null)
                            owner.cacheStore.saveContent("recommend_rewarding", recommendedInProgressTopicsStr);
                    }
                });

                if ((group != null) && (group.getTopicInfoList() != null)) {
                    for (int i = 0, count = group.getTopicInfoList().size(); i < count; ++i) {
                        TopicInfo topic = group.getTopicInfoList().get(i);
                        // sanitizeTopic edits the topic in place and returns false for null topics
                        // and for type 2 topics without user info; only accepted topics are kept.
                        if (sanitizeTopic(topic)) {
                            owner.recommendRewardingTopics.add(topic);
                        }
                    }
                }
                // The callback is taken only after the owner's list is updated, so it can read the
                // new contents through getRecommendedInProgressTopics.
                ResponseCallback cb = takeRequest(key);
                if (cb != null) cb.onSuccess(result);
            }

            @Override
            public void onError(ParseResult result) {
                // On failure the owner's list is left as it was, and the key is still taken so the
                // registration does not linger.
                ResponseCallback cb = takeRequest(key);
                if (cb != null) cb.onError(result);
            }
        }, owner.account.getSessionId(), owner.account.getUserId());
        return true;
    }

    // --- Recommended hot topics ---
    public ArrayList<TopicInfo> getRecommendedHotTopics() {
        return owner.recommendHotTopics;
    }

    /**
     * Same flow as loadRecommendedInProgressTopics, with coverWidth passed through to the request
     * and the snapshot saved under its own cache key.
     */
    public boolean loadRecommendedHotTopics(int seqId, ResponseCallback callback, int coverWidth) {
        final String key = "list_recommended_hot_topic_with_first_page_opus_authorinfo";
        if (!registerRequest(key, callback)) return false;

        TopicRequests.listRecommendedHotTopics(seqId, new ResponseCallback() {
            @Override
            public void onSuccess(final ParseResult result) {
                // Cleared before the null check here too, so a reply with no data empties the hot
                // list.
                owner.recommendHotTopics.clear();
                TopicInfoGroup group = (TopicInfoGroup) result.getData();

                if (group != null)
                ThreadUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        String recommendedHotTopicsStr = group.toJson();
                        if (owner.cacheStore != null)
                            owner.cacheStore.saveContent("recommend_hot_topic", recommendedHotTopicsStr);
                    }
                });

                if ((group != null) && (group.getTopicInfoList() != null)) {
                    for (int i = 0, count = group.getTopicInfoList().size(); i < count; ++i) {
                        TopicInfo topic = group.getTopicInfoList().get(i);
                        if (sanitizeTopic(topic)) {
                            owner.recommendHotTopics.add(topic);
                        }
                    }
                }
                ResponseCallback cb = takeRequest(key);
                if (cb != null) cb.onSuccess(result);
            }

            @Override
            public void onError(ParseResult result) {
                ResponseCallback cb = takeRequest(key);
                if (cb != null) cb.onError(result);
            }
        }, owner.account.getSessionId(), owner.account.getUserId(), coverWidth);
        return true;
    }

    // --- Hot normal topics ---
    public ArrayList<TopicInfo> getHotNormalTopics() {
        return owner.topicStrollList;
    }

    /**
     * Reflects the has-more flag of the most recent successful reply that carried a topic list;
     * errors and empty replies leave it unchanged.
     */
    public boolean hasMoreHotNormalTopics() {
        return owner.topicStrollHasMore;
    }

    public boolean loadHotNormalTopics(int seqId, ResponseCallback callback) {
        return fetchHotNormalTopics(seqId, callback, false);
    }

    public boolean refreshHotNormalTopics(int seqId, ResponseCallback callback) {
        return fetchHotNormalTopics(seqId, callback, true);
    }

    /**
     * Load and refresh share one request key, so registerRequest treats them as the same request
     * whichever flag is set.
     */
    private boolean fetchHotNormalTopics(int seqId, ResponseCallback callback, final boolean refresh) {
        final String key = "list_hot_normal_topic_with_first_page_hot_opus";
        if (!registerRequest(key, callback)) return false;

        // The request asks for 20 topics, starting at 0 on a refresh or at the saved
        // topicStrollPage on a load, matching the +20 step applied to the cursor below.
        TopicRequests.listHotNormalTopics(seqId, new ResponseCallback() {
            @Override
            public void onSuccess(final ParseResult result) {
                TopicInfoGroup group = (TopicInfoGroup) result.getData();
                // Only a refresh writes the cache snapshot, so snapshots written here hold a first
                // page and never an appended one.
                if (refresh && group != null) {
                    ThreadUtil.post(new Runnable() {
                        @Override
                        public void run() {
                            String hotTopicsStr = group.toJson();
                            if (owner.cacheStore != null)
                                owner.cacheStore.saveContent("topic_stroll", hotTopicsStr);
                        }
                    });
                }

                if ((group != null) && (group.getTopicInfoList() != null)) {
                    ArrayList<TopicInfo> topics = new ArrayList<>();
                    for (int i = 0, count = group.getTopicInfoList().size(); i < count; ++i) {
                        TopicInfo topic = group.getTopicInfoList().get(i);
                        // On a load, topics whose id is already in the list are skipped so
                        // overlapping pages add no duplicates; on a refresh the list is about to
                        // be cleared, so no check is made.
                        if (sanitizeTopic(topic) && (refresh || !containsTopic(owner.topicStrollList, topic)))
                            topics.add(topic);
                    }

                    // Clearing happens only after the new page is built and only when the reply
                    // has a topic list, so a refresh that returns no list keeps the old contents.
                    if (refresh) owner.topicStrollList.clear();

                    // The next offset is the reply's start index plus the fixed 20, not the list
                    // length; for example, a reply starting at 40 sets the offset to 60 even if
                    // some of its topics were dropped as duplicates.
                    owner.topicStrollPage = group.getStartIndex() + 20;
                    owner.topicStrollHasMore = group.hasMore();
                    owner.topicStrollList.addAll(topics);
                }

                ResponseCallback cb = takeRequest(key);
                if (cb != null) cb.onSuccess(result);
            }

            @Override
            public void onError(ParseResult result) {
                ResponseCallback cb = takeRequest(key);
                if (cb != null) cb.onError(result);
            }
        }, owner.account.getSessionId(), owner.account.getUserId(),
                refresh ? 0 : owner.topicStrollPage, 20, 4);
        return true;
    }

    // --- New in-progress topics ---
    public ArrayList<TopicInfo> getNewInProgressTopics() {
        return owner.topicRewardNewList;
    }

    public boolean hasMoreNewInProgressTopics() {
        return owner.topicRewardNewHasMore;
    }

    public boolean loadNewInProgressTopics(int seqId, ResponseCallback callback) {
        return fetchNewInProgressTopics(seqId, callback, false);
    }

    public boolean refreshNewInProgressTopics(int seqId, ResponseCallback callback) {
        return fetchNewInProgressTopics(seqId, callback, true);
    }

    /**
     * Pages by topic id rather than offset: each reply's smallest topic id becomes the cursor for
     * the next load, and a refresh sends 0L instead.
     */
    private boolean fetchNewInProgressTopics(int seqId, ResponseCallback callback, final boolean refresh) {
        final String key = "list_new_in_progress_reward_topic_with_first_page_hot_opus";
        if (!registerRequest(key, callback)) return false;

        TopicRequests.listNewInProgressRewardTopics(seqId, new ResponseCallback() {
            @Override
            public void onSuccess(final ParseResult result) {
                TopicInfoNewGroup group = (TopicInfoNewGroup) result.getData();
                if (refresh && group != null) {
                    ThreadUtil.post(new Runnable() {
                        @Override
                        public void run() {
                            String newInProgressTopicsStr = group.toJson();
                            if (owner.cacheStore != null)
                                owner.cacheStore.saveContent("topic_reward_new", newInProgressTopicsStr);
                        }
                    });
                }

                if ((group != null) && (group.getTopicInfoList() != null)) {
                    ArrayList<TopicInfo> topics = new ArrayList<>();
                    for (int i = 0, count = group.getTopicInfoList().size(); i < count; ++i) {
                        TopicInfo topic = group.getTopicInfoList().get(i);
                        // No containsTopic check is made here, so a load depends on the id cursor
                        // alone to avoid repeated topics.
                        if (sanitizeTopic(topic))
                            topics.add(topic);
                    }

                    if (refresh) owner.topicRewardNewList.clear();

                    // For example, if a reply's lowest topic id is 9000, the next load sends 9000,
                    // while a refresh resets the request to 0L.
                    owner.topicRewardNewMinId = group.getMinTopicId();
                    owner.topicRewardNewHasMore = group.hasMore();
                    owner.topicRewardNewList.addAll(topics);
                }

                ResponseCallback cb = takeRequest(key);
                if (cb != null) cb.onSuccess(result);
            }

            @Override
            public void onError(ParseResult result) {
                ResponseCallback cb = takeRequest(key);
                if (cb != null) cb.onError(result);
            }
        }, owner.account.getSessionId(), owner.account.getUserId(),
                refresh ? 0L : owner.topicRewardNewMinId, 20, 4);
        return true;
    }

    // --- High-reward in-progress topics ---
    public ArrayList<TopicInfo> getHighRewardInProgressTopics() {
        return owner.topicRewardRichList;
    }

    public boolean hasMoreHighRewardTopics() {
        return owner.topicRewardRichHasMore;
    }

    public boolean loadHighRewardTopics(int seqId, ResponseCallback callback) {
        return fetchHighRewardTopics(seqId, callback, false);
    }

    public boolean refreshHighRewardTopics(int seqId, ResponseCallback callback) {
        return fetchHighRewardTopics(seqId, callback, true);
    }

    /**
     * Follows the same pattern as fetchHotNormalTopics with its own key, cache entry and offset
     * field topicRewardRichStart.
     */
    private boolean fetchHighRewardTopics(int seqId, ResponseCallback callback, final boolean refresh) {
        final String key = "list_high_reward_in_progress_reward_topic_with_first_page_hot_opus";
        if (!registerRequest(key, callback)) return false;

        TopicRequests.listHighRewardInProgressTopics(seqId, new ResponseCallback() {
            @Override
            public void onSuccess(final ParseResult result) {
                TopicInfoGroup group = (TopicInfoGroup) result.getData();
                if (refresh && group != null) {
                    ThreadUtil.post(new Runnable() {
                        @Override
                        public void run() {
                            String highRewardInProgressTopicsStr = group.toJson();
                            if (owner.cacheStore != null)
                                owner.cacheStore.saveContent("topic_reward_rich", highRewardInProgressTopicsStr);
                        }
                    });
                }

                if ((group != null) && (group.getTopicInfoList() != null)) {
                    ArrayList<TopicInfo> topics = new ArrayList<>();
                    for (int i = 0, count = group.getTopicInfoList().size(); i < count; ++i) {
                        TopicInfo topic = group.getTopicInfoList().get(i);
                        if (sanitizeTopic(topic) && (refresh || !containsTopic(owner.topicRewardRichList, topic)))
                            topics.add(topic);
                    }

                    if (refresh) owner.topicRewardRichList.clear();

                    // A reply with start index 0 makes the next load ask from 20; a refresh
                    // ignores this value and sends 0.
                    owner.topicRewardRichStart = group.getStartIndex() + 20;
                    owner.topicRewardRichHasMore = group.hasMore();
                    owner.topicRewardRichList.addAll(topics);
                }
                ResponseCallback cb = takeRequest(key);
                if (cb != null) cb.onSuccess(result);
            }

            @Override
            public void onError(ParseResult result) {
                ResponseCallback cb = takeRequest(key);
                if (cb != null) cb.onError(result);
            }
        }, owner.account.getSessionId(), owner.account.getUserId(),
                refresh ? 0 : owner.topicRewardRichStart, 20, 4);
        return true;
    }

    // --- Hot in-progress topics ---
    public ArrayList<TopicInfo> getHotInProgressTopics() {
        return owner.topicRewardHotList;
    }

    public boolean hasMoreHotInProgressTopics() {
        return owner.topicRewardHotHasMore;
    }

    public boolean loadHotInProgressTopics(int seqId, ResponseCallback callback) {
        return fetchHotInProgressTopics(seqId, callback, false);
    }

    public boolean refreshHotInProgressTopics(int seqId, ResponseCallback callback) {
        return fetchHotInProgressTopics(seqId, callback, true);
    }

    /**
     * Follows the same pattern again, using topicRewardHotList and topicRewardHotStart as list and
     * offset.
     */
    private boolean fetchHotInProgressTopics(int seqId, ResponseCallback callback, final boolean refresh) {
        final String key = "list_hot_in_progress_reward_topic_with_first_page_hot_opus";
        if (!registerRequest(key, callback)) return false;

        TopicRequests.listHotInProgressTopics(seqId, new ResponseCallback() {
            @Override
            public void onSuccess(final ParseResult result) {
                TopicInfoGroup group = (TopicInfoGroup) result.getData();
                if (refresh && group != null) {
                    ThreadUtil.post(new Runnable() {
                        @Override
                        public void run() {
                            String hotInProgressTopicsStr = group.toJson();
                            if (owner.cacheStore != null)
                                owner.cacheStore.saveContent("topic_reward_hot", hotInProgressTopicsStr);
                        }
                    });
                }

                if ((group != null) && (group.getTopicInfoList() != null)) {
                    ArrayList<TopicInfo> topics = new ArrayList<>();
                    for (int i = 0, count = group.getTopicInfoList().size(); i < count; ++i) {
                        TopicInfo topic = group.getTopicInfoList().get(i);
                        if (sanitizeTopic(topic) && (refresh || !containsTopic(owner.topicRewardHotList, topic)))
                            topics.add(topic);
                    }

                    if (refresh) owner.topicRewardHotList.clear();

                    // As in the other offset-paged lists, the step is the fixed 20 regardless of
                    // how many topics survived filtering.
                    owner.topicRewardHotStart = group.getStartIndex() + 20;
                    owner.topicRewardHotHasMore = group.hasMore();
                    owner.topicRewardHotList.addAll(topics);
                }
                ResponseCallback cb = takeRequest(key);
                if (cb != null) cb.onSuccess(result);
            }

            @Override
            public void onError(ParseResult result) {
                ResponseCallback cb = takeRequest(key);
                if (cb != null) cb.onError(result);
            }
        }, owner.account.getSessionId(), owner.account.getUserId(),
                refresh ? 0 : owner.topicRewardHotStart, 20, 4);
        return true;
    }

    // --- User new reward topics ---
    public ArrayList<TopicInfo> getUserNewRewardTopics() {
        return owner.userDetailTopicList;
    }

    public boolean hasMoreUserNewRewardTopics() {
        return owner.userDetailHasMoreTopic;
    }

    public boolean loadUserNewRewardTopics(int seqId, ResponseCallback callback,
                                            int coverWidth, int pageSize) {
        return fetchUserNewRewardTopics(seqId, callback, coverWidth, pageSize, false);
    }

    /**
     * Only loadUserNewRewardTopics calls this, passing false, so results always append to
     * userDetailTopicList and the request continues from userDetailTopicCursor; no cache snapshot
     * is written for this list.
     */
    private boolean fetchUserNewRewardTopics(int seqId, ResponseCallback callback,
                                               int coverWidth, int pageSize, final boolean refresh) {
        final String key = "list_user_new_reward_topic_with_been_rewarded_or_most_new_opus_list";
        if (!registerRequest(key, callback)) return false;

        // The caller's coverWidth and pageSize go to the request along with the cursor, which is
        // 0L on a refresh and the saved userDetailTopicCursor otherwise.
        TopicRequests.listUserNewRewardTopics(seqId, new ResponseCallback() {
            @Override
            public void onSuccess(final ParseResult result) {
                TopicInfoNewGroup group = (TopicInfoNewGroup) result.getData();
                if ((group != null) && (group.getTopicInfoList() != null)) {
                    ArrayList<TopicInfo> topics = new ArrayList<>();
                    for (int i = 0, count = group.getTopicInfoList().size(); i < count; ++i) {
                        TopicInfo topic = group.getTopicInfoList().get(i);
                        if (sanitizeTopic(topic))
                            topics.add(topic);
                    }

                    if (refresh) owner.userDetailTopicList.clear();

                    // The smallest topic id in the reply becomes the cursor for the next page, as
                    // in fetchNewInProgressTopics.
                    owner.userDetailTopicCursor = group.getMinTopicId();
                    owner.userDetailHasMoreTopic = group.hasMore();
                    owner.userDetailTopicList.addAll(topics);
                }
                ResponseCallback cb = takeRequest(key);
                if (cb != null) cb.onSuccess(result);
            }

            @Override
            public void onError(ParseResult result) {
                ResponseCallback cb = takeRequest(key);
                if (cb != null) cb.onError(result);
            }
        }, owner.account.getSessionId(), owner.account.getUserId(), coverWidth,
                refresh ? 0L : owner.userDetailTopicCursor,
                pageSize, 20);
        return true;
    }

    // --- Current topic detail ---
    public TopicInfo getCachedTopicInfo(long topicId) {
        // When the cached topic has a different id, its state is pushed as a snapshot (the page
        // that shows it gets it back when the new page closes), the refreshing flag is cleared and
        // the current state is emptied for the new topic, so null is returned and the caller
        // loads it.
        if (owner.topicDetailTopic != null && owner.topicDetailTopic.getId() != topicId) {
            owner.pushTopicSnapshot();
            owner.setTopicRefreshing(false);
            owner.clearTopicDetail(false);
        }
        // When no topic is cached, or the cached topic already has the requested id, the current
        // value is returned untouched.
        return owner.topicDetailTopic;
    }

    /**
     * A success replaces topicDetailTopic with the reply without passing it through sanitizeTopic;
     * a failure leaves the previous topic in place.
     */
    public boolean loadTopicInfo(int seqId, ResponseCallback callback, long topicId) {
        final String key = "get_topic_info";
        if (!registerRequest(key, callback)) return false;

        TopicRequests.getTopicInfo(seqId, new ResponseCallback() {
            @Override
            public void onSuccess(final ParseResult result) {
                // Assigned before the callback is taken, so the caller can read it back through
                // getCachedTopicInfo.
                owner.topicDetailTopic = (TopicInfo) result.getData();
                ResponseCallback cb = takeRequest(key);
                if (cb != null) cb.onSuccess(result);
            }

            @Override
            public void onError(ParseResult result) {
                ResponseCallback cb = takeRequest(key);
                if (cb != null) cb.onError(result);
            }
        }, owner.account.getSessionId(), owner.account.getUserId(), topicId);
        return true;
    }

    /**
     * The reply is not stored in the owner; it is only delivered to the registered callback.
     */
    public boolean loadJoinedRewardTopics(int seqId, ResponseCallback callback, long userId) {
        final String key = "list_joined_reward_topic_userId";
        if (!registerRequest(key, callback)) return false;

        TopicRequests.listJoinedRewardTopics(seqId, new ResponseCallback() {
            @Override
            public void onSuccess(final ParseResult result) {
                ResponseCallback cb = takeRequest(key);
                if (cb != null) cb.onSuccess(result);
            }

            @Override
            public void onError(ParseResult result) {
                ResponseCallback cb = takeRequest(key);
                if (cb != null) cb.onError(result);
            }
        }, owner.account.getSessionId(), owner.account.getUserId(), userId);
        return true;
    }

    // --- Helpers ---

    public static boolean sanitizeTopic(TopicInfo topic) {
        // Passes false for muted; callers that need the muted check use the two-argument form.
        return sanitizeTopic(topic, false);
    }

    // Drops invalid opus entries and titles the rest; rejects null topics and
    // user-published topics (type 2) without author info.
    public static boolean sanitizeTopic(TopicInfo topic, boolean muted) {
        // These two checks are the only false returns; any other topic returns true after its opus
        // entries are pruned.
        if (topic == null) return false;
        if (topic.getType() == 2 && topic.getUserInfo() == null) return false;

        // Each single opus slot is set to null when isValidOpus rejects it, and otherwise takes
        // the topic's name as its title.
        if (topic.getBeenAdoptedOpusInfo() != null) {
            if (!OpusListManager.isValidOpus(topic.getBeenAdoptedOpusInfo(), true, muted))
                topic.setBeenAdoptedOpusInfo(null);
            else topic.getBeenAdoptedOpusInfo().setTitle(topic.getName());
        }
        if (topic.getMostHotOpusInfo() != null) {
            if (!OpusListManager.isValidOpus(topic.getMostHotOpusInfo(), true, muted))
                topic.setMostHotOpusInfo(null);
            else topic.getMostHotOpusInfo().setTitle(topic.getName());
        }
        if (topic.getOpusInfoList() != null) {
            // Invalid entries are collected and removed after the loop so indexes stay valid while
            // iterating; for example, three entries with the middle one invalid end as two
            // entries, both titled with the topic name.
            ArrayList<OpusInfo> invalid = new ArrayList<>();
            for (int i = 0, count = topic.getOpusInfoList().size(); i < count; ++i) {
                if (!OpusListManager.isValidOpus(topic.getOpusInfoList().get(i), true, muted))
                    invalid.add(topic.getOpusInfoList().get(i));
                else topic.getOpusInfoList().get(i).setTitle(topic.getName());
            }
            if (invalid.size() > 0)
                topic.getOpusInfoList().removeAll(invalid);
        }
        return true;
    }

    /**
     * Compares by id only, scanning linearly; a null list counts as not containing the topic,
     * while topic itself is dereferenced and so must not be null.
     */
    public static boolean containsTopic(ArrayList<TopicInfo> topicList, TopicInfo topic) {
        if (topicList != null) {
            for (int i = 0, count = topicList.size(); i < count; ++i) {
                if (topic.getId() == topicList.get(i).getId()) return true;
            }
        }
        return false;
    }

    // --- Remaining topic methods ---

    public boolean publishRewardTopic(int seqId, ResponseCallback callback, String title,
                                       String description, int reward, int remainingTime, int coverWidth, boolean isAnonymous) {
        final String key = "add_reward_topic";
        if (!registerRequest(key, callback)) return false;

        TopicRequests.addRewardTopic(seqId, new ResponseCallback() {
            @Override
            public void onSuccess(final ParseResult result) {
                // State 1 goes straight to the callback with no toast, no balance change and no
                // list insertion; any other state is treated as a completed publish.
                RewardTopicPayInfo rewardTopic = (RewardTopicPayInfo) result.getData();
                if (rewardTopic.getState() == 1) {
                    ResponseCallback cb = takeRequest(key);
                    if (cb != null) cb.onSuccess(result);
                } else {
                    // The balance is reduced locally by the reward and clamped at zero; for
                    // example, a balance of 50 with a reward of 80 stores 0, and saveAccount then
                    // persists the account.
                    int rmb = (owner.getAccount().getRmb() - reward);
                    if (rmb < 0) rmb = 0;

                    owner.getAccount().setRmb(rmb);
                    owner.saveAccount();

                    // The new topic is put at the front unless the list is empty while still
                    // reporting more pages; it is built as type 2 with the account's user info,
                    // which satisfies sanitizeTopic's rule for that type.
                    if (owner.topicRewardNewList.size() != 0 || !owner.topicRewardNewHasMore) {
                        long newTopicId = rewardTopic.getId();
                        TopicInfo topicInfo = new TopicInfo();
                        topicInfo.setId(newTopicId);
                        topicInfo.setName(title);
                        topicInfo.setDescription(description);
                        topicInfo.setReward(reward);
                        topicInfo.setRemainingTime(remainingTime);
                        topicInfo.setType(2);
                        topicInfo.setUserInfo(owner.account.getUserInfo());
                        owner.topicRewardNewList.add(0, topicInfo);
                    }

                    showToast(R.string.ok_publish_topic);
                    ResponseCallback cb = takeRequest(key);
                    if (cb != null) cb.onSuccess(result);
                }
            }

            @Override
            public void onError(ParseResult result) {
                // The server's message is shown when present, otherwise the generic publish error
                // string.
                String message = result.getMessage();
                if (!TextUtils.isEmpty(message)) showToast(message);
                else showToast(R.string.error_publish_topic);

                ResponseCallback cb = takeRequest(key);
                if (cb != null) cb.onError(result);
            }
        }, owner.account.getSessionId(), owner.account.getUserId(),
                title, description, reward, remainingTime, coverWidth, isAnonymous);
        return true;
    }

    /**
     * Performs the same front insertion and toast as a successful publishRewardTopic, but
     * refreshes the balance through getRmbBalance instead of subtracting the reward locally.
     */
    public void insertPublishedTopic(long topicId, String title, String description, int reward, int remainingTime) {
        if ((owner.topicRewardNewList.size() != 0 || !owner.topicRewardNewHasMore)) {
            long newTopicId = topicId;
            TopicInfo topicInfo = new TopicInfo();
            topicInfo.setId(newTopicId);
            topicInfo.setName(title);
            topicInfo.setDescription(description);
            topicInfo.setReward(reward);
            topicInfo.setRemainingTime(remainingTime);
            topicInfo.setType(2);
            topicInfo.setUserInfo(owner.account.getUserInfo());
            owner.topicRewardNewList.add(0, topicInfo);
        }

        showToast(R.string.ok_publish_topic);
        // Called with 0 and a null callback, so nothing here observes the balance result.
        DataManager.getInstance().getUserManager().getRmbBalance(0, null);
    }

    /**
     * Results are not stored in the owner; the keywords are sent with the fixed arguments 0 and 5,
     * and the reply goes only to the callback.
     */
    public boolean searchTopics(int seqId, ResponseCallback callback, String keywords) {
        final String key = "search_topic";
        if (!registerRequest(key, callback)) return false;

        TopicRequests.searchTopic(seqId, new ResponseCallback() {
            @Override
            public void onSuccess(final ParseResult result) {
                ResponseCallback cb = takeRequest(key);
                if (cb != null) cb.onSuccess(result);
            }

            @Override
            public void onError(ParseResult result) {
                ResponseCallback cb = takeRequest(key);
                if (cb != null) cb.onError(result);
            }
        }, owner.account.getSessionId(), owner.account.getUserId(),
                keywords, 0, 5);
        return true;
    }

    /**
     * Returns a new list holding the current tags, so adding to or removing from it leaves
     * owner.tags unchanged.
     */
    public ArrayList<String> getTopicWarehouseCopy() {
        ArrayList<String> topicWH = new ArrayList<>();
        topicWH.addAll(owner.tags);
        return topicWH;
    }

    public boolean loadTopicWarehouse(int seqId, ResponseCallback callback) {
        final String key = "get_topic_warehouse";
        if (!registerRequest(key, callback)) return false;

        // Unlike the other requests here, no session id or user id is sent.
        TopicRequests.getTopicWarehouse(seqId, new ResponseCallback() {
            @Override
            public void onSuccess(final ParseResult result) {
                // The unchecked cast replaces owner.tags wholesale with the reply's list.
                owner.tags = (ArrayList<String>) result.getData();
                ResponseCallback cb = takeRequest(key);
                if (cb != null) cb.onSuccess(result);
            }

            @Override
            public void onError(ParseResult result) {
                // Unlike publishRewardTopic, no fallback toast is shown when the message is empty.
                String message = result.getMessage();
                if (!TextUtils.isEmpty(message)) showToast(message);

                ResponseCallback cb = takeRequest(key);
                if (cb != null) cb.onError(result);
            }
        });
        return true;
    }
}
