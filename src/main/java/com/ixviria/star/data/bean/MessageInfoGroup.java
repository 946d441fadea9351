/*
 * Parses a page of messages from a JSON response into a list of typed message entries. parse reads
 * the messageList array, dispatches each element on its msgType, and builds the matching
 * MessageBaseInfo subclass through fromJson. The group TYPE constants use the same codes 1 to 5 as
 * this dispatch, not the MessageInfo codes. minMessageId and hasMore are set only through their
 * setters; parse leaves them unchanged.
 */
package com.ixviria.star.data.bean;

import com.ixviria.star.data.d.b.listener.ParseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageInfoGroup extends BaseInfo implements ParseListener {
    public static final int TYPE_COMMENT = 1; // 评论
    public static final int TYPE_PRAISE = 2; // 点赞
    public static final int TYPE_TIP = 3; // 打赏
    public static final int TYPE_FRIEND = 4; // 粉丝
    public static final int TYPE_NOTIFY = 5; // 通知
    public static final int TYPE_COUNT = 6; // 消息组数量

    private long minMessageId;
    private int hasMore;
    private ArrayList<MessageBaseInfo> messageList;

    public void setMinMessageId(long id) {
        this.minMessageId = id;
    }

    public long getMinMessageId() {
        return this.minMessageId;
    }

    public void setHasMore(boolean more) {
        this.hasMore = more ? 1 : 0;
    }

    public boolean hasMore() {
        return this.hasMore == 1;
    }

    public void setMessageList(ArrayList<MessageBaseInfo> list) {
        this.messageList = list;
    }

    public ArrayList<MessageBaseInfo> getMessageList() {
        return this.messageList;
    }

    @Override
    public void parse(String response) {
        // The list is created once and then cleared on each call, so a reference obtained earlier
        // from getMessageList sees the new contents and loses the old ones.
        if (messageList == null) {
            messageList = new ArrayList<MessageBaseInfo>();
        }
        messageList.clear();
        MessageBaseInfo info = null;
        try {
            // If the response is not a JSON object or has no messageList array, this throws, the
            // catch ends parsing, and the list is left empty.
            JSONObject root = new JSONObject(response);
            JSONArray array = root.getJSONArray("messageList");
            int length = array.length();
            int msgType = -1;
            for (int i = 0; i < length; i++) {
                JSONObject obj = array.getJSONObject(i);
                // getInt throws when msgType is missing or not a number. That ends the loop, and
                // any entries already added stay in the list.
                msgType = obj.getInt("msgType");
                // Codes 1 to 5 match TYPE_COMMENT through TYPE_NOTIFY, and any other code is
                // skipped without error. Each element is serialised back with toString and decoded
                // into its class. Example: elements with msgType 2, 7 and 4 yield a praise entry
                // followed by a friend entry.
                switch (msgType) {
                    case 1: // 作品评论
                        info = MessageOpusCommentInfo.fromJson(obj.toString(), MessageOpusCommentInfo.class);
                        messageList.add(info);
                        break;
                    case 2: // 作品点赞
                        info = MessageOpusPraiseInfo.fromJson(obj.toString(), MessageOpusPraiseInfo.class);
                        messageList.add(info);
                        break;
                    case 3: // 作品打赏
                        info = MessageOpusTipInfo.fromJson(obj.toString(), MessageOpusTipInfo.class);
                        messageList.add(info);
                        break;
                    case 4: // 新粉
                        info = MessageFriendInfo.fromJson(obj.toString(), MessageFriendInfo.class);
                        messageList.add(info);
                        break;
                    case 5: // 通知
                        info = MessageNotifyInfo.fromJson(obj.toString(), MessageNotifyInfo.class);
                        messageList.add(info);
                        break;
                }
            }
        } catch (Exception e) {

        }
    }
}
