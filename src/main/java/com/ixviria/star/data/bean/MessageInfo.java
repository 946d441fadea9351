/*
 * Holds one incoming message for a receiver, where messageType selects which one of nine payload
 * fields carries the data. The constants give the type codes and sort them into four display
 * groups. getMessageId walks those codes to pull the id out of the matching payload. Setting a
 * payload does not set messageType, so callers set both, and any payload that does not match the
 * type is ignored by the id lookup.
 */
package com.ixviria.star.data.bean;

public class MessageInfo extends BaseInfo {
    public static final int MESSAGE_TYPE_COMMENT         = 1;  // 评论
    public static final int MESSAGE_TYPE_RECOMMENT       = 2;  // 回复评论
    public static final int MESSAGE_TYPE_PRAISE          = 3;  // 点赞
    public static final int MESSAGE_TYPE_ADOPT           = 4;  // 采纳
    public static final int MESSAGE_TYPE_TIP             = 5;  // 打赏
    public static final int MESSAGE_TYPE_INVITE          = 6;  // 话题邀请函
    public static final int MESSAGE_TYPE_NEWOPUS         = 7;  // 悬赏话题有新数据
    public static final int MESSAGE_TYPE_ENDTOPIC        = 8;  // 悬赏话题到期
    public static final int MESSAGE_TYPE_NEWFANS         = 101;// 新关注

    public static final int MESSAGE_TYPE_COUNT           = 9;  // 消息类型数量
    /**
     * The group arrays bucket type codes for display: comment holds 1 and 2, praise holds 3, tip
     * holds 5, and notify holds 4, 6, 7, 8 and 101, so each of the nine codes falls in exactly one
     * group. The arrays are public and mutable, so a write to an element is seen by every reader.
     */
    public static final int[] MESSAGE_TYPE_COMMENT_GROUP = {
            MESSAGE_TYPE_COMMENT,
            MESSAGE_TYPE_RECOMMENT
    };

    public static final int[] MESSAGE_TYPE_PRAISE_GROUP = {
            MESSAGE_TYPE_PRAISE
    };

    public static final int[] MESSAGE_TYPE_TIP_GROUP = {
            MESSAGE_TYPE_TIP
    };

    public static final int[] MESSAGE_TYPE_NOTIFY_GROUP = {
            MESSAGE_TYPE_ADOPT,
            MESSAGE_TYPE_INVITE,
            MESSAGE_TYPE_NEWOPUS,
            MESSAGE_TYPE_ENDTOPIC,
            MESSAGE_TYPE_NEWFANS
    };

    private int messageReceiver; // 接收者ID
    private int messageType; // 消息类型

    /**
     * getMessageId reads only the payload that matches messageType. For example, type 2 reads
     * opusCommentReplyMsg and never opusCommentMsg, although both are MessageOpusCommentInfo.
     */
    private MessageOpusCommentInfo opusCommentMsg; // 主评论数据
    private MessageOpusCommentInfo opusCommentReplyMsg; // 回复评论数据
    private MessageOpusPraiseInfo opusPraiseMsg; // 点赞数据

    /**
     * Four payloads share MessageTopicInfo. The lookup checks getOpusInfo for type 4 but
     * getTopicInfo for types 6 to 8.
     */
    private MessageTopicInfo      opusBeenAdoptedMsg; // 作品被采纳

    private MessageOpusTipInfo    opusTipMsg;         // 作品被打赏

    private MessageTopicInfo      rewardTopicNewOpusMsg; // 悬赏话题数据
    private MessageTopicInfo      topicInviteMsg;        // 邀请话题数据
    private MessageTopicInfo      rewardTopicEndedMsg; // 悬赏话题数据

    private MessageNewFansInfo    newFansMsg;            // 新关注用户

    public void setMessageReceiver(int receiver) {
        this.messageReceiver = receiver;
    }

    public int getMessageReceiver() {
        return this.messageReceiver;
    }

    public void setMessageType(int type) {
        this.messageType = type;
    }

    public int getMessageType() {
        return this.messageType;
    }

    public void setOpusCommentMsg(MessageOpusCommentInfo msg) {
        this.opusCommentMsg = msg;
    }

    public MessageOpusCommentInfo getOpusCommentMsg() {
        return this.opusCommentMsg;
    }

    public void setOpusCommentReplyMsg(MessageOpusCommentInfo msg) {
        this.opusCommentReplyMsg = msg;
    }

    public MessageOpusCommentInfo getOpusCommentReplyMsg() {
        return this.opusCommentReplyMsg;
    }

    public void setOpusPraiseMsg(MessageOpusPraiseInfo msg) {
        this.opusPraiseMsg = msg;
    }

    public MessageOpusPraiseInfo getOpusPraiseMsg() {
        return this.opusPraiseMsg;
    }

    public void setOpusBeenAdoptedMsg(MessageTopicInfo msg) {
        this.opusBeenAdoptedMsg = msg;
    }

    public MessageTopicInfo getOpusBeenAdoptedMsg() {
        return this.opusBeenAdoptedMsg;
    }

    public void setOpusTipMsg(MessageOpusTipInfo msg) {
        this.opusTipMsg = msg;
    }

    public MessageOpusTipInfo getOpusTipMsg() {
        return this.opusTipMsg;
    }

    public void setRewardTopicNewOpusMsg(MessageTopicInfo msg) {
        this.rewardTopicNewOpusMsg = msg;
    }

    public MessageTopicInfo getRewardTopicNewOpusMsg() {
        return this.rewardTopicNewOpusMsg;
    }

    public void setTopicInviteMsg(MessageTopicInfo msg) {
        this.topicInviteMsg = msg;
    }

    public MessageTopicInfo getTopicInviteMsg() {
        return this.topicInviteMsg;
    }

    public void setRewardTopicEndedMsg(MessageTopicInfo msg) {
        this.rewardTopicEndedMsg = msg;
    }

    public MessageTopicInfo getRewardTopicEndedMsg() {
        return this.rewardTopicEndedMsg;
    }

    public void setNewFansMsg(MessageNewFansInfo msg) {
        this.newFansMsg = msg;
    }

    public MessageNewFansInfo getNewFansMsg() {
        return this.newFansMsg;
    }

    /**
     * Picks the payload by messageType, with the literal codes matching the MESSAGE_TYPE
     * constants. It returns that payload's id only when the payload exists and, for types 1 to 8,
     * its opus or topic info is also non-null; otherwise it returns -1. Example: type 6 with
     * topicInviteMsg set but getTopicInfo() null gives -1, while type 101 needs only newFansMsg.
     */
    public long getMessageId() {
        if (1 == getMessageType()
                && opusCommentMsg != null
                && opusCommentMsg.getOpusInfo() != null) {
            return opusCommentMsg.getMessageId();
        } else if (2 == getMessageType()
                && opusCommentReplyMsg != null
                && opusCommentReplyMsg.getOpusInfo() != null) {
            return opusCommentReplyMsg.getMessageId();
        } else if (3 == getMessageType()
                && opusPraiseMsg != null
                && opusPraiseMsg.getOpusInfo() != null) {
            return opusPraiseMsg.getMessageId();
        } else if (4 == getMessageType()
                && opusBeenAdoptedMsg != null
                && opusBeenAdoptedMsg.getOpusInfo() != null) {
            // For the adoption type, the payload is a MessageTopicInfo but the gate is
            // getOpusInfo, so a payload with only topic info returns -1.
            return opusBeenAdoptedMsg.getMessageId();
        } else if (5 == getMessageType()
                && opusTipMsg != null
                && opusTipMsg.getOpusInfo() != null) {
            return opusTipMsg.getMessageId();
        } else if (6 == getMessageType()
                && topicInviteMsg != null
                && topicInviteMsg.getTopicInfo() != null) {
            return topicInviteMsg.getMessageId();
        } else if (7 == getMessageType()
                && rewardTopicNewOpusMsg != null
                && rewardTopicNewOpusMsg.getTopicInfo() != null) {
            return rewardTopicNewOpusMsg.getMessageId();
        } else if (8 == getMessageType()
                && rewardTopicEndedMsg != null
                && rewardTopicEndedMsg.getTopicInfo() != null) {
            return rewardTopicEndedMsg.getMessageId();
        } else if (101 == getMessageType()
                && newFansMsg != null) {
            // This goes through MessageNewFansInfo.getMessageId, so a stored id of 0 yields the
            // follower's user id instead.
            return newFansMsg.getMessageId();
        }
        // Reached for any unmatched case, including an unknown code such as 9 or a matching
        // payload whose opus or topic info is null. -1 therefore means no usable id.
        return -1;
    }
}
