/*
 * Holds the app's process-wide state: the signed-in or visitor account, a per-user local cache
 * store, and the paging state of every feed, topic tab and detail page, kept in package-visible
 * fields that the manager objects it creates share. `init` must run before `getInstance` returns
 * anything but null. `resetCacheStore` must run before `loadRecommendations` or `loadChatrooms`,
 * since the constructor leaves `cacheStore` null. Detail pages keep stacks of snapshots: a push
 * saves the live fields, and a clear with restore pops the previous page back. Praise, comment,
 * reward, follow and delete actions are applied in place to every list that may hold the affected
 * opus or user, and `logout` resets all of this for a non-guest.
 */
package com.ixviria.star.data.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixviria.common.util.DeviceInfo;
import com.ixviria.common.util.ThreadUtil;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.AccountInfo;
import com.ixviria.star.data.bean.AppConfig;
import com.ixviria.star.data.bean.AppVersionInfo;
import com.ixviria.star.data.bean.ChatroomInfo;
import com.ixviria.star.data.bean.CommentInfo;
import com.ixviria.star.data.bean.MessageBaseInfo;
import com.ixviria.star.data.bean.MessageUnreadInfo;
import com.ixviria.star.data.bean.OpusInfo;
import com.ixviria.star.data.bean.OpusInfoGroup;
import com.ixviria.star.data.bean.OpusInfoNewGroup;
import com.ixviria.star.data.bean.OpusRankInfo;
import com.ixviria.star.data.bean.PraiseInfo;
import com.ixviria.star.data.bean.RMBChangeRecordInfo;
import com.ixviria.star.data.bean.RecommendBannerInfo;
import com.ixviria.star.data.bean.RecommendBannerInfoGroup;
import com.ixviria.star.data.bean.RewardInfo;
import com.ixviria.star.data.bean.TopicInfo;
import com.ixviria.star.data.bean.TopicInfoGroup;
import com.ixviria.star.data.bean.TopicInfoNewGroup;
import com.ixviria.star.data.bean.UserInfo;
import com.ixviria.star.data.database.DatabaseHelper;
import com.ixviria.star.data.database.LocalDataStore;
import com.ixviria.star.data.net.CipherUtil;
import com.ixviria.star.data.prefs.PrefsUtil;
import com.ixviria.star.share.WordFilter;
import com.ixviria.star.ui.main.MainActivity;
import com.ixviria.star.videorecord.common.VideoPathManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class DataManager {
    /**
     * Kept for the life of the instance; used for preferences, string resources, the intent
     * broadcast in logout and the per-user database helper.
     */
    private Context context;
    /**
     * Package-visible so the managers can read it directly. Once `loadAccount` has run in the
     * constructor, it holds either the stored account or a visitor account built by
     * `createVisitorAccount`.
     */
    AccountInfo account;
    private UserManager userManager;
    private ConfigManager configManager;
    private UserRepository userRepository;
    private TopicRepository topicRepository;
    private OpusListManager opusListManager;
    private ActivityAndFollowLoader activityAndFollowLoader;
    private OrderStateLoader orderStateLoader;
    private MessageManager messageManager;

    private ChatroomManager chatroomManager;
    /**
     * Null until `resetCacheStore` is first called. Each later call closes the old store and
     * replaces it.
     */
    LocalDataStore cacheStore;
    /**
     * Null until `initWordFilter` is called.
     */
    WordFilter wordFilter;

    /**
     * Set by `init` and returned by `getInstance`; both are synchronized on the class, so the two
     * never interleave.
     */
    private static DataManager instance;

    /**
     * Each call builds a brand-new instance and replaces the old one, whose account, lists and
     * snapshot stacks are then no longer reachable through `getInstance`.
     */
    public static synchronized void init(Context context) {
        instance =new DataManager(context);
    }

    /**
     * Returns null until `init` has run at least once.
     */
    public static synchronized DataManager getInstance() {
        return instance;
    }

    private DataManager(Context context) {
        this.context = context;
        // The account is loaded before any manager is constructed, so `getAccount()` already
        // returns a stored or visitor account by the time each manager receives this.
        loadAccount();
        userManager =new UserManager(this);
        configManager =new ConfigManager(this);
        userRepository =new UserRepository(this);
        topicRepository =new TopicRepository(this);
        opusListManager =new OpusListManager(this);
        activityAndFollowLoader =new ActivityAndFollowLoader(this);
        orderStateLoader =new OrderStateLoader(this);
        messageManager =new MessageManager(this);

        chatroomManager =new ChatroomManager(this);
    }

    /**
     * The database helper is keyed by the current account's user ID (0 for a visitor), so this
     * must be called again whenever `account` changes to another user. The old store is closed
     * first so that it is not left open after being replaced.
     */
    public void resetCacheStore() {
        if (cacheStore != null) {
            cacheStore.close();
        }
        cacheStore =new LocalDataStore(
                new DatabaseHelper(context, account.getUserId()));
    }

    public Context getContext() {
        return context;
    }

    public AccountInfo getAccount() {
        return account;
    }

    public UserManager getUserManager() {
        return userManager;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public UserRepository getUserRepository() {
        return userRepository;
    }

    public TopicRepository getTopicRepository() {
        return topicRepository;
    }

    public OpusListManager getOpusListManager() {
        return opusListManager;
    }

    public ActivityAndFollowLoader getActivityAndFollowLoader() {
        return activityAndFollowLoader;
    }

    public OrderStateLoader getOrderStateLoader() {
        return orderStateLoader;
    }

    public MessageManager getMessageManager() {
        return messageManager;
    }

    public ChatroomManager getChatroomManager() {
        return chatroomManager;
    }

    public LocalDataStore getCacheStore() {
        return cacheStore;
    }

    public WordFilter getWordFilter() {
        return wordFilter;
    }

    /**
     * Replaces any earlier filter with a new one loaded with `ls`; `getWordFilter` returns null
     * until the first call.
     */
    public void initWordFilter(ArrayList<String> ls) {
        wordFilter =new WordFilter();
        wordFilter.setSensitiveWords(ls);
    }

    // account

    void loadAccount() {
        // An absent "account" key yields an empty string, which skips parsing and leads to a
        // visitor account.
        String data = PrefsUtil.getAccountPreferences(context, 0)
                .getString("account", "");
        try {
            // If `decrypt` throws, the exception is swallowed and `data` keeps the text exactly as
            // stored, which is then handed to the JSON parser unchanged.
            data = CipherUtil.decrypt(data);
        } catch (Exception ex) {
        }
        // Empty or unparseable data falls back to a visitor. Both paths set account before the
        // user ID is pushed to DeviceInfo and VideoPathManager below.
        if (!TextUtils.isEmpty(data)) {
            account = AccountInfo.fromJson(data, AccountInfo.class);
        }
        if (TextUtils.isEmpty(data) || account == null) {
            createVisitorAccount();
        }
        // 设置用户ID
        DeviceInfo.setUserId(account.getUserId());
        // Runs on both the stored-account and the visitor path, so a visitor pushes user ID 0.
        VideoPathManager.getInstance().setUserId(account.getUserId());
    }

    /**
     * Accounts of type 0, the type `createVisitorAccount` sets, are never written, so after a
     * restart with nothing saved `loadAccount` rebuilds a visitor. Other accounts are serialized,
     * encrypted and committed synchronously with `commit()`. The user ID is pushed to `DeviceInfo`
     * and `VideoPathManager` whether or not anything was written.
     */
    public void saveAccount() {
        if (account != null) {
            if (account.getAccountType() != 0) {
                String data = account.toJson();
                try {
                    data = CipherUtil.encrypt(data);
                } catch (Exception ex) {
                }
                PrefsUtil.getAccountPreferences(context, 0).edit()
                        .putString("account", data).commit();
            }
        }
        // 设置用户ID
        DeviceInfo.setUserId(account.getUserId());
        VideoPathManager.getInstance().setUserId(account.getUserId());
    }

    /**
     * Acts only on a non-visitor account. `clear()` wipes every key in the account preferences,
     * not just "account", and a fresh visitor then replaces `account`. `DeviceInfo`,
     * `VideoPathManager` and `cacheStore` keep their old values here; `saveAccount` and
     * `resetCacheStore` are what update them.
     */
    public void clearAccount() {
        if (account != null) {
            if (account.getAccountType() != 0) {
                PrefsUtil.getAccountPreferences(context, 0).edit().clear()
                        .commit();
                createVisitorAccount();
            }
        }
    }

    /**
     * Builds the account used when nobody is signed in: account type 0, empty session ID, user ID
     * 0, state 1, and a profile with user ID 0, gender 1 and fixed nickname, city and signature
     * text. It assigns the field and also returns it. The type 0 it sets is what `saveAccount` and
     * `clearAccount` test to skip visitors.
     */
    private AccountInfo createVisitorAccount() {
        account =new AccountInfo();
        account.setAccountType(0);
        account.setSessionId("");
        account.setUserId(0);
        account.setState(1);

        UserInfo userInfo =new UserInfo();
        userInfo.setUserId(0);
        userInfo.setGender(1);
        userInfo.setNickName(getContext().getString(
                R.string.login_visitor_nickname));
        userInfo.setCity("广州");
        userInfo.setPersonalitySignature("有个性,不签名");
        account.setUserInfo(userInfo);
        return account;
    }

    /**
     * This flag and the other section flags below are set by `loadRecommendations` when a cached
     * section is restored; the public setters let other code set or reset them.
     */
    boolean recommendBannerLoaded;

    public boolean isRecommendBannerLoaded() {
        return recommendBannerLoaded;
    }

    public void setRecommendBannerLoaded(boolean recommendBannerLoaded) {
        this.recommendBannerLoaded = recommendBannerLoaded;
    }

    boolean followedLoaded;

    public boolean isFollowedLoaded() {
        return followedLoaded;
    }

    public void setFollowedLoaded(boolean followedLoaded) {
        this.followedLoaded = followedLoaded;
    }

    boolean opusLoaded;

    public boolean isOpusLoaded() {
        return opusLoaded;
    }

    public void setOpusLoaded(boolean opusLoaded) {
        this.opusLoaded = opusLoaded;
    }

    boolean topicStrollLoaded;

    public boolean isTopicStrollLoaded() {
        return topicStrollLoaded;
    }

    public void setTopicStrollLoaded(boolean topicStrollLoaded) {
        this.topicStrollLoaded = topicStrollLoaded;
    }

    boolean topicRewardNewLoaded;

    public boolean isTopicRewardNewLoaded() {
        return topicRewardNewLoaded;
    }

    public void setTopicRewardNewLoaded(boolean topicRewardNewLoaded) {
        this.topicRewardNewLoaded = topicRewardNewLoaded;
    }

    boolean topicRewardRichLoaded;

    public boolean isTopicRewardRichLoaded() {
        return topicRewardRichLoaded;
    }

    public void setTopicRewardRichLoaded(boolean topicRewardRichLoaded) {
        this.topicRewardRichLoaded = topicRewardRichLoaded;
    }

    boolean topicRewardHotLoaded;

    public boolean isTopicRewardHotLoaded() {
        return topicRewardHotLoaded;
    }

    public void setTopicRewardHotLoaded(boolean topicRewardHotLoaded) {
        this.topicRewardHotLoaded = topicRewardHotLoaded;
    }

    /**
     * Package-visible flags shared with the managers. Within this class, `logout` resets
     * `userLoaded` and `recommendLoaded`, and `loadRecommendations` sets `recommendLoaded`
     * whenever any cached section is restored.
     */
    boolean userLoaded = false;
    boolean recommendLoaded = false;
    boolean topicRefreshing = false;
    boolean userCacheValid = false;
    boolean dbFresh = false;
    boolean rmbLoaded = false;
    boolean reportTokenSent = false;

    /**
     * Package-private, so only the managers in this package can flip the topic refresh state.
     */
    void setTopicRefreshing(boolean refreshing) {
        topicRefreshing = refreshing;
    }

    void setUserCacheValid(boolean valid) {
        userCacheValid = valid;
    }

    AppVersionInfo appVersionInfo = null;

    /**
     * Reset to false on logout; nothing else in this class reads or sets it.
     */
    boolean mainPageLoaded = false;

    /**
     * Replaced wholesale from the "recommend_banner_1" cache entry and emptied on logout.
     */
    ArrayList<RecommendBannerInfo> recommendBannerOne =new ArrayList<RecommendBannerInfo>();
    /**
     * These four recommendation lists are appended to by `loadRecommendations` without being
     * cleared first, and are emptied by `clearTopicState`.
     */
    ArrayList<TopicInfo> recommendRewardingTopics =new ArrayList<TopicInfo>();
    ArrayList<TopicInfo> recommendHotTopics =new ArrayList<TopicInfo>();
    // 最近领赏的作品
    ArrayList<OpusInfo> recommendRewardedOpus =new ArrayList<OpusInfo>();
    // 人气作品
    ArrayList<OpusInfo> recommendHotOpus =new ArrayList<OpusInfo>();
    ArrayList<String> tags =new ArrayList<String>();

    // 聊天室
    ArrayList<ChatroomInfo> chatrooms =new ArrayList<ChatroomInfo>();
    /**
     * Chatroom paging. `clearChatroomState` resets `hasMore` to true and the cursor to 0, but
     * leaves `chatrooms` itself, which `logout` clears separately.
     */
    boolean chatroomHasMore = true;
    long chatroomCursor = 0;
    /**
     * Emptied together with the chatroom paging in `clearChatroomState`.
     */
    ArrayList<RMBChangeRecordInfo> rmbChangeRecords =new ArrayList<RMBChangeRecordInfo>();

    // 消息列表
    ArrayList<MessageBaseInfo> messages =new ArrayList<MessageBaseInfo>();
    /**
     * Message paging. `clearMessageState` resets it to true, 0 and empty, and also empties
     * `messageHistory`.
     */
    boolean messageHasMore = true;
    long messageCursor = 0;

    // 消息历史记录
    ArrayList<MessageBaseInfo> messageHistory =new ArrayList<MessageBaseInfo>();

    /**
     * Each feed below is a triple of a hasMore flag, a position and a list. Long positions are
     * cursors taken from IDs, such as the group's minimum opus ID. Int positions are start
     * offsets. `clearTopicState` resets each triple to true, 0 and empty.
     */
    boolean followedOpusHasMore = true;
    long followedOpusCursor = 0;
    ArrayList<OpusInfo> followedOpusList =new ArrayList<OpusInfo>();
    boolean opusHasMore = true;
    /**
     * Next start offset. `loadRecommendations` sets it to the cached group's start index plus 20,
     * so a start index of 40 gives 60.
     */
    int opusPage = 0;
    ArrayList<OpusInfo> opusList =new ArrayList<OpusInfo>();

    boolean topicStrollHasMore = true;
    int topicStrollPage = 0;
    ArrayList<TopicInfo> topicStrollList =new ArrayList<TopicInfo>();
    boolean topicRewardNewHasMore = true;
    /**
     * Filled from the cached group's minimum topic ID rather than from an offset.
     */
    long topicRewardNewMinId = 0;
    ArrayList<TopicInfo> topicRewardNewList =new ArrayList<TopicInfo>();
    boolean topicRewardRichHasMore = true;
    /**
     * Holds the cached start index as is, without the 20 that `opusPage` and `topicStrollPage`
     * add; the same applies to `topicRewardHotStart`.
     */
    int topicRewardRichStart = 0;
    ArrayList<TopicInfo> topicRewardRichList =new ArrayList<TopicInfo>();
    boolean topicRewardHotHasMore = true;
    int topicRewardHotStart = 0;
    ArrayList<TopicInfo> topicRewardHotList =new ArrayList<TopicInfo>();
    boolean topicWarehouseHasMore = true;
    long topicWarehouseCursor = 0;
    ArrayList<TopicInfo> topicWarehouseList =new ArrayList<TopicInfo>();

    /**
     * Live state of the user detail page on screen. `pushUserSnapshot` saves these fields into
     * `userDetailStack`, and `popUserSnapshot` restores them.
     */
    boolean userDetailHasMoreOpus = true;
    long userDetailOpusCursor = 0;
    ArrayList<OpusInfo> userDetailOpusList =new ArrayList<OpusInfo>();
    UserInfo userDetailUser = null;
    /**
     * The last element is the most recently saved user page; pops take from the end.
     */
    ArrayList<UserDetailState> userDetailStack =new ArrayList<UserDetailState>();
    boolean userDetailHasMoreTopic = true;
    long userDetailTopicCursor = 0;
    ArrayList<TopicInfo> userDetailTopicList =new ArrayList<TopicInfo>();
    boolean userDetailHasMoreSpecial = true;
    long userDetailSpecialCursor = 0;
    ArrayList<OpusInfo> userDetailSpecialOpusList =new ArrayList<OpusInfo>();
    boolean userDetailHasMoreFollow = true;
    int userDetailFollowPage = 0;
    ArrayList<OpusInfo> userDetailFollowOpusList =new ArrayList<OpusInfo>();

    /**
     * Fan and following paging, reset by `clearUserState`, which `clearUserDetail` also calls.
     */
    boolean userDetailHasMoreFan = true;
    int userDetailFanPage = 0;
    ArrayList<UserInfo> userDetailFanList =new ArrayList<UserInfo>();
    boolean userDetailHasMoreFollowing = true;
    int userDetailFollowingPage = 0;
    ArrayList<UserInfo> userDetailFollowingList =new ArrayList<UserInfo>();

    ArrayList<RecommendBannerInfo> recommendBannerTwo =new ArrayList<RecommendBannerInfo>();

    /**
     * Emptied on logout.
     */
    ArrayList<TopicInfo> cachedTopics =new ArrayList<TopicInfo>();

    /**
     * Users whose follow flag `markFollowedUsers`, `markFollowed` and `markUnfollowed` update in
     * place; emptied on logout.
     */
    ArrayList<UserInfo> followRecommendUsers =new ArrayList<UserInfo>();

    /**
     * Live state of the topic detail page, saved and restored through `topicDetailStack` like the
     * user page fields.
     */
    boolean topicDetailHasMoreOpus = true;
    int topicDetailOpusPage = 0;
    ArrayList<OpusInfo> topicDetailOpusList =new ArrayList<OpusInfo>();
    boolean topicDetailHasMoreHot = true;
    long topicDetailHotCursor = 0;
    ArrayList<OpusInfo> topicDetailHotOpusList =new ArrayList<OpusInfo>();
    boolean topicDetailHasMoreNew = true;
    long topicDetailNewCursor = 0;
    ArrayList<OpusInfo> topicDetailNewOpusList =new ArrayList<OpusInfo>();
    ArrayList<OpusRankInfo> topicDetailRankList =new ArrayList<OpusRankInfo>();
    /**
     * Unlike the other hasMore flags, this one starts false and is reset to false by
     * `clearTopicDetail`.
     */
    boolean topicDetailHasMoreRank = false;
    ArrayList<OpusInfo> topicDetailRecommendList =new ArrayList<OpusInfo>();

    OpusInfo topicFeaturedOpus;
    OpusInfo topicHotOpus;
    TopicInfo topicDetailTopic = null;
    /**
     * The last element is the most recently saved topic page. `cacheTopicOpus` and `removeOpus`
     * also edit the saved pages in place.
     */
    ArrayList<TopicDetailState> topicDetailStack =new ArrayList<TopicDetailState>();

    /**
     * Saved opus detail pages. The fields after it are the live praise, reward and comment paging
     * of the opus shown in `detailOpus`.
     */
    ArrayList<OpusDetailState> opusDetailStack =new ArrayList<OpusDetailState>();
    boolean detailPraiseHasMore = true;
    int detailPraisePage = 0;
    ArrayList<PraiseInfo> detailPraiseList =new ArrayList<PraiseInfo>();
    boolean detailRewardHasMore = true;
    int detailRewardPage = 0;
    ArrayList<RewardInfo> detailRewardList =new ArrayList<RewardInfo>();
    boolean detailCommentHasMore = true;
    int detailCommentPage = 0;
    ArrayList<CommentInfo> detailCommentList =new ArrayList<CommentInfo>();
    OpusInfo detailOpus;

    /**
     * Set by `setPendingOpusRef`, read through `getPendingOpusRef`, and nulled by
     * `clearPendingOpusRef`, which logout also calls.
     */
    OpusRef pendingOpusRef = null;

    ArrayList<AppConfig> appConfigs;

    /**
     * Dropped to null on logout.
     */
    MessageUnreadInfo unreadInfo;

    /**
     * Restores home and topic sections from the string map in `cacheStore`, one key per section. A
     * missing key, a JSON string that yields no group, or a null list leaves that section as it
     * was. `cacheStore` must already be set by `resetCacheStore`. Each restored section sets
     * `recommendLoaded` and one section flag.
     */
    public void loadRecommendations() {
        HashMap<String, String> ls = cacheStore.loadContents();
        String json;
        RecommendBannerInfoGroup group1;
        TopicInfoGroup group2;
        OpusInfoGroup group3;
        // An empty but non-null banner list still replaces the list and sets both flags.
        if ((json = ls.get("recommend_banner_1")) != null
                && (group1 = RecommendBannerInfoGroup.fromJson(json,
                RecommendBannerInfoGroup.class)) != null
                && group1.getActivityBannerAdvList() != null) {
            recommendBannerOne.clear();
            recommendBannerOne.addAll(group1.getActivityBannerAdvList());
            recommendBannerLoaded = true;
            recommendLoaded = true;
        }

        if ((json = ls.get("recommend_rewarding")) != null
                && (group2 = TopicInfoGroup.fromJson(json,
                TopicInfoGroup.class)) != null
                && group2.getTopicInfoList() != null) {
            // Only topics that `sanitizeTopic` accepts are kept. The flags are set only when at
            // least one passes, and the list is appended to without being cleared.
            TopicInfo info;
            for (int i = 0, j = group2.getTopicInfoList().size(); i < j; ++i) {
                info = group2.getTopicInfoList().get(i);
                if (TopicRepository.sanitizeTopic(info)) {
                    recommendRewardingTopics.add(info);
                    recommendBannerLoaded = true;
                    recommendLoaded = true;
                }
            }
        }

        if ((json = ls.get("recommend_rewarded")) != null
                && (group3 = OpusInfoGroup.fromJson(json,
                OpusInfoGroup.class)) != null
                && group3.getOpusInfoList() != null) {
            // Same pattern for opus entries, filtered by `isValidOpus`; the hot topic and hot opus
            // blocks below follow it too.
            OpusInfo info;
            for (int i = 0, j = group3.getOpusInfoList().size(); i < j; ++i) {
                info = group3.getOpusInfoList().get(i);
                if (OpusListManager.isValidOpus(info)) {
                    recommendRewardedOpus.add(info);
                    recommendBannerLoaded = true;
                    recommendLoaded = true;
                }
            }
        }

        if ((json = ls.get("recommend_hot_topic")) != null
                && (group2 = TopicInfoGroup.fromJson(json,
                TopicInfoGroup.class)) != null
                && group2.getTopicInfoList() != null) {
            TopicInfo info;
            for (int i = 0, j = group2.getTopicInfoList().size(); i < j; ++i) {
                info = group2.getTopicInfoList().get(i);
                if (TopicRepository.sanitizeTopic(info)) {
                    recommendHotTopics.add(info);
                    recommendBannerLoaded = true;
                    recommendLoaded = true;
                }
            }
        }

        if ((json = ls.get("recommend_hot_opus")) != null
                && (group3 = OpusInfoGroup.fromJson(json,
                OpusInfoGroup.class)) != null
                && group3.getOpusInfoList() != null) {
            OpusInfo info;
            for (int i = 0, j = group3.getOpusInfoList().size(); i < j; ++i) {
                info = group3.getOpusInfoList().get(i);
                if (OpusListManager.isValidOpus(info)) {
                    recommendHotOpus.add(info);
                    recommendBannerLoaded = true;
                    recommendLoaded = true;
                }
            }
        }

        OpusInfoNewGroup group4;

        // Unlike the other sections, a cached group whose list is empty is skipped entirely. A
        // non-empty group whose entries all fail `isValidOpus` still replaces the list with an
        // empty one and sets the flags.
        if ((json = ls.get("followed")) != null
                && (group4 = OpusInfoNewGroup.fromJson(json,
                OpusInfoNewGroup.class)) != null
                && group4.getOpusInfoList() != null
                && group4.getOpusInfoList().size() > 0) {
            OpusInfo info;
            // Valid entries are gathered in `ls2` first, so the live list changes in a single
            // clear and `addAll`.
            ArrayList<OpusInfo> ls2 =new ArrayList<OpusInfo>();
            for (int i = 0, j = group4.getOpusInfoList().size(); i < j; ++i) {
                info = group4.getOpusInfoList().get(i);
                if (OpusListManager.isValidOpus(info)) {
                    ls2.add(info);
                }
            }
            followedOpusList.clear();
            followedOpusList.addAll(ls2);
            // The cursor for the next followed page is the group's minimum opus ID.
            followedOpusCursor = group4.getMinOpusId();
            followedOpusHasMore = group4.hasMore();
            followedLoaded = true;
            recommendLoaded = true;
        }

        if ((json = ls.get("opus")) != null
                && (group3 = OpusInfoGroup.fromJson(json,
                OpusInfoGroup.class)) != null
                && group3.getOpusInfoList() != null) {
            OpusInfo info;
            ArrayList<OpusInfo> ls2 =new ArrayList<OpusInfo>();
            for (int i = 0, j = group3.getOpusInfoList().size(); i < j; ++i) {
                info = group3.getOpusInfoList().get(i);
                if (OpusListManager.isValidOpus(info)) {
                    ls2.add(info);
                }
            }
            opusList.clear();
            opusList.addAll(ls2);
            // For example, a cached group starting at index 0 gives an `opusPage` of 20.
            opusPage = group3.getStartIndex() + 20;
            opusHasMore = group3.hasMore();
            opusLoaded = true;
            recommendLoaded = true;
        }

        // 第二个广告位
        if ((json = ls.get("recommend_banner_2")) != null
                && (group1 = RecommendBannerInfoGroup.fromJson(json,
                RecommendBannerInfoGroup.class)) != null
                && group1.getActivityBannerAdvList() != null) {
            recommendBannerTwo.clear();
            recommendBannerTwo.addAll(group1.getActivityBannerAdvList());
            // The flag each section sets is fixed here: the second banner and "topic_stroll" set
            // `topicRewardHotLoaded`, "topic_reward_new" sets `topicStrollLoaded`,
            // "topic_reward_rich" sets `topicRewardNewLoaded`, and "topic_reward_hot" sets
            // `topicRewardRichLoaded`.
            topicRewardHotLoaded = true;
            recommendLoaded = true;
        }

        if ((json = ls.get("topic_stroll")) != null
                && (group2 = TopicInfoGroup.fromJson(json,
                TopicInfoGroup.class)) != null
                && group2.getTopicInfoList() != null) {
            TopicInfo info;
            ArrayList<TopicInfo> ls2 =new ArrayList<TopicInfo>();
            for (int i = 0, j = group2.getTopicInfoList().size(); i < j; ++i) {
                info = group2.getTopicInfoList().get(i);
                if (TopicRepository.sanitizeTopic(info)) {
                    // `containsTopic` is checked against the entries already taken from this
                    // cached page, so a topic listed twice is kept once.
                    if (!TopicRepository.containsTopic(ls2, info)) {
                        ls2.add(info);
                    }
                }
            }
            topicStrollList.clear();
            topicStrollList.addAll(ls2);
            // A start index of 20 gives a `topicStrollPage` of 40.
            topicStrollPage = group2.getStartIndex()
                    + 20;
            topicStrollHasMore = group2.hasMore();
            topicRewardHotLoaded = true;
            recommendLoaded = true;
        }
        // This section is parsed as a `TopicInfoNewGroup`, whose paging uses a minimum topic ID
        // instead of a start index.
        if ((json = ls.get("topic_reward_new")) != null) {
            TopicInfoNewGroup group5 = TopicInfoNewGroup.fromJson(json,
                    TopicInfoNewGroup.class);
            if (group5 != null && group5.getTopicInfoList() != null) {
                TopicInfo info;
                ArrayList<TopicInfo> ls2 =new ArrayList<TopicInfo>();
                for (int i = 0, j = group5.getTopicInfoList().size(); i < j; ++i) {
                    info = group5.getTopicInfoList().get(i);
                    if (TopicRepository.sanitizeTopic(info)) {
                        if (!TopicRepository.containsTopic(ls2, info)) {
                            ls2.add(info);
                        }
                    }
                }
                topicRewardNewList.clear();
                topicRewardNewList.addAll(ls2);
                topicRewardNewMinId = group5.getMinTopicId();
                topicRewardNewHasMore = group5.hasMore();
                topicStrollLoaded = true;
                recommendLoaded = true;
            }
        }

        if ((json = ls.get("topic_reward_rich")) != null
                && (group2 = TopicInfoGroup.fromJson(json,
                TopicInfoGroup.class)) != null
                && group2.getTopicInfoList() != null) {
            TopicInfo info;
            ArrayList<TopicInfo> ls2 =new ArrayList<TopicInfo>();
            for (int i = 0, j = group2.getTopicInfoList().size(); i < j; ++i) {
                info = group2.getTopicInfoList().get(i);
                if (TopicRepository.sanitizeTopic(info)) {
                    if (!TopicRepository.containsTopic(ls2, info)) {
                        ls2.add(info);
                    }
                }
            }
            topicRewardRichList.clear();
            topicRewardRichList.addAll(ls2);
            // Stored without the page-size step added to `opusPage` and `topicStrollPage`.
            topicRewardRichStart = group2.getStartIndex();
            topicRewardRichHasMore = group2.hasMore();
            topicRewardNewLoaded = true;
            recommendLoaded = true;
        }

        if ((json = ls.get("topic_reward_hot")) != null
                && (group2 = TopicInfoGroup.fromJson(json,
                TopicInfoGroup.class)) != null
                && group2.getTopicInfoList() != null) {
            TopicInfo info;
            ArrayList<TopicInfo> ls2 =new ArrayList<TopicInfo>();
            for (int i = 0, j = group2.getTopicInfoList().size(); i < j; ++i) {
                info = group2.getTopicInfoList().get(i);
                if (TopicRepository.sanitizeTopic(info)) {
                    if (!TopicRepository.containsTopic(ls2, info)) {
                        ls2.add(info);
                    }
                }
            }
            topicRewardHotList.clear();
            topicRewardHotList.addAll(ls2);
            topicRewardHotStart = group2.getStartIndex();
            topicRewardHotHasMore = group2.hasMore();
            topicRewardRichLoaded = true;
            recommendLoaded = true;
        }

    }

    public boolean isRecommendLoaded() {
        return recommendLoaded;
    }

    /**
     * Appends each cached string, parsed as `ChatroomInfo`, to `chatrooms` without clearing it
     * first or filtering the results. A null list from the store adds nothing. `cacheStore` must
     * already be set.
     */
    public void loadChatrooms() {
        ArrayList<String> ls = cacheStore.loadChatrooms();
        if (ls != null) {
            for (int i = 0, j = ls.size(); i < j; ++i) {
                ChatroomInfo info = ChatroomInfo.fromJson(ls.get(i),
                        ChatroomInfo.class);
                chatrooms.add(info);
            }
        }
    }

    /**
     * Does nothing for a guest. Otherwise it cancels `userManager`'s refresh task, clears the
     * message manager, broadcasts a notification-clear intent, and resets every list, cursor, flag
     * and page stack. It leaves `account` and `cacheStore` as they are.
     */
    void logout() {
        if (!userManager.isGuest()) {
            ThreadUtil.removeWork(userManager.refreshTask);
            messageManager.clearAll();

            // 清除推送通知
            Intent intent = new Intent(
                    "cn.jpush.android.intent.ClearNotify");
            intent.putExtra("type", -1);
            context.sendBroadcast(intent);

            unreadInfo = null;

            chatrooms.clear();

            userLoaded = false;
            recommendLoaded = false;
            mainPageLoaded = false;

            recommendBannerOne.clear();
            recommendBannerTwo.clear();

            cachedTopics.clear();
            followRecommendUsers.clear();


            clearOpusState();
            clearChatroomState();
            clearMessageState();
            clearTopicState();
            // Each stack is emptied before its clear method runs, because `clearFollowState`,
            // `clearRewardState` and `clearPageState` restore the top snapshot; with an empty
            // stack nothing comes back.
            topicDetailStack.clear();
            clearFollowState();
            opusDetailStack.clear();
            clearRewardState();
            userDetailStack.clear();
            clearPageState();
            clearPendingOpusRef();
        }
    }

    public void clearChatroomState() {
        chatroomHasMore = true;
        chatroomCursor = 0;
        rmbChangeRecords.clear();
    }

    public void clearMessageState() {
        messages.clear();
        messageHasMore = true;
        messageCursor = 0;
        messageHistory.clear();
    }

    /**
     * Besides the topic tabs, this also resets the four recommendation lists and the opus feed,
     * opus list, recent opus and followed opus paging.
     */
    public void clearTopicState() {
        recommendRewardingTopics.clear();
        recommendHotTopics.clear();
        recommendRewardedOpus.clear();
        recommendHotOpus.clear();

        opusFeedHasMore = true;
        opusFeedPage = 0;
        opusFeed.clear();

        opusHasMore = true;
        opusPage = 0;
        opusList.clear();

        recentOpusHasMore = true;
        recentOpusCursor = 0;
        recentOpusList.clear();

        followedOpusHasMore = true;
        followedOpusCursor = 0;
        followedOpusList.clear();

        topicStrollHasMore = true;
        topicStrollPage = 0;
        topicStrollList.clear();

        topicRewardNewHasMore = true;
        topicRewardNewMinId = 0;
        topicRewardNewList.clear();

        topicRewardRichHasMore = true;
        topicRewardRichStart = 0;
        topicRewardRichList.clear();

        topicRewardHotHasMore = true;
        topicRewardHotStart = 0;
        topicRewardHotList.clear();

        topicWarehouseHasMore = true;
        topicWarehouseCursor = 0;
        topicWarehouseList.clear();
    }

    /**
     * Closes the live user page and, if `userDetailStack` holds a saved page, brings the most
     * recent one back.
     */
    public void clearPageState() {
        clearUserDetail(true);
    }

    /**
     * With `restore` true, the top snapshot refills the fields just cleared. The clearing must
     * come first, because `popUserSnapshot` appends to the lists without clearing them.
     */
    void clearUserDetail(boolean restore) {
        userDetailUser = null;

        userDetailHasMoreOpus = true;
        userDetailOpusCursor = 0;
        userDetailOpusList.clear();

        userDetailHasMoreTopic = true;
        userDetailTopicCursor = 0;
        userDetailTopicList.clear();

        userDetailHasMoreSpecial = true;
        userDetailSpecialCursor = 0;
        userDetailSpecialOpusList.clear();

        userDetailHasMoreFollow = true;
        userDetailFollowPage = 0;
        userDetailFollowOpusList.clear();

        clearUserState();

        if (restore) {
            popUserSnapshot();
        }
    }

    /**
     * Called by `clearUserDetail`, and public so that the fan and following tabs can also be reset
     * alone.
     */
    public void clearUserState() {
        userDetailHasMoreFan = true;
        userDetailFanPage = 0;
        userDetailFanList.clear();

        userDetailHasMoreFollowing = true;
        userDetailFollowingPage = 0;
        userDetailFollowingList.clear();
    }

    /**
     * Resets the `userList` paging to true, 0 and empty.
     */
    public void clearOpusState() {
        userListHasMore = true;
        userListPage = 0;
        userList.clear();
    }

    /**
     * Closes the live topic page and restores the previous one from `topicDetailStack`, if there
     * is one.
     */
    public void clearFollowState() {
        clearTopicDetail(true);
    }

    /**
     * The rank list's hasMore flag goes back to false, not true, matching its initial value.
     */
    void clearTopicDetail(boolean restore) {
        topicDetailTopic = null;

        topicDetailHasMoreOpus = true;
        topicDetailOpusPage = 0;
        topicDetailOpusList.clear();

        topicDetailHasMoreHot = true;
        topicDetailHotCursor = 0;
        topicDetailHotOpusList.clear();

        topicDetailHasMoreNew = true;
        topicDetailNewCursor = 0;
        topicDetailNewOpusList.clear();

        topicDetailRankList.clear();
        topicDetailHasMoreRank = false;

        topicFeaturedOpus = null;

        topicDetailRecommendList.clear();

        topicHotOpus = null;

        if (restore) {
            popTopicSnapshot();
        }
    }

    /**
     * Closes the live opus detail page and restores the previous one from `opusDetailStack`, if
     * there is one.
     */
    public void clearRewardState() {
        clearOpusDetail(true);
    }

    void clearOpusDetail(boolean restore) {
        detailOpus = null;

        detailPraiseHasMore = true;
        detailPraisePage = 0;
        detailPraiseList.clear();

        detailRewardHasMore = true;
        detailRewardPage = 0;
        detailRewardList.clear();

        detailCommentHasMore = true;
        detailCommentPage = 0;
        detailCommentList.clear();

        if (restore) {
            popOpusSnapshot();
        }
    }

    /**
     * Each stack is emptied and the matching clear runs with `restore` false, so every detail page
     * ends blank and no saved page can return.
     */
    public void clearAllPages() {
        userDetailStack.clear();
        clearUserDetail(false);

        topicDetailStack.clear();
        clearTopicDetail(false);

        opusDetailStack.clear();
        clearOpusDetail(false);
    }

    void refreshMainPage() {
        // `MainActivity.instance` is a static field that can be null; in that case no tip update
        // happens.
        if (MainActivity.instance != null) {
            MainActivity.instance.updateMessageTip();
        }
    }

    /**
     * Puts a newly published opus first in the new-opus list of the saved pages of its topic.
     */
    void cacheTopicOpus(long topicId, OpusInfo opus) {
        for (int i = 0, j = topicDetailStack.size(); i < j; ++i) {
            if (topicDetailStack.get(i).topic.getId() == topicId) {
                // Every saved page for that topic gets the opus at index 0, not only the top one.
                // The live `topicDetailNewOpusList` is not touched here.
                topicDetailStack.get(i).newOpusList.add(0, opus);
            }
        }
    }

    /**
     * Sets the follow flag on every recommended user, with no ID check.
     */
    void markFollowedUsers() {
        UserInfo info;
        for (int i = 0, j = followRecommendUsers.size(); i < j; ++i) {
            info = followRecommendUsers.get(i);
            info.setBeanFollowed(true);
        }
    }

    /**
     * Saves the live user page before another one replaces it; with no user open, nothing is
     * pushed. The list elements are added to the snapshot's lists, but the `UserInfo` and
     * `OpusInfo` objects themselves are shared, so later in-place edits reach both.
     */
    void pushUserSnapshot() {
        if (userDetailUser != null) {
            UserDetailState state =new UserDetailState(this);

            state.user = userDetailUser;

            state.hasMoreOpus = userDetailHasMoreOpus;
            state.opusCursor = userDetailOpusCursor;
            state.opusList.addAll(userDetailOpusList);

            state.hasMoreTopic = userDetailHasMoreTopic;
            state.topicCursor = userDetailTopicCursor;
            state.topicList.addAll(userDetailTopicList);

            state.hasMoreSpecial = userDetailHasMoreSpecial;
            state.specialCursor = userDetailSpecialCursor;
            state.specialOpusList.addAll(userDetailSpecialOpusList);

            state.hasMoreFollow = userDetailHasMoreFollow;
            state.followPage = userDetailFollowPage;
            state.followOpusList.addAll(userDetailFollowOpusList);

            state.hasMoreFan = userDetailHasMoreFan;
            state.fanPage = userDetailFanPage;
            state.fanList.addAll(userDetailFanList);

            state.hasMoreFollowing = userDetailHasMoreFollowing;
            state.followingPage = userDetailFollowingPage;
            state.followingList.addAll(userDetailFollowingList);

            userDetailStack.add(state);
        }
    }

    /**
     * Removes the last snapshot and writes it back into the live fields; an empty stack leaves
     * everything as it was. Lists are appended to, so callers must empty them first, as
     * `clearUserDetail` does.
     */
    void popUserSnapshot() {
        int i;
        if ((i = userDetailStack.size()) > 0) {
            UserDetailState state = userDetailStack.remove(i - 1);

            userDetailUser = state.user;

            userDetailHasMoreOpus = state.hasMoreOpus;
            userDetailOpusCursor = state.opusCursor;
            userDetailOpusList.addAll(state.opusList);

            userDetailHasMoreTopic = state.hasMoreTopic;
            userDetailTopicCursor = state.topicCursor;
            userDetailTopicList.addAll(state.topicList);

            userDetailHasMoreSpecial = state.hasMoreSpecial;
            userDetailSpecialCursor = state.specialCursor;
            userDetailSpecialOpusList.addAll(state.specialOpusList);

            userDetailHasMoreFollow = state.hasMoreFollow;
            userDetailFollowPage = state.followPage;
            userDetailFollowOpusList.addAll(state.followOpusList);

            userDetailHasMoreFan = state.hasMoreFan;
            userDetailFanPage = state.fanPage;
            userDetailFanList.addAll(state.fanList);

            userDetailHasMoreFollowing = state.hasMoreFollowing;
            userDetailFollowingPage = state.followingPage;
            userDetailFollowingList.addAll(state.followingList);
        }
    }

    /**
     * Saves the live topic page, including the featured, hot and rank data, onto
     * `topicDetailStack`; does nothing when no topic is open.
     */
    void pushTopicSnapshot() {
        if (topicDetailTopic != null) {
            TopicDetailState state =new TopicDetailState(this);

            state.topic = topicDetailTopic;

            state.hasMoreOpus = topicDetailHasMoreOpus;
            state.opusPage = topicDetailOpusPage;
            state.opusList.addAll(topicDetailOpusList);

            state.hasMoreHot = topicDetailHasMoreHot;
            state.hotCursor = topicDetailHotCursor;
            state.hotOpusList.addAll(topicDetailHotOpusList);

            state.hasMoreNew = topicDetailHasMoreNew;
            state.newCursor = topicDetailNewCursor;
            state.newOpusList.addAll(topicDetailNewOpusList);

            state.rankList.addAll(topicDetailRankList);

            state.hasMoreRank = topicDetailHasMoreRank;

            state.featuredOpus = topicFeaturedOpus;

            state.recommendList.addAll(topicDetailRecommendList);

            state.hotOpus = topicHotOpus;

            topicDetailStack.add(state);
        }
    }

    /**
     * Each live list is cleared before it is refilled, so unlike `popUserSnapshot` this does not
     * depend on the caller having cleared first.
     */
    void popTopicSnapshot() {
        int i;
        if ((i = topicDetailStack.size()) > 0) {
            TopicDetailState state = topicDetailStack.remove(i - 1);

            topicDetailTopic = state.topic;

            topicDetailHasMoreOpus = state.hasMoreOpus;
            topicDetailOpusPage = state.opusPage;
            topicDetailOpusList.clear();
            topicDetailOpusList.addAll(state.opusList);

            topicDetailHasMoreHot = state.hasMoreHot;
            topicDetailHotCursor = state.hotCursor;
            topicDetailHotOpusList.clear();
            topicDetailHotOpusList.addAll(state.hotOpusList);

            topicDetailHasMoreNew = state.hasMoreNew;
            topicDetailNewCursor = state.newCursor;
            topicDetailNewOpusList.clear();
            topicDetailNewOpusList.addAll(state.newOpusList);

            topicDetailRankList.clear();
            topicDetailRankList.addAll(state.rankList);

            topicDetailHasMoreRank = state.hasMoreRank;

            topicFeaturedOpus = state.featuredOpus;

            topicDetailRecommendList.clear();
            topicDetailRecommendList.addAll(state.recommendList);

            topicHotOpus = state.hotOpus;
        }
    }

    /**
     * Saves the open opus with its praise, reward and comment paging; does nothing when
     * `detailOpus` is null.
     */
    void pushOpusSnapshot() {
        if (detailOpus != null) {
            OpusDetailState state =new OpusDetailState(this);

            state.opus = detailOpus;

            state.praiseHasMore = detailPraiseHasMore;
            state.praisePage = detailPraisePage;
            state.praiseList.addAll(detailPraiseList);

            state.rewardHasMore = detailRewardHasMore;
            state.rewardPage = detailRewardPage;
            state.rewardList.addAll(detailRewardList);

            state.commentHasMore = detailCommentHasMore;
            state.commentPage = detailCommentPage;
            state.commentList.addAll(detailCommentList);

            opusDetailStack.add(state);
        }
    }

    /**
     * Restores the most recent saved opus page, clearing each live list before refilling it.
     */
    void popOpusSnapshot() {
        int i;
        if ((i = opusDetailStack.size()) > 0) {
            OpusDetailState state = opusDetailStack.remove(i - 1);

            detailOpus = state.opus;

            detailPraiseHasMore = state.praiseHasMore;
            detailPraisePage = state.praisePage;
            detailPraiseList.clear();
            detailPraiseList.addAll(state.praiseList);

            detailRewardHasMore = state.rewardHasMore;
            detailRewardPage = state.rewardPage;
            detailRewardList.clear();
            detailRewardList.addAll(state.rewardList);

            detailCommentHasMore = state.commentHasMore;
            detailCommentPage = state.commentPage;
            detailCommentList.clear();
            detailCommentList.addAll(state.commentList);
        }
    }

    /**
     * Marks the opus praised in every loaded list that can hold it. `markPraised` skips an opus
     * that is already praised, so an object reached through several lists gains only one like.
     * Rank entries are the exception, since they have no praised flag.
     */
    void applyPraise(long opusId) {
        markPraised(findOpusById(opusFeed, opusId));
        markPraised(findOpusById(opusList, opusId));
        markPraised(findOpusById(recentOpusList, opusId));
        markPraised(findOpusById(followedOpusList, opusId));

        for (int i = 0, j = topicStrollList.size(); i < j; ++i) {
            applyPraiseToTopic(topicStrollList.get(i), opusId);
        }

        for (int i = 0, j = topicRewardNewList.size(); i < j; ++i) {
            applyPraiseToTopic(topicRewardNewList.get(i), opusId);
        }

        for (int i = 0, j = topicRewardRichList.size(); i < j; ++i) {
            applyPraiseToTopic(topicRewardRichList.get(i), opusId);
        }

        for (int i = 0, j = topicRewardHotList.size(); i < j; ++i) {
            applyPraiseToTopic(topicRewardHotList.get(i), opusId);
        }

        for (int i = 0, j = topicWarehouseList.size(); i < j; ++i) {
            applyPraiseToTopic(topicWarehouseList.get(i), opusId);
        }

        markPraised(findOpusById(topicDetailOpusList, opusId));
        markPraised(findOpusById(topicDetailHotOpusList, opusId));
        markPraised(findOpusById(topicDetailNewOpusList, opusId));
        // Rank entries are raised by one for each matching entry on every call, and a rank refresh
        // is posted; this happens only while a topic page is open.
        applyPraiseToRank(topicDetailRankList, opusId);
        markPraised(findOpusById(topicDetailRecommendList, opusId));
        if (topicFeaturedOpus != null && topicFeaturedOpus.getId() == opusId) {
            markPraised(topicFeaturedOpus);
        }
        if (topicHotOpus != null && topicHotOpus.getId() == opusId) {
            markPraised(topicHotOpus);
        }

        // On the open detail page, the current user is also put at the head of the praiser list
        // unless already present. The entry is stamped with the current local time, formatted as
        // yyyy-MM-dd HH:mm:ss.
        if (detailOpus != null && detailOpus.getId() == opusId) {
            markPraised(detailOpus);

            boolean contains = false;
            for (int i = 0, j = detailPraiseList.size(); i < j; ++i) {
                // Assumes every praise entry carries a `UserInfo`.
                if (detailPraiseList.get(i).getUserInfo().getUserId() == account
                        .getUserId()) {
                    contains = true;
                    break;
                }
            }
            if (!contains) {
                final PraiseInfo info =new PraiseInfo();
                info.setUserInfo(account.getUserInfo());
                SimpleDateFormat dateFormat =
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                info.setPraiseTime(dateFormat.format(new Date(System.currentTimeMillis())));
                detailPraiseList.add(0, info);
            }
        }

        markPraised(findOpusById(userDetailOpusList, opusId));
        for (int i = 0, j = userDetailTopicList.size(); i < j; ++i) {
            applyPraiseToTopic(userDetailTopicList.get(i), opusId);
        }
        markPraised(findOpusById(userDetailSpecialOpusList, opusId));
        markPraised(findOpusById(userDetailFollowOpusList, opusId));

        UserDetailState state;

        // Saved user pages are updated too, so a page restored by `popUserSnapshot` shows the
        // praise. Saved topic and opus pages are not walked here.
        for (int i = 0, j = userDetailStack.size(); i < j; ++i) {
            state = userDetailStack.get(i);

            markPraised(findOpusById(state.opusList, opusId));

            for (int k = 0, l = state.topicList.size(); k < l; ++k) {
                applyPraiseToTopic(state.topicList.get(k), opusId);
            }

            markPraised(findOpusById(state.specialOpusList, opusId));
            markPraised(findOpusById(state.followOpusList, opusId));
        }
    }

    /**
     * Mirrors `applyPraise`. `unmarkPraised` acts only on an opus marked praised, so one object
     * never drops twice. Only the current user's first entry is removed from the praiser list.
     */
    void cancelPraise(long opusId) {
        unmarkPraised(findOpusById(opusFeed, opusId));
        unmarkPraised(findOpusById(opusList, opusId));
        unmarkPraised(findOpusById(recentOpusList, opusId));
        unmarkPraised(findOpusById(followedOpusList, opusId));

        for (int i = 0, j = topicStrollList.size(); i < j; ++i) {
            cancelPraiseOnTopic(topicStrollList.get(i), opusId);
        }

        for (int i = 0, j = topicRewardNewList.size(); i < j; ++i) {
            cancelPraiseOnTopic(topicRewardNewList.get(i), opusId);
        }

        for (int i = 0, j = topicRewardRichList.size(); i < j; ++i) {
            cancelPraiseOnTopic(topicRewardRichList.get(i), opusId);
        }

        for (int i = 0, j = topicRewardHotList.size(); i < j; ++i) {
            cancelPraiseOnTopic(topicRewardHotList.get(i), opusId);
        }

        for (int i = 0, j = topicWarehouseList.size(); i < j; ++i) {
            cancelPraiseOnTopic(topicWarehouseList.get(i), opusId);
        }

        unmarkPraised(findOpusById(topicDetailOpusList, opusId));
        unmarkPraised(findOpusById(topicDetailHotOpusList, opusId));
        unmarkPraised(findOpusById(topicDetailNewOpusList, opusId));
        cancelPraiseOnRank(topicDetailRankList, opusId);
        unmarkPraised(findOpusById(topicDetailRecommendList, opusId));
        if (topicFeaturedOpus != null && topicFeaturedOpus.getId() == opusId) {
            unmarkPraised(topicFeaturedOpus);
        }
        if (topicHotOpus != null && topicHotOpus.getId() == opusId) {
            unmarkPraised(topicHotOpus);
        }

        if (detailOpus != null && detailOpus.getId() == opusId) {
            unmarkPraised(detailOpus);
            // The loop breaks right after the removal, so the shifted indexes and the stale bound
            // `j` are never used.
            for (int i = 0, j = detailPraiseList.size(); i < j; ++i) {
                if (detailPraiseList.get(i).getUserInfo().getUserId() == account
                        .getUserId()) {
                    detailPraiseList.remove(i);
                    break;
                }
            }
        }

        unmarkPraised(findOpusById(userDetailOpusList, opusId));
        for (int i = 0, j = userDetailTopicList.size(); i < j; ++i) {
            cancelPraiseOnTopic(userDetailTopicList.get(i), opusId);
        }
        unmarkPraised(findOpusById(userDetailSpecialOpusList, opusId));
        unmarkPraised(findOpusById(userDetailFollowOpusList, opusId));

        UserDetailState state;

        for (int i = 0, j = userDetailStack.size(); i < j; ++i) {
            state = userDetailStack.get(i);

            unmarkPraised(findOpusById(state.opusList, opusId));

            for (int k = 0, l = state.topicList.size(); k < l; ++k) {
                cancelPraiseOnTopic(state.topicList.get(k), opusId);
            }

            unmarkPraised(findOpusById(state.specialOpusList, opusId));

            unmarkPraised(findOpusById(state.followOpusList, opusId));
        }
    }

    /**
     * Works on the open detail page's reward list. A first reward from the current user adds a new
     * entry at the head; a repeat reward adds to the existing amount and moves that entry to the
     * head.
     */
    void applyReward(long opusId, int rmb) {
        // 查找自己是否在打赏列表里
        RewardInfo info = null;

        for (int i = 0, j = detailRewardList.size(); i < j; ++i) {
            if (detailRewardList.get(i).getUserInfo().getUserId() == account
                    .getUserId()) {
                info = detailRewardList.get(i);
                break;
            }
        }

        // For example, a first reward of 5 creates an entry with 5 at index 0; a later reward of 3
        // makes it 8 and moves it back to index 0.
        if (info == null) {
            info =new RewardInfo();
            info.setUserInfo(account.getUserInfo());
            // 打赏人民币
            info.setRmb(rmb);
            detailRewardList.add(0, info);

            // The opus's tip user count rises only for a first-time rewarder, and only when the
            // open opus matches `opusId`.
            if (detailOpus != null && detailOpus.getId() == opusId) {
                addTipUser(detailOpus);
            }
        } else {
            info.setRmb(info.getRmb() + rmb);
            detailRewardList.remove(info);
            detailRewardList.add(0, info);
        }
    }

    /**
     * Prepends the comment to each matching opus's comment list and raises its `commentNum` by one
     * for each call made. The detail page's `detailCommentList` gets the comment appended at the
     * end instead.
     */
    void applyComment(long opusId, CommentInfo comment) {
        addComment(findOpusById(opusFeed, opusId), comment);
        addComment(findOpusById(opusList, opusId), comment);
        addComment(findOpusById(recentOpusList, opusId), comment);
        addComment(findOpusById(followedOpusList, opusId), comment);

        for (int i = 0, j = topicStrollList.size(); i < j; ++i) {
            addCommentToTopic(topicStrollList.get(i), opusId, comment);
        }

        for (int i = 0, j = topicRewardNewList.size(); i < j; ++i) {
            addCommentToTopic(topicRewardNewList.get(i), opusId, comment);
        }

        for (int i = 0, j = topicRewardRichList.size(); i < j; ++i) {
            addCommentToTopic(topicRewardRichList.get(i), opusId,
                    comment);
        }

        for (int i = 0, j = topicRewardHotList.size(); i < j; ++i) {
            addCommentToTopic(topicRewardHotList.get(i), opusId,
                    comment);
        }

        for (int i = 0, j = topicWarehouseList.size(); i < j; ++i) {
            addCommentToTopic(topicWarehouseList.get(i), opusId,
                    comment);
        }

        addComment(findOpusById(topicDetailOpusList, opusId), comment);
        addComment(findOpusById(topicDetailHotOpusList, opusId), comment);
        addComment(findOpusById(topicDetailNewOpusList, opusId), comment);
        addComment(findOpusById(topicDetailRecommendList, opusId), comment);
        if (topicFeaturedOpus != null && topicFeaturedOpus.getId() == opusId) {
            addComment(topicFeaturedOpus, comment);
        }
        if (topicHotOpus != null && topicHotOpus.getId() == opusId) {
            addComment(topicHotOpus, comment);
        }

        if (detailOpus != null && detailOpus.getId() == opusId) {
            addComment(detailOpus, comment);
            detailCommentList.add(comment);
        }

        addComment(findOpusById(userDetailOpusList, opusId), comment);
        for (int i = 0, j = userDetailTopicList.size(); i < j; ++i) {
            addCommentToTopic(userDetailTopicList.get(i), opusId, comment);
        }
        addComment(findOpusById(userDetailSpecialOpusList, opusId), comment);
        addComment(findOpusById(userDetailFollowOpusList, opusId), comment);

        UserDetailState state;
        for (int i = 0, j = userDetailStack.size(); i < j; ++i) {
            state = userDetailStack.get(i);

            addComment(findOpusById(state.opusList, opusId), comment);

            for (int k = 0, l = state.topicList.size(); k < l; ++k) {
                addCommentToTopic(state.topicList.get(k), opusId,
                        comment);
            }

            addComment(findOpusById(state.specialOpusList, opusId), comment);
            addComment(findOpusById(state.followOpusList, opusId), comment);
        }
    }

    // 移除一个视频
    void removeOpus(long opusId) {
        // Removes the opus from every home list, topic tab, live and saved topic page, and live
        // and saved user page. Featured and hot slots that held the opus are set to null.
        OpusInfo opusInfo;

        opusInfo = findOpusById(opusFeed, opusId);
        if (opusInfo != null) {
            opusFeed.remove(opusInfo);
        }

        opusInfo = findOpusById(opusList, opusId);
        if (opusInfo != null) {
            opusList.remove(opusInfo);
        }

        opusInfo = findOpusById(recentOpusList, opusId);
        if (opusInfo != null) {
            recentOpusList.remove(opusInfo);
        }

        opusInfo = findOpusById(followedOpusList, opusId);
        if (opusInfo != null) {
            followedOpusList.remove(opusInfo);
        }

        for (int i = 0, j = topicStrollList.size(); i < j; ++i) {
            removeOpusFromTopic(topicStrollList.get(i), opusId);
        }

        for (int i = 0, j = topicRewardNewList.size(); i < j; ++i) {
            removeOpusFromTopic(topicRewardNewList.get(i), opusId);
        }

        for (int i = 0, j = topicRewardRichList.size(); i < j; ++i) {
            removeOpusFromTopic(topicRewardRichList.get(i), opusId);
        }

        for (int i = 0, j = topicRewardHotList.size(); i < j; ++i) {
            removeOpusFromTopic(topicRewardHotList.get(i), opusId);
        }

        for (int i = 0, j = topicWarehouseList.size(); i < j; ++i) {
            removeOpusFromTopic(topicWarehouseList.get(i), opusId);
        }

        // This runs whenever a topic page is open, whether or not that topic held the removed
        // opus. It clears the involved flag and lowers `opusNum` by one.
        if (topicDetailTopic != null) {
            topicDetailTopic.setBeenInvolvedTopic(false);
            topicDetailTopic.setOpusNum(topicDetailTopic.getOpusNum() - 1);
        }

        opusInfo = findOpusById(topicDetailOpusList, opusId);
        if (opusInfo != null) {
            topicDetailOpusList.remove(opusInfo);
        }

        opusInfo = findOpusById(topicDetailHotOpusList, opusId);
        if (opusInfo != null) {
            topicDetailHotOpusList.remove(opusInfo);
        }

        opusInfo = findOpusById(topicDetailNewOpusList, opusId);
        if (opusInfo != null) {
            topicDetailNewOpusList.remove(opusInfo);
        }

        opusInfo = findOpusById(topicDetailRecommendList, opusId);
        if (opusInfo != null) {
            topicDetailRecommendList.remove(opusInfo);
        }

        if (topicFeaturedOpus != null && topicFeaturedOpus.getId() == opusId
                ) {
            topicFeaturedOpus = null;
        }

        if (topicHotOpus != null && topicHotOpus.getId() == opusId
                ) {
            topicHotOpus = null;
        }

        // Unlike the praise and comment updates, removal also walks the saved topic pages.
        for (int r = 0, s = topicDetailStack.size(); r < s; ++r) {
            TopicDetailState state = topicDetailStack.get(r);

            opusInfo = findOpusById(state.opusList, opusId);
            if (opusInfo != null) {
                state.opusList.remove(opusInfo);
            }

            opusInfo = findOpusById(state.hotOpusList, opusId);
            if (opusInfo != null) {
                state.hotOpusList.remove(opusInfo);
            }

            opusInfo = findOpusById(state.newOpusList, opusId);
            if (opusInfo != null) {
                state.newOpusList.remove(opusInfo);
            }

            opusInfo = findOpusById(state.recommendList, opusId);
            if (opusInfo != null) {
                state.recommendList.remove(opusInfo);
            }

            if (state.featuredOpus != null
                    && state.featuredOpus.getId() == opusId) {
                state.featuredOpus = null;
            }

            if (state.hotOpus != null
                    && state.hotOpus.getId() == opusId) {
                state.hotOpus = null;
            }
        }

        opusInfo = findOpusById(userDetailOpusList, opusId);
        if (opusInfo != null) {
            userDetailOpusList.remove(opusInfo);
        }

        opusInfo = findOpusById(userDetailSpecialOpusList, opusId);
        if (opusInfo != null) {
            userDetailSpecialOpusList.remove(opusInfo);
        }

        opusInfo = findOpusById(userDetailFollowOpusList, opusId);
        if (opusInfo != null) {
            userDetailFollowOpusList.remove(opusInfo);
        }

        for (int i = 0, j = userDetailTopicList.size(); i < j; ++i) {
            removeOpusFromTopic(userDetailTopicList.get(i), opusId);
        }

        UserDetailState state;
        for (int a = 0, b = userDetailStack.size(); a < b; ++a) {
            state = userDetailStack.get(a);

            opusInfo = findOpusById(state.opusList, opusId);
            if (opusInfo != null) {
                state.opusList.remove(opusInfo);
            }

            opusInfo = findOpusById(state.specialOpusList, opusId);
            if (opusInfo != null) {
                state.specialOpusList.remove(opusInfo);
            }

            opusInfo = findOpusById(state.followOpusList, opusId);
            if (opusInfo != null) {
                state.followOpusList.remove(opusInfo);
            }

            for (int k = 0, l = state.topicList.size(); k < l; ++k) {
                removeOpusFromTopic(state.topicList.get(k), opusId);
            }
        }
    }

    /**
     * Raises the like count by one only on the change from not praised to praised, which makes
     * repeated calls on the same object harmless; null is ignored.
     */
    private void markPraised(OpusInfo info) {
        if (info != null) {
            if (!info.beenPraised()) {
                info.setBeenPraised(true);
                info.setPraiseNum(info.getPraiseNum() + 1);
            }
        }
    }

    /**
     * Has no effect unless a topic page is open. Every matching rank entry gains one like, with no
     * praised flag to guard it. A rank refresh is then posted through `ThreadUtil`, even when
     * nothing matched.
     */
    private void applyPraiseToRank(final List<OpusRankInfo> list,
                                   long opusId) {
        if (topicDetailTopic != null) {
            if (list != null) {
                for (OpusRankInfo info : list) {
                    if (info.getOpusId() == opusId) {
                        info.setPraiseNum(info.getPraiseNum() + 1);
                    }
                }
                // The topic ID, the owner's ID and the current user ID are read now and captured
                // for the posted task. The list is passed by reference, so the task sees the
                // raised counts.
                final long id = topicDetailTopic.getId();
                final int owner = topicDetailTopic.getUserInfo()
                        .getUserId();
                final int user = getAccount().getUserId();
                ThreadUtil.post(new Runnable() {

                    @Override
                    public void run() {
                        getOpusListManager().updateOpusRank(list, id,
                                owner, user);
                    }

                });
            }
        }
    }

    /**
     * Checks the topic's adopted opus, its hot opus and its opus list; each match found is marked
     * praised once.
     */
    private void applyPraiseToTopic(TopicInfo info, long opusId) {
        if (info.getBeenAdoptedOpusInfo() != null
                && info.getBeenAdoptedOpusInfo().getId() == opusId) {
            markPraised(info.getBeenAdoptedOpusInfo());
        }

        if (info.getMostHotOpusInfo() != null
                && info.getMostHotOpusInfo().getId() == opusId) {
            markPraised(info.getMostHotOpusInfo());
        }

        if (info.getOpusInfoList() != null) {
            markPraised(findOpusById(info.getOpusInfoList(), opusId));
        }
    }

    /**
     * Lowers the count only on the change from praised to not praised, so a count is never lowered
     * twice for one object; null is ignored.
     */
    private void unmarkPraised(OpusInfo info) {
        if (info != null) {
            if (info.beenPraised()) {
                info.setBeenPraised(false);
                info.setPraiseNum(info.getPraiseNum() - 1);
            }
        }
    }

    /**
     * Same three places as `applyPraiseToTopic`, reversing the mark.
     */
    private void cancelPraiseOnTopic(TopicInfo info, long opusId) {
        if (info.getBeenAdoptedOpusInfo() != null
                && info.getBeenAdoptedOpusInfo().getId() == opusId) {
            unmarkPraised(info.getBeenAdoptedOpusInfo());
        }

        if (info.getMostHotOpusInfo() != null
                && info.getMostHotOpusInfo().getId() == opusId) {
            unmarkPraised(info.getMostHotOpusInfo());
        }

        if (info.getOpusInfoList() != null) {
            unmarkPraised(findOpusById(info.getOpusInfoList(), opusId));
        }
    }

    /**
     * Mirrors `applyPraiseToRank`, lowering matching rank entries by one before posting the same
     * rank refresh.
     */
    private void cancelPraiseOnRank(final List<OpusRankInfo> list,
                                    long opusId) {
        if (topicDetailTopic != null) {
            if (list != null) {
                for (OpusRankInfo info : list) {
                    if (info.getOpusId() == opusId) {
                        info.setPraiseNum(info.getPraiseNum() - 1);
                    }
                }
                final long id = topicDetailTopic.getId();
                final int owner = topicDetailTopic.getUserInfo()
                        .getUserId();
                final int user = getAccount().getUserId();
                ThreadUtil.post(new Runnable() {

                    @Override
                    public void run() {
                        getOpusListManager().updateOpusRank(list, id,
                                owner, user);
                    }

                });
            }
        }
    }

    /**
     * Called by `applyReward` only for a first-time rewarder; null is ignored.
     */
    private void addTipUser(OpusInfo info) {
        if (info != null) {
            info.setTipUserNum(info.getTipUserNum() + 1);
        }
    }

    /**
     * A null comment list is created first, so the comment always lands at index 0. `commentNum`
     * rises by one per call, with no duplicate check.
     */
    private void addComment(OpusInfo info, CommentInfo comment) {
        if (info != null) {
            if (info.getCommentInfoList() == null) {
                info.setCommentInfoList(new ArrayList<CommentInfo>());
            }
            info.getCommentInfoList().add(0, comment);
            info.setCommentNum(info.getCommentNum() + 1);
        }
    }

    /**
     * Adds the comment to the adopted opus, the hot opus and the matching opus in the topic's
     * list, whichever of these have the ID.
     */
    private void addCommentToTopic(TopicInfo info, long opusId,
                                   CommentInfo comment) {
        if (info.getBeenAdoptedOpusInfo() != null
                && info.getBeenAdoptedOpusInfo().getId() == opusId) {
            addComment(info.getBeenAdoptedOpusInfo(), comment);
        }

        if (info.getMostHotOpusInfo() != null
                && info.getMostHotOpusInfo().getId() == opusId) {
            addComment(info.getMostHotOpusInfo(), comment);
        }

        if (info.getOpusInfoList() != null) {
            addComment(findOpusById(info.getOpusInfoList(), opusId), comment);
        }
    }

    /**
     * Slots holding the opus are set to null. Only the first matching entry is taken out of the
     * topic's opus list.
     */
    private void removeOpusFromTopic(TopicInfo topic, long opusId) {
        if (topic.getBeenAdoptedOpusInfo() != null
                && topic.getBeenAdoptedOpusInfo().getId() == opusId) {
            topic.setBeenAdoptedOpusInfo(null);
        }

        if (topic.getMostHotOpusInfo() != null
                && topic.getMostHotOpusInfo().getId() == opusId
                ) {
            topic.setMostHotOpusInfo(null);
        }

        if (topic.getOpusInfoList() != null) {
            OpusInfo info = findOpusById(topic.getOpusInfoList(), opusId);

            if (info != null) {
                topic.getOpusInfoList().remove(info);
            }
        }
    }

    /**
     * Updates the open opus detail, the open user page, `userList` and `followRecommendUsers`.
     * Saved snapshots on the stacks keep their old flag. Assumes `detailOpus` has a `UserInfo`.
     */
    void markFollowed(int userId) {
        if (detailOpus != null) {
            if (detailOpus.getUserInfo().getUserId() == userId) {
                detailOpus.setBeenFollowed(true);
            }
        }

        if (userDetailUser != null) {
            // 个人
            if (userDetailUser.getUserId() == userId) {
                userDetailUser.setBeanFollowed(true);
            }
        }

        UserInfo info;

        for (int i = 0, j = userList.size(); i < j; ++i) {
            info = userList.get(i);
            if (info.getUserId() == userId) {
                info.setBeanFollowed(true);
            }
        }

        for (int i = 0, j = followRecommendUsers.size(); i < j; ++i) {
            info = followRecommendUsers.get(i);
            if (info.getUserId() == userId) {
                info.setBeanFollowed(true);
            }
        }
    }

    /**
     * Clears the same follow flags that `markFollowed` sets, in the same places.
     */
    void markUnfollowed(int userId) {
        if (detailOpus != null) {
            if (detailOpus.getUserInfo().getUserId() == userId) {
                detailOpus.setBeenFollowed(false);
            }
        }

        if (userDetailUser != null) {
            // 个人
            if (userDetailUser.getUserId() == userId) {
                userDetailUser.setBeanFollowed(false);
            }
        }

        UserInfo info;

        for (int i = 0, j = userList.size(); i < j; ++i) {
            info = userList.get(i);
            if (info.getUserId() == userId) {
                info.setBeanFollowed(false);
            }
        }

        for (int k = 0, l = followRecommendUsers.size(); k < l; ++k) {
            info = followRecommendUsers.get(k);
            if (info.getUserId() == userId) {
                info.setBeanFollowed(false);
            }
        }
    }

    /**
     * Linear scan that returns the first opus with the ID, or null when there is none. The list
     * itself must not be null, which is why the topic helpers check `getOpusInfoList()` before
     * calling it.
     */
    private OpusInfo findOpusById(ArrayList<OpusInfo> list, long id) {
        OpusInfo info;

        for (int i = 0, j = list.size(); i < j; ++i) {
            info = list.get(i);
            if (info.getId() == id) {
                return info;
            }
        }

        return null;
    }

    /**
     * Opus feed paging, reset by `clearTopicState` and updated in place by the praise, comment and
     * remove methods.
     */
    boolean opusFeedHasMore = true;
    int opusFeedPage = 0;
    ArrayList<OpusInfo> opusFeed =new ArrayList<OpusInfo>();

    /**
     * User list paging, reset by `clearOpusState`; `markFollowed` and `markUnfollowed` edit its
     * entries.
     */
    boolean userListHasMore = true;
    int userListPage = 0;
    ArrayList<UserInfo> userList =new ArrayList<UserInfo>();

    /**
     * Recent opus paging with an ID cursor, reset by `clearTopicState`.
     */
    boolean recentOpusHasMore = true;
    long recentOpusCursor = 0;
    ArrayList<OpusInfo> recentOpusList =new ArrayList<OpusInfo>();

    /**
     * Each call replaces the previous reference with a new `OpusRef`, rather than editing it.
     */
    void setPendingOpusRef(long opusId, OpusInfo opus) {
        pendingOpusRef =new OpusRef();
        pendingOpusRef.opusId = opusId;
        pendingOpusRef.opus = opus;
    }

    public OpusRef getPendingOpusRef() {
        return pendingOpusRef;
    }

    public void clearPendingOpusRef() {
        pendingOpusRef = null;
    }

    /**
     * Splits the "hot_topic_bg" config value on the literal '|' character, which the regex escape
     * is needed for. For example, "a|b" gives ["a", "b"], and trailing empty pieces are dropped by
     * `String.split`. Returns null when the config has no such value.
     */
    public String[] getHotTopicBackground() {
        String v = configManager.getConfigValue("hot_topic_bg");
        if (v != null) {
            return v.split("\\|");
        }
        return null;
    }
}
