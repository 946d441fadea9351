package com.ixviria.star.data.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.ixviria.common.util.DeviceInfo;
import com.ixviria.common.util.ThreadUtil;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.MessageBaseInfo;
import com.ixviria.star.data.bean.MessageFriendInfo;
import com.ixviria.star.data.bean.MessageInfoGroup;
import com.ixviria.star.data.bean.MessageNotifyInfo;
import com.ixviria.star.data.bean.MessageOpusCommentInfo;
import com.ixviria.star.data.bean.MessageOpusPraiseInfo;
import com.ixviria.star.data.bean.MessageOpusTipInfo;
import com.ixviria.star.data.bean.MessageUnreadInfo;
import com.ixviria.star.data.bean.NotificationInfo;
import com.ixviria.star.data.model.StoredRecord;
import com.ixviria.star.data.api.MessageApi;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.CodeMsgParser;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.data.prefs.PrefsUtil;
import com.ixviria.star.ui.login.SplashActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MessageManager extends BaseManager {

    ArrayList<NotificationInfo> notifications;

    public MessageManager(DataManager owner) {
        super(owner);
        notifications = new ArrayList<>();
    }

    public void handleNotification(String payload) {
        NotificationInfo notification = NotificationInfo.fromJson(payload, NotificationInfo.class);
        if (notification.isValid()) {
            if (null == notification.getTitle()) {
                notification.setTitle(owner.getContext().getString(R.string.app_name));
            }

            SharedPreferences preferences = PrefsUtil.getUserPreferences(owner.getContext(), "", Context.MODE_PRIVATE);
            boolean allowComment = (1 != notification.getMsgType())
                    || preferences.getBoolean("message_comment", true);
            // type 2 messages never raise a notification
            boolean allowPraise = 2 != notification.getMsgType();
            boolean allowTip = (3 != notification.getMsgType())
                    || preferences.getBoolean("message_tip", true);
            boolean allowFriend = (4 != notification.getMsgType())
                    || preferences.getBoolean("message_friend", true);
            boolean allowNotify = (5 != notification.getMsgType())
                    || preferences.getBoolean("message_notify", true);

            if (allowComment && allowPraise && allowTip && allowFriend && allowNotify) {
                if (notifications.size() < 5) {
                    showNotification(notification);
                    notifications.add(notification);
                } else {
                    NotificationInfo replaceNotification = findLowestPriority(notification);
                    if (null != replaceNotification) {
                        int id = notificationId(replaceNotification);
                        NotificationManager manager = (NotificationManager) owner.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                        manager.cancel(id);
                        notifications.remove(replaceNotification);

                        showNotification(notification);
                        notifications.add(notification);
                    }
                }
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void showNotification(NotificationInfo notification) {
        // pick the small icon by platform version
        int icon = DeviceInfo.sdkVersion < Build.VERSION_CODES.LOLLIPOP ? R.drawable.app_icon
                : R.drawable.app_icon_smallnotify_trans;
        if (DeviceInfo.sdkVersion < Build.VERSION_CODES.LOLLIPOP) {
        }

        int notifyId = notificationId(notification);

        Context context = owner.getContext();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // create the intent
        Intent intent = new Intent(context, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("notify", notification.toJson());

        // create the pending intent
        PendingIntent contentIntent = PendingIntent.getActivity(context, notifyId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // create the notification
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(icon)
                .setTicker(context.getString(R.string.message_notify_title))
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getAlert())
                .setContentIntent(contentIntent);
        Notification n = builder.getNotification();
        n.flags |= Notification.FLAG_AUTO_CANCEL;
        manager.notify(notifyId, n);
    }

    private int notificationId(NotificationInfo notification) {
        return (0 == notification.getMsgId()) ? new Random().nextInt(Integer.MAX_VALUE)
                : (int) (notification.getMsgId() % Integer.MAX_VALUE);
    }

    private NotificationInfo findLowestPriority(NotificationInfo notification) {
        NotificationInfo lowest = notification;
        for (int i = notifications.size() - 1; i >= 0; --i) {
            NotificationInfo element = notifications.get(i);
            if (element.getPriority() <= lowest.getPriority()) {
                lowest = element;
            }
        }
        return (lowest == notification) ? null : lowest;
    }

    public void cancelByType(int type) {
        NotificationManager manager = (NotificationManager) owner.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        List<NotificationInfo> removes = new ArrayList<>();
        for (int i = notifications.size() - 1; i >= 0; --i) {
            NotificationInfo element = notifications.get(i);
            if (element.getMsgType() == type) {
                manager.cancel(notificationId(element));
                removes.add(element);
            }
        }

        if (removes.size() > 0) {
            notifications.removeAll(removes);
        }
    }
    public void clearAll() {
        NotificationManager manager = (NotificationManager) owner.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        notifications.clear();
    }

    //////////////////////////////////////////////////////////////////////////
    // Unread message process
    //////////////////////////////////////////////////////////////////////////

    public int getUnreadCount() {
        return (null != owner.unreadInfo) ? owner.unreadInfo.getUnreadCount() : 0;
    }

    public int getUnreadCount(int type) {
        return (null != owner.unreadInfo) ? owner.unreadInfo.getUnreadCount(type) : 0;
    }

    public void clearUnreadCount(int type) {
        if (null != owner.unreadInfo) {
            owner.unreadInfo.clearUnreadCount(type);
        }
    }

    public boolean fetchUnreadCount(final int requestId, final ResponseCallback callback) {
        boolean success = registerRequest("get_unread_message_num", callback);
        if (success) {
            final SharedPreferences preferences = PrefsUtil.getUserPreferences(owner.getContext(), "", Context.MODE_PRIVATE);

            long commentId = preferences.getLong("read_comment_id", 0);
            long praiseId = preferences.getLong("read_praise_id", 0);
            long tipId = preferences.getLong("", 0);
            long friendId = preferences.getLong("read_friend_id", 0);
            long notifyId = preferences.getLong("read_notify_id", 0);

            long[] ids = new long[]{commentId, praiseId, tipId, friendId, notifyId};
            final int[] types = new int[]{1, 2, 3, 4, 5};

            final boolean noneRead = (0 == commentId) && (0 == praiseId) && (0 == tipId) && (0 == friendId) && (0 == notifyId);

            MessageApi.getUnreadMessageNum(requestId, new ResponseCallback() {
                @Override
                public void onSuccess(ParseResult result) {
                    owner.unreadInfo = (MessageUnreadInfo) result.getData();
                    owner.refreshMainPage();

                    if (noneRead) {
                        preferences.edit().putLong("read_comment_id", owner.unreadInfo.getMaxMessageId()).commit();
                        preferences.edit().putLong("read_praise_id", owner.unreadInfo.getMaxMessageId()).commit();
                        preferences.edit().putLong("", owner.unreadInfo.getMaxMessageId()).commit();
                        preferences.edit().putLong("read_friend_id", owner.unreadInfo.getMaxMessageId()).commit();
                        preferences.edit().putLong("read_notify_id", owner.unreadInfo.getMaxMessageId()).commit();
                    }

                    ResponseCallback resultCallback = takeRequest("get_unread_message_num");
                    if (null != resultCallback) {
                        resultCallback.onSuccess(result);
                    }
                }

                @Override
                public void onError(ParseResult error) {
                    ResponseCallback errorCallback = takeRequest("get_unread_message_num");
                    if (null != errorCallback) {
                        errorCallback.onError(error);
                    }
                }
            }, owner.account.getSessionId(), owner.account.getUserId(), ids, types);
        }

        return success;
    }

    public ArrayList<MessageBaseInfo> getUnreadMessages(int type) {
        return owner.messages;
    }

    /** Keeps the newest of the unread messages held for the type as its read id. */
    public void markMessagesRead(int type) {
        if (owner.messages.isEmpty()) {
            return;
        }
        String[] keys = new String[]{"read_comment_id", "read_praise_id", "", "read_friend_id", "read_notify_id"};
        if (type >= 1 && type <= 5) {
            PrefsUtil.getUserPreferences(owner.getContext(), "", Context.MODE_PRIVATE).edit()
                    .putLong(keys[type - 1], owner.messages.get(0).getMessageId()).commit();
        }
    }

    public boolean fetchUnreadMessages(final int requestId, final ResponseCallback callback, final int type) {
        boolean success = registerRequest("list_unread_message", callback);
        if (success) {
            final SharedPreferences preferences = PrefsUtil.getUserPreferences(owner.getContext(), "", Context.MODE_PRIVATE);

            long id = 0;
            if (1 == type) {
                id = preferences.getLong("read_comment_id", 0);
            } else if (2 == type) {
                id = preferences.getLong("read_praise_id", 0);
            } else if (3 == type) {
                id = preferences.getLong("", 0);
            } else if (4 == type) {
                id = preferences.getLong("read_friend_id", 0);
            } else if (5 == type) {
                id = preferences.getLong("read_notify_id", 0);
            } else if (0 == id) {
                return false;
            }

            MessageApi.listUnreadMessage(requestId, new ResponseCallback() {
                @Override
                public void onSuccess(ParseResult result) {
                    MessageInfoGroup group = (MessageInfoGroup) result.getData();
                    if (group.getMessageList().size() > 0) {
                        // Update read-id.
                        MessageBaseInfo first = group.getMessageList().get(0);
                        if (1 == type) {
                            preferences.edit().putLong("read_comment_id", first.getMessageId()).commit();
                        } else if (2 == type) {
                            preferences.edit().putLong("read_praise_id", first.getMessageId()).commit();
                        } else if (3 == type) {
                            preferences.edit().putLong("", first.getMessageId()).commit();
                        } else if (4 == type) {
                            preferences.edit().putLong("read_friend_id", first.getMessageId()).commit();
                        } else if (5 == type) {
                            preferences.edit().putLong("read_notify_id", first.getMessageId()).commit();
                        }

                        // Store messages in background if needed.
                        final List<StoredRecord> list = new ArrayList<>();
                        if ((2 == type)
                                || (4 == type)
                                || (5 == type)) {
                            for (int i = 0, size = group.getMessageList().size(); i < size; ++i) {
                                MessageBaseInfo message = group.getMessageList().get(i);

                                StoredRecord record = new StoredRecord();
                                record.setTimestamp(message.getMessageId());
                                record.setCount(message.getMessageType());
                                record.setToken(message.toJson());
                                list.add(record);
                            }

                            if (list.size() > 0) {
                                ThreadUtil.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (null != list) {
                                            for (int i = 0, size = list.size(); i < size; ++i) {
                                                StoredRecord record = list.get(i);
                                                owner.cacheStore.saveMessage(record);
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }

                    owner.messages.clear();
                    owner.messages.addAll(group.getMessageList());

                    ResponseCallback resultCallback = takeRequest("list_unread_message");
                    if (null != resultCallback) {
                        resultCallback.onSuccess(result);
                    }
                }

                @Override
                public void onError(ParseResult error) {
                    ResponseCallback errorCallback = takeRequest("list_unread_message");
                    if (null != errorCallback) {
                        errorCallback.onError(error);
                    }
                }
            }, owner.account.getSessionId(), owner.account.getUserId(), type, id);
        }

        return success;
    }

    //////////////////////////////////////////////////////////////////////////
    // History message process
    //////////////////////////////////////////////////////////////////////////

    public ArrayList<MessageBaseInfo> getHistoryMessages(int type) { return owner.messageHistory; }

    public boolean hasMoreHistory(int type) { return owner.messageHasMore; }

    public boolean refreshHistory(int requestId, ResponseCallback callback, int type) {
        boolean success = false;
        if ((1 == type) || (3 == type)) {
            success = requestHistory(requestId, callback, type, true);
        } else if ((2 == type)
                || (4 == type)
                || (5 == type)) {
            success = requestHistoryInBackground(requestId, callback, type, true);
        }
        return success;
    }

    public boolean loadMoreHistory(int requestId, ResponseCallback callback, int type) {
        boolean success = false;
        if ((1 == type) || (3 == type)) {
            success = requestHistory(requestId, callback, type, false);
        } else if ((2 == type)
                || (4 == type)
                || (5 == type)) {
            success = requestHistoryInBackground(requestId, callback, type, false);
        }
        return success;
    }

    private boolean requestHistory(final int requestId, final ResponseCallback callback, final int type, final boolean refresh) {
        boolean success = registerRequest("list_page_history_message", callback);
        if (success) {
            MessageApi.listPageHistoryMessage(requestId, new ResponseCallback() {
                @Override
                public void onSuccess(ParseResult result) {
                    MessageInfoGroup group = (MessageInfoGroup) result.getData();
                    if (null != group && null != group.getMessageList()) {
                        if (refresh) {
                            owner.messageHistory.clear();
                        }

                        owner.messageCursor = group.getMinMessageId();
                        owner.messageHasMore = group.hasMore();
                        owner.messageHistory.addAll(group.getMessageList());
                    }

                    ResponseCallback resultCallback = takeRequest("list_page_history_message");
                    if (null != resultCallback) {
                        resultCallback.onSuccess(result);
                    }
                }

                @Override
                public void onError(ParseResult error) {
                    ResponseCallback errorCallback = takeRequest("list_page_history_message");
                    if (null != errorCallback) {
                        errorCallback.onError(error);
                    }
                }
            }, owner.account.getSessionId(), owner.account.getUserId(), type, (refresh)?0:owner.messageCursor, 20);
        }

        return success;
    }

    private boolean requestHistoryInBackground(final int requestId, final ResponseCallback callback, final int type, final boolean refresh) {
        boolean success = registerRequest("list_page_history_message", callback);
        if (success) {
            long cursor = 0;
            if (refresh) {
                SharedPreferences preferences = PrefsUtil.getUserPreferences(owner.getContext(), "", Context.MODE_PRIVATE);

                if (1 == type) {
                    cursor = preferences.getLong("read_comment_id", 0);
                } else if (2 == type) {
                    cursor = preferences.getLong("read_praise_id", 0);
                } else if (3 == type) {
                    cursor = preferences.getLong("", 0);
                } else if (4 == type) {
                    cursor = preferences.getLong("read_friend_id", 0);
                } else if (5 == type) {
                    cursor = preferences.getLong("read_notify_id", 0);
                } else if (0 == cursor) {
                    return false;
                }
            }

            final long readId = cursor;
            ThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    final int count = 20;
                    ArrayList<StoredRecord> records = owner.cacheStore.loadMessages(type, (refresh)?readId:owner.messageCursor, count);
                    ArrayList<MessageBaseInfo> list = new ArrayList<>();

                    int size = records.size();
                    owner.messageHasMore = size > count;
                    size = Math.min(size, count);
                    if (size > 0) {
                        owner.messageCursor = records.get(size - 1).getTimestamp();
                    }

                    MessageBaseInfo _info = null;
                    for (int i = 0; i < size; ++i) {
                        StoredRecord record = records.get(i);
                        switch (record.getCount()) {
                            case 1:
                                _info = MessageOpusCommentInfo.fromJson(record.getToken(), MessageOpusCommentInfo.class);
                                list.add((MessageOpusCommentInfo) _info);
                                break;
                            case 2:
                                _info = MessageOpusPraiseInfo.fromJson(record.getToken(), MessageOpusPraiseInfo.class);
                                list.add((MessageOpusPraiseInfo) _info);
                                break;
                            case 3:
                                _info = MessageOpusTipInfo.fromJson(record.getToken(), MessageOpusTipInfo.class);
                                list.add((MessageOpusTipInfo) _info);
                                break;
                            case 4:
                                _info = MessageFriendInfo.fromJson(record.getToken(), MessageFriendInfo.class);
                                list.add((MessageFriendInfo) _info);
                                break;
                            case 5:
                                _info = MessageNotifyInfo.fromJson(record.getToken(), MessageNotifyInfo.class);
                                list.add((MessageNotifyInfo) _info);
                                break;
                        }
                    }

                    ThreadUtil.postToMain(new Runnable() {
                        @Override
                        public void run() {
                            // The shared list changes on the main thread, where the screens read it.
                            if (refresh) {
                                owner.messageHistory.clear();
                            }
                            owner.messageHistory.addAll(list);
                            ResponseCallback resultCallback = takeRequest("list_page_history_message");
                            if (null != resultCallback) {
                                resultCallback.onSuccess(new CodeMsgParser(requestId));
                            }
                        }
                    });
                }
            });
        }

        return success;
    }

}
