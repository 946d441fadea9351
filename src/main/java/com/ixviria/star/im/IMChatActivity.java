/*
 * Runs the chatroom screen for one topic. It logs into the topic's room, builds an
 * EaseChatFragment for the room's IM id, and serves as EaseUI's user-support source and the
 * fragment's listener, supplying sender names, avatars and identity flags. Server replies arrive
 * in onSuccess and onError, keyed by the request-type constants, and they chain: login leads to a
 * room-info request, which creates or refreshes the fragment and starts the welcome, message, user
 * and id-list loads. Sender lookups return nothing until ready is set, which happens once the
 * topic's cached users are loaded off the main thread; senders requested before then are queued
 * and fetched by flushPendingSenders.
 */
package com.ixviria.star.im;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.ixviria.common.activity.BaseFragmentActivity;
import com.ixviria.common.component.CustomDialog;
import com.ixviria.common.component.MoveDialog;
import com.ixviria.common.component.MoveItemAdapter;
import com.ixviria.common.component.OnItemClickListener;
import com.ixviria.common.util.ClipboardUtils;
import com.ixviria.common.util.Logger;
import com.ixviria.common.util.ThreadUtil;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.ChatroomInfo;
import com.ixviria.star.data.bean.ChatroomLonginInfo;
import com.ixviria.star.data.bean.ChatroomMessageInfo;
import com.ixviria.star.data.bean.ChatroomMessageInfoGroup;
import com.ixviria.star.data.bean.ChatroomTopMessageInfo;
import com.ixviria.star.data.bean.ChatroomWelcomeInfo;
import com.ixviria.star.data.bean.IMUserInfo;
import com.ixviria.star.data.bean.IMUserInfoGroup;
import com.ixviria.star.data.manager.ChatroomManager;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.api.SessionHandler;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.ui.memberinfo.MemberInfoDialog;

import java.util.ArrayList;

public class IMChatActivity extends BaseFragmentActivity implements EaseUI.EaseUserSupport, EaseChatFragment.EaseChatFragmentListener,
        ResponseCallback {

    /**
     * Supplies the tip row type to the fragment through onSetCustomChatRowProvider.
     */
    private TipChatRowProvider tipRowProvider;
    private String topicTitle;
    private long topicId;
    /**
     * Stays null until room info is known, either from the manager's cached room in onCreate or
     * from the ROOM_INFO_RESULT reply; onSuccess checks it to choose between creating and
     * refreshing the fragment.
     */
    EaseChatFragment chatFragment;
    long roomId;
    private String imRoomId;
    /**
     * Owner's user id. It is 0 until room info is known, and getIdentity ignores 0 so that no user
     * matches an unset owner.
     */
    int lordUserId;
    /**
     * Set when the owner chooses to pin a bubble, and cleared when the server accepts it under
     * TOP_MESSAGE_CLEARED.
     */
    ChatroomTopMessageInfo pendingTopMessage;

    /**
     * Request tags passed to the chatroom and topic managers. The managers hand them back through
     * result.getType(), so onSuccess and onError can tell the replies apart. They must stay
     * distinct.
     */
    private final int LOGIN_RESULT = 0x00;
    private final int ROOM_INFO_RESULT = 0x01;
    private final int MANAGER_LIST_RESULT = 0x02;
    private final int USER_LIST_RESULT = 0x03;
    private final int TOP_MESSAGE_CLEARED = 0x04;
    private final int MESSAGE_SAVE_RESULT = 0x05;

    /**
     * Taken from the login reply. When true, the room-info reply shows the guide dialog, saves a
     * local welcome message and fetches the room's new messages.
     */
    private boolean firstJoin = false;
    private ArrayList<Integer> managerIds = new ArrayList<>();
    /**
     * Ids that set bit 4 in getIdentity. They come from the MANAGER_LIST_RESULT reply and from
     * custom messages with operate type 1.
     */
    private ArrayList<Integer> silencedUserIds = new ArrayList<>();
    /**
     * Known room users: the owner, the users cached for the topic, and users returned by
     * USER_LIST_RESULT. It is searched linearly by IM id or by user id.
     */
    ArrayList<IMUserInfo> imUserInfos = new ArrayList<>();
    /**
     * Gates every lookup. Until it becomes true, the find methods, avatars and nicknames all
     * return null, and sender requests are queued instead of sent.
     */
    boolean ready = false;
    /**
     * Queued single-sender ids from updateSender(String). They are always sent, even if a cached
     * user already covers them.
     */
    private ArrayList<String> pendingSenderIds = new ArrayList<>();
    /**
     * Queued ids from updateSender(String[]). At flush time, ids already covered by a cached user
     * are dropped.
     */
    private ArrayList<String> pendingSenderBatch = new ArrayList<>();
    ArrayList<ChatroomTopMessageInfo> topMessages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity as EaseUI's source of sender data. onDestroy removes it again,
        // so the global EaseUI instance never holds a destroyed activity.
        EaseUI.getInstance().setUserSupport(this);

        setContentView(R.layout.activity_chat);
        tipRowProvider = new TipChatRowProvider(this);
        topicTitle = getIntent().getExtras().getString("topicTitle");
        topicId = getIntent().getExtras().getLong("topicId");

        // A topicId of 0 or below skips everything, which leaves the container empty.
        if (topicId > 0) {
            final ChatroomManager scheduler = DataManager.getInstance().getChatroomManager();
            // Login is always requested, even when a valid room is cached. Its reply then leads to
            // a fresh room-info request that updates the fragment created below.
            scheduler.loginChat(LOGIN_RESULT, this, topicId);

            ChatroomInfo roomInfo = scheduler.findChatroomByTopicId(topicId);
            // A cached room with a valid state other than 1, or no cached room at all, means
            // waiting for the login chain, which adds the fragment in onSuccess.
            if (roomInfo == null || roomInfo.getValidState() != 1) {
                showInvalidRoom();
                return;
            }

            lordUserId = roomInfo.getOwner().getUserInfo().getUserId();
            imUserInfos.add(roomInfo.getOwner());
            roomId = roomInfo.getId();
            imRoomId = roomInfo.getImRoomId();
            if (roomInfo.getManagerIdList() != null) {
                managerIds = roomInfo.getManagerIdList();
            }

            if (roomInfo.getTopMsgList() != null) {
                topMessages = roomInfo.getTopMsgList();
            }

            chatFragment = new EaseChatFragment();
            chatFragment.setChatFragmentListener(this);
            Bundle bundle = new Bundle();
            bundle.putString("userId", roomInfo.getImRoomId());
            // The room's IM id goes in as the fragment's "userId" argument, so the fragment opens
            // that room's conversation.
            bundle.putInt("chatType", 2);
            chatFragment.setArguments(bundle);
            chatFragment.setTitle(topicTitle);
            // The list is ordered newest first (showTopMessage inserts at index 0), so the first
            // entry is the current pinned message.
            if (topMessages.size() > 0) {
                ChatroomTopMessageInfo info = topMessages.get(0);
                chatFragment.setTopMessage(info.getMsg());
            }
            getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
        }
    }

    /**
     * The room is not known here yet, or its cached info is no longer valid: the progress shows
     * until the login's room info arrives, which adds the chat fragment.
     */
    private void showInvalidRoom() {
        showLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EaseUI.getInstance().setUserSupport(null);
    }

    /**
     * Looks the IM id up in imUserInfos and maps it to identity flags. An unknown sender, or any
     * sender before ready, gets plain 8.
     */
    @Override
    public int getSenderIdentity(String userId) {
        IMUserInfo userInfo = findUserInfoByImId(userId);
        if (userInfo != null) {
            return getIdentity(userInfo.getUserInfo().getUserId());
        }

        return 8;
    }

    // Identity bit flags: 8 member, 1 lord, 2 manager, 4 joined the reward (has an opus in the topic)
    public int getIdentity(int userId) {
        // The flags are ORed onto 8. For example, an owner who is also in managerIds gets 8|1|2 =
        // 11, and a member who is only in silencedUserIds gets 8|4 = 12.
        int identity = 8;
        // Compares the boxed list entries with an int, so they are unboxed and compared by value.
        if (lordUserId != 0 && lordUserId == userId) {
            identity |= 1;
        }
        int size = managerIds.size();
        for (int i = 0; i < size; i++) {
            if (managerIds.get(i) == userId) {
                identity |= 2;
                break;
            }
        }
        size = silencedUserIds.size();
        for (int i = 0; i < size; i++) {
            if (silencedUserIds.get(i) == userId) {
                identity |= 4;
                break;
            }
        }

        return identity;
    }

    /**
     * Before ready, the id is queued without duplicates. After ready, it is requested at once,
     * with no check against known users.
     */
    @Override
    public void updateSender(String sender) {
        if (!TextUtils.isEmpty(sender)) {
            if (!ready) {
                if (!pendingSenderIds.contains(sender)) {
                    pendingSenderIds.add(sender);
                }
            } else {
                final ChatroomManager scheduler = DataManager.getInstance().getChatroomManager();
                scheduler.listChatUserInfo(USER_LIST_RESULT, this, new String[] { sender });
            }
        }
    }

    /**
     * After ready, the array is filtered to non-empty, unique ids with no known user and sent as
     * one request. If nothing is left, no request is made.
     */
    @Override
    public void updateSender(String[] senders) {
        if (!ready) {
            for (int i = 0; i < senders.length; i++) {
                String sender = senders[i];
                if (TextUtils.isEmpty(sender)) {
                    continue;
                }
                if (!pendingSenderBatch.contains(sender)) {
                    pendingSenderBatch.add(sender);
                }
            }
        } else {
            ArrayList<String> ids = new ArrayList<>();
            for (int i = 0; i < senders.length; i++) {
                String sender = senders[i];
                if (TextUtils.isEmpty(sender)) {
                    continue;
                }
                if (ids.contains(sender)) {
                    continue;
                }
                if (findUserInfoByImId(sender) != null) {
                    continue;
                }
                ids.add(sender);
            }
            if (ids.size() > 0) {
                String[] tmp = new String[ids.size()];
                final ChatroomManager scheduler = DataManager.getInstance().getChatroomManager();
                scheduler.listChatUserInfo(USER_LIST_RESULT, this, ids.toArray(tmp));
            }
        }
    }

    @Override
    public String getCurAvatar() {
        if (ready) {
            // Builds the current user's avatar URL from the account's portrait URL plus the fixed
            // size suffix. Before ready it returns null.
            return DataManager.getInstance().getAccount().getUserInfo().getPortraitUrl()+"-wh100";
        }
        return null;
    }

    @Override
    public String getLordAvatar() {
        // The owner's record must already be in imUserInfos. Because findUserInfoByUserId returns
        // null until ready, this is also null before then.
        if (findUserInfoByUserId(lordUserId) == null || findUserInfoByUserId(lordUserId).getUserInfo() == null) {
            return null;
        }
        return findUserInfoByUserId(lordUserId).getUserInfo().getPortraitUrl()+"-wh100";
    }

    @Override
    public String getSenderAvatar(String userId) {
        if (ready) {
            IMUserInfo userInfo = findUserInfoByImId(userId);
            if (userInfo != null) {
                return userInfo.getUserInfo().getPortraitUrl()+"-wh100";
            }
        }
        return null;
    }

    @Override
    public String getCurNickname() {
        if (ready) {
            return DataManager.getInstance().getAccount().getUserInfo().getNickName();
        }
        return null;
    }

    @Override
    public String getSenderNickname(String userId) {
        if (ready) {
            IMUserInfo userInfo = findUserInfoByImId(userId);
            if (userInfo != null) {
                return userInfo.getUserInfo().getNickName();
            }
        }
        return null;
    }

    /**
     * Returns the first match. It ignores entries with no IM id and returns null before ready.
     */
    private IMUserInfo findUserInfoByImId(String userId) {
        if (ready) {
            int size = imUserInfos.size();
            for (int i = 0; i < size; i++) {
                IMUserInfo info = imUserInfos.get(i);
                if (info.getImUserId() != null && userId.equals(info.getImUserId())) {
                    return info;
                }
            }
        }
        return null;
    }

    private IMUserInfo findUserInfoByUserId(int userId) {
        if (ready) {
            int size = imUserInfos.size();
            for (int i = 0; i < size; i++) {
                IMUserInfo info = imUserInfos.get(i);
                if (info.getUserInfo() != null && info.getUserInfo().getUserId() == userId) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Replies to a finishing activity are dropped, so no fragment or dialog work runs on it.
     */
    @Override
    public void onSuccess(ParseResult result) {
        if (isFinishing()) {
            return;
        }
        int type = result.getType();
        if (type == LOGIN_RESULT) {
            ChatroomLonginInfo info = (ChatroomLonginInfo) result.getData();
            // The room id from the login reply feeds the room-info request. The roomId field is
            // set only from the room-info reply.
            long roomId = info.getId();
            firstJoin = info.isFirstJoin();
            DataManager.getInstance().getChatroomManager().getChatroomInfo(ROOM_INFO_RESULT, this, roomId);
        } else if (ROOM_INFO_RESULT == type) {
            // Hides the progress shown by showInvalidRoom. When the room was cached, no progress
            // was shown.
            hideLoading();
            final ChatroomInfo info = (ChatroomInfo) result.getData();
            lordUserId = info.getOwner().getUserInfo().getUserId();
            imUserInfos.add(info.getOwner());
            roomId = info.getId();
            imRoomId = info.getImRoomId();
            if (info.getManagerIdList() != null) {
                managerIds = info.getManagerIdList();
            }

            if (info.getTopMsgList() != null) {
                topMessages = info.getTopMsgList();
            }

            // The fragment is null only when onCreate found no valid cached room. Otherwise the
            // existing fragment gets the fresh pinned message and reloads its messages.
            if (chatFragment == null) {
                chatFragment = new EaseChatFragment();
                chatFragment.setChatFragmentListener(this);
                Bundle bundle = new Bundle();
                bundle.putString("userId", info.getImRoomId());
                bundle.putInt("chatType", 2);
                chatFragment.setArguments(bundle);
                chatFragment.setTitle(topicTitle);

                if (topMessages.size() > 0) {
                    ChatroomTopMessageInfo topInfo = topMessages.get(0);
                    chatFragment.setTopMessage(topInfo.getMsg());
                }

                getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
            } else {
                if (topMessages.size() > 0) {
                    ChatroomTopMessageInfo topInfo = topMessages.get(0);
                    chatFragment.setTopMessage(topInfo.getMsg());
                }

                chatFragment.refreshChatMessages();
            }

            // On a first join, a local welcome message is saved into the IM room and the guide
            // dialog text depends on whether the current user owns the room. The new-message fetch
            // is answered under MESSAGE_SAVE_RESULT.
            if (firstJoin) {
                IMManager.getInstance().saveGroupMessage(imRoomId, "欢迎加入聊天室");

                CustomDialog dialog = new CustomDialog(this, R.style.custom_dialog2);
                if (lordUserId == DataManager.getInstance().getUserRepository().getUserId()) {
                    dialog.setMessage(R.string.chat_in_guide_lord);
                } else {
                    dialog.setMessage(R.string.chat_in_guide_member);
                }
                dialog.show();

                DataManager.getInstance().getChatroomManager().listNewChatroomMsg(MESSAGE_SAVE_RESULT, this, roomId);
            }

            // Cached users are parsed from JSON on a worker thread. ready is then set on the main
            // thread, and only after that is the pending-sender flush run, so the flush sees the
            // cached users.
            ThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    // load cached chat users of this topic
                    ArrayList<String> userIds = DataManager.getInstance().getCacheStore().loadUsers(String.valueOf(info.getTopicId()));
                    if (userIds != null) {
                        int len = userIds.size();
                        for (int i = 0; i < len; i++) {
                            IMUserInfo userInfo = IMUserInfo.fromJson(userIds.get(i), IMUserInfo.class);
                            imUserInfos.add(userInfo);
                        }
                    }

                    ThreadUtil.postToMain(new Runnable() {
                        @Override
                        public void run() {
                            ready = true;
                            flushPendingSenders();
                        }
                    });
                }
            });

            // Its reply comes back under MANAGER_LIST_RESULT and fills silencedUserIds.
            DataManager.getInstance().getTopicRepository().loadJoinedRewardTopics(MANAGER_LIST_RESULT, this, info.getTopicId());
        } else if (MESSAGE_SAVE_RESULT == type) {
            ChatroomMessageInfoGroup messageGroup = (ChatroomMessageInfoGroup) result.getData();
            // Each message in the reply is saved into the local IM store. The fragment reloads
            // only if at least one message came back.
            if (messageGroup.getMessages() != null && messageGroup.getMessages().size() > 0) {
                int size = messageGroup.getMessages().size();
                for (int i = 0; i < size; i++) {
                    EMMessage message = ((ChatroomMessageInfo) messageGroup.getMessages().get(i)).getMessage();
                    if (message != null) {
                        EMClient.getInstance().chatManager().saveMessage(message);
                    }
                }
                chatFragment.refreshChatMessages();
            }
        } else if (MANAGER_LIST_RESULT == type) {
            ArrayList<Integer> ids = (ArrayList<Integer>)result.getData();
            if (ids != null) {
                // Ids added by onCustomMessage before this reply are merged into the received list
                // before it replaces silencedUserIds, so they are not lost.
                int size = silencedUserIds.size();
                for (int i = 0; i < size; i++) {
                    if (!ids.contains(silencedUserIds.get(i))) {
                        ids.add(silencedUserIds.get(i));
                    }
                }

                silencedUserIds = ids;
                chatFragment.refreshChatMessages();
            }
        } else if (USER_LIST_RESULT == type) {
            IMUserInfoGroup userInfoGroup = (IMUserInfoGroup)result.getData();
            if (userInfoGroup == null || userInfoGroup.getChatRoomUserInfoList() == null || userInfoGroup.getChatRoomUserInfoList().size() <= 0) {
                return;
            }

            int size = userInfoGroup.getChatRoomUserInfoList().size();
            if (size > 0) {
                // Each returned user is stored under its IM id and the topic, with an expiry of
                // now plus 604800000 ms (7 × 24 × 3600 × 1000, seven days), all inside one cache
                // transaction.
                DataManager.getInstance().getCacheStore().beginTransaction2();
                for (int i = 0; i < size; i++) {
                    IMUserInfo info = userInfoGroup.getChatRoomUserInfoList().get(i);
                    DataManager.getInstance().getCacheStore().saveUser(info.getImUserId(), String.valueOf(topicId), String.valueOf(System.currentTimeMillis() + 604800000L), info.toJson());
                }
                DataManager.getInstance().getCacheStore().endTransaction2();
            }

            // Known users get their user info replaced in place, and unknown ones are appended.
            // This is why repeated fetches of the same sender do not grow imUserInfos.
            for (int i = 0; i < size; i++) {
                IMUserInfo info = userInfoGroup.getChatRoomUserInfoList().get(i);
                IMUserInfo userInfo = findUserInfoByImId(info.getImUserId());
                ArrayList<IMUserInfo> userInfos = new ArrayList<IMUserInfo>();
                if (userInfo != null) {
                    userInfo.setUserInfo(info.getUserInfo());
                } else {
                    userInfos.add(info);
                }
                if (userInfos.size() > 0) {
                    imUserInfos.addAll(userInfos);
                }
            }
            chatFragment.refreshChatMessages();
            chatFragment.updateLordAvatar();
        } else if (TOP_MESSAGE_CLEARED == type) {
            if (pendingTopMessage != null) {
                pendingTopMessage = null;
            }
        }
    }

    /**
     * Merges the batch queue into the single-sender queue, skipping batch ids already known from
     * the cache, and fetches them all in one request. Both queues are then cleared. It needs
     * chatFragment to exist, which the room-info reply guarantees before posting the flush.
     */
    final void flushPendingSenders() {
        int len = pendingSenderBatch.size();
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                String sender = pendingSenderBatch.get(i);
                if (findUserInfoByImId(sender) == null && !pendingSenderIds.contains(sender)) {
                    pendingSenderIds.add(sender);
                }
            }
        }
        if (pendingSenderIds.size() > 0) {
            String[] tmp = new String[pendingSenderIds.size()];
            tmp = pendingSenderIds.toArray(tmp);
            final ChatroomManager scheduler = DataManager.getInstance().getChatroomManager();
            scheduler.listChatUserInfo(USER_LIST_RESULT, this, tmp);
        }

        pendingSenderIds.clear();
        pendingSenderBatch.clear();

        chatFragment.refreshChatMessages();
        chatFragment.updateLordAvatar();
    }

    @Override
    public void onError(ParseResult result) {
        // A failed login or room-info request closes the screen. Failures of the other requests
        // only hide the progress.
        hideLoading();
        int type = result.getType();
        if (type == LOGIN_RESULT) {
            this.finish();
        } else if (ROOM_INFO_RESULT == type) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // While the chat is shown, the fragment handles back. Without a fragment, the activity
        // handles it.
        if (chatFragment != null) {
            chatFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onSetMessageAttributes(EMMessage message) {
        // Every outgoing message carries the room id and the send status as string attributes.
        message.setAttribute("roomId", String.valueOf(roomId));
        message.setAttribute("status", message.status().toString());
    }

    @Override
    public void onCustomMessage(EMMessage message) {
        int customType = message.getIntAttribute("custom_type", -1);
        int operateType = message.getIntAttribute("custom_operate_type", -1);
        // Operate type 1 with a positive userId appends that user to silencedUserIds, which sets
        // bit 4 in getIdentity for them.
        if (operateType == 1) {
            int uid = message.getIntAttribute("userId", -1);
            if (uid > 0) {
                silencedUserIds.add(uid);
            }
        }
    }

    @Override
    public void onCMDMessage(EMMessage cmdMessage) {
        // Malformed command messages, such as a missing body attribute or a body that is not a
        // command body, are ignored because any exception is swallowed here.
        try {
            String action = ((EMCmdMessageBody) cmdMessage.getBody()).action();
            String bodyStr = cmdMessage.getStringAttribute("body");
            if ("JOIN_TOPIC_CHAT_ROOM".equals(action)) {
                Logger.log("msg", "Login welcome");
                showWelcome(bodyStr);
            } else if ("TOP_MESSAGE".equals(action)) {
                Logger.log("msg", "Top message welcome");
                showTopMessage(bodyStr);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Saves the welcome words locally only when the current user's id appears in the receiver
     * list. The refresh is posted to the main thread because command messages may arrive on
     * another thread.
     */
    private void showWelcome(String bodyStr) {
        ChatroomWelcomeInfo welcome = ChatroomWelcomeInfo.fromJson(bodyStr, ChatroomWelcomeInfo.class);
        if (welcome != null && welcome.getReceiverList() != null) {
            int size = welcome.getReceiverList().size();
            for (int i = 0; i < size; i++) {
                if (welcome.getReceiverList().get(i) == DataManager.getInstance().getUserRepository().getUserId()) {
                    IMManager.getInstance().saveGroupMessage(imRoomId, welcome.getWords());
                    ThreadUtil.postToMain(new Runnable() {
                        @Override
                        public void run() {
                            chatFragment.refreshChatMessages();
                        }
                    });
                    break;
                }
            }
        }
    }

    /**
     * Runs on the main thread. It shows the new pinned message and inserts it first, keeping index
     * 0 as the current pin for later room-info refreshes.
     */
    private void showTopMessage(String bodyStr) {
        final ChatroomTopMessageInfo info = ChatroomTopMessageInfo.fromJson(bodyStr, ChatroomTopMessageInfo.class);
        if (info != null) {
            ThreadUtil.postToMain(new Runnable() {
                @Override
                public void run() {
                    chatFragment.setTopMessage(info.getMsg());
                    topMessages.add(0, info);
                }
            });
        }
    }

    @Override
    public void onEnterToChatDetails() {
        if (DataManager.getInstance().getUserManager().isGuest()) {
            SessionHandler.startLoginActivity(this);
        } else {
            IMUserInfo userInfo = findUserInfoByUserId(lordUserId);
            if (userInfo != null && userInfo.getImUserId() != null) {
                final ChatroomManager scheduler = DataManager.getInstance().getChatroomManager();
                ChatroomInfo roomInfo = scheduler.findChatroomByTopicId(topicId);

                MemberInfoDialog dialog = new MemberInfoDialog(this, userInfo, topicId, roomInfo != null ? roomInfo.getId() : roomId
                        , getIdentity(DataManager.getInstance().getAccount().getUserId()), getSenderIdentity(userInfo.getImUserId()));
                dialog.showDialog();
            }
        }
    }

    @Override
    public void onAvatarClick(String userId) {
        if (DataManager.getInstance().getUserManager().isGuest()) {
            SessionHandler.startLoginActivity(this);
        } else {
            //跳转会员个人信息
            MemberInfoDialog dialog;
            IMUserInfo userInfo = findUserInfoByImId(userId);
            // Tapping a known user's avatar opens their card. Tapping your own avatar, or a sender
            // not yet known, does nothing.
            if (userInfo != null && DataManager.getInstance().getUserRepository().getUserId() != userInfo.getUserInfo().getUserId()) {
                dialog = new MemberInfoDialog(this, userInfo, topicId, roomId
                        , getIdentity(DataManager.getInstance().getAccount().getUserId()), getSenderIdentity(userInfo.getImUserId()));
                dialog.showDialog();
            }
        }
    }

    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        return false;
    }

    @Override
    public void onMessageBubbleLongClick(final EMMessage message, int x, int y) {
        // Only text bubbles get a menu. The room owner sees two items (pin, copy) and everyone
        // else sees only copy.
        if (message.getType() == EMMessage.Type.TXT) {
            final String encoded = ((EMTextMessageBody)message.getBody()).getMessage();
            final MoveDialog dialog = new MoveDialog(this, R.style.custom_dialog3);
            String[] items;

            if (lordUserId == DataManager.getInstance().getUserRepository().getUserId()) {
                items = new String[]{"置顶", "复制"};
            } else {
                items = new String[] {"复制"};
            }

            dialog.setItems(new MoveItemAdapter(this, items), new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The owner check is repeated so that the clicked position maps to the right
                    // item list. For the owner, position 0 pins and any other position copies.
                    if (lordUserId == DataManager.getInstance().getUserRepository().getUserId()) {
                        if (position == 0) {
                            pendingTopMessage = new ChatroomTopMessageInfo();
                            pendingTopMessage.setImMsgId(message.getMsgId());
                            pendingTopMessage.setMsg(encoded);
                            // The pin request carries the message id and text. The pinned bar
                            // changes only when the server's TOP_MESSAGE command arrives through
                            // onCMDMessage.
                            DataManager.getInstance().getChatroomManager().setChatTopMsg(TOP_MESSAGE_CLEARED, IMChatActivity.this, roomId, message.getMsgId(), encoded);
                            dialog.cancel();
                        } else {
                            ClipboardUtils.copyToClipboard(IMChatActivity.this, encoded);
                            Toast.makeText(IMChatActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
                            dialog.cancel();
                        }
                    } else {
                        ClipboardUtils.copyToClipboard(IMChatActivity.this, encoded);
                        Toast.makeText(IMChatActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
                        dialog.cancel();
                    }
                }
            });
            // The menu is placed at the touch point, raised by the sz_150px dimension.
            dialog.setOffset(x, y - getResources().getDimensionPixelSize(R.dimen.sz_150px));
            dialog.show();
        }
    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        return false;
    }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        return tipRowProvider;
    }
}
