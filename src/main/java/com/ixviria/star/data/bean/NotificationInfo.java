package com.ixviria.star.data.bean;

/**
 * 客户端Notification推送的数据
 */
public class NotificationInfo extends BaseInfo {

    private long msgId;

    private int msgType;

    private int priority;

    private String title;

    private String alert;

    private int actType;

    private String url;

    private long topicId;

    private String topicName;

    private int topicType;

    private long opusId;

    /**
     * userId is an int, while msgId, topicId and opusId are long.
     */
    private int userId;

    /**
     * Equals the number of message types, TYPE_COMMENT (1) through TYPE_NOTIFY (5).
     */
    public static final int NOTIFICATION_COUNT = 5;

    /**
     * The same codes select the counters in MessageUnreadInfo.getUnreadCount and clearUnreadCount.
     */
    public static final int TYPE_COMMENT = 1;

    public static final int TYPE_PRAISE = 2;

    public static final int TYPE_TIP = 3;

    public static final int TYPE_FRIEND = 4;

    public static final int TYPE_NOTIFY = 5;

    /**
     * isValid accepts only action codes 0 to 6. An unset actType is 0, which is ACTION_TYPE_NONE
     * and so passes.
     */
    public static final int ACTION_TYPE_NONE = 0;

    public static final int ACTION_TYPE_INVOKE_APP = 1;

    public static final int ACTION_TYPE_INVOKE_MSGLIST = 2;

    public static final int ACTION_TYPE_WEBVIEW = 3;

    public static final int ACTION_TYPE_INVOKE_TOPIC_DETAIL = 4;

    public static final int ACTION_TYPE_INVOKE_OPUS_DETAIL = 5;

    public static final int ACTION_TYPE_INVOKE_USER_DETAIL = 6;

    /**
     * @param aMsgId The msgId to set.
     */
    public void setMsgId(long aMsgId) {
        msgId = aMsgId;
    }

    /**
     * @return Returns the msgId.
     */
    public long getMsgId() {
        return msgId;
    }

    /**
     * @param aMsgType The msgType to set.
     */
    public void setMsgType(int aMsgType) {
        msgType = aMsgType;
    }

    /**
     * @return Returns the msgType.
     */
    public int getMsgType() {
        return msgType;
    }

    /**
     * @param aPriority The priority to set.
     */
    public void setPriority(int aPriority) {
        priority = aPriority;
    }

    /**
     * @return Returns the priority.
     */
    public int getPriority() {
        return priority;
    }

    /**
     * @param aTitle The title to set.
     */
    public void setTitle(String aTitle) {
        title = aTitle;
    }

    /**
     * @return Returns the title.
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param aAlert The alert to set.
     */
    public void setAlert(String aAlert) {
        alert = aAlert;
    }

    /**
     * @return Returns the alert.
     */
    public String getAlert() {
        return alert;
    }

    /**
     * @param aActType The actType to set.
     */
    public void setActType(int aActType) {
        actType = aActType;
    }

    /**
     * @return Returns the actType.
     */
    public int getActType() {
        return actType;
    }

    /**
     * @param aUrl The url to set.
     */
    public void setUrl(String aUrl) {
        url = aUrl;
    }

    /**
     * @return Returns the url.
     */
    public String getUrl() {
        return url;
    }

    /**
     * @param aTopicId The topicId to set.
     */
    public void setTopicId(long aTopicId) {
        topicId = aTopicId;
    }

    /**
     * @return Returns the topicId.
     */
    public long getTopicId() {
        return topicId;
    }

    /**
     * @param aTopicName The topicName to set.
     */
    public void setTopicName(String aTopicName) {
        topicName = aTopicName;
    }

    /**
     * @return Returns the topicName.
     */
    public String getTopicName() {
        return topicName;
    }

    /**
     * @param aTopicType The topicType to set.
     */
    public void setTopicType(int aTopicType) {
        topicType = aTopicType;
    }

    /**
     * @return Returns the topicType.
     */
    public int getTopicType() {
        return topicType;
    }

    /**
     * @param aOpusId The opusId to set.
     */
    public void setOpusId(long aOpusId) {
        opusId = aOpusId;
    }

    /**
     * @return Returns the opusId.
     */
    public long getOpusId() {
        return opusId;
    }

    /**
     * @param aUserId The userId to set.
     */
    public void setUserId(int aUserId) {
        userId = aUserId;
    }

    /**
     * @return Returns the userId.
     */
    public int getUserId() {
        return userId;
    }

    /**
     * 是否有效
     */
    public boolean isValid() {
        // Valid only when msgType is 1 to 5, alert is non-null and actType is 0 to 6. An empty
        // alert passes. Title, url and the ids are not checked, so a topic-detail action with
        // topicId 0 still counts as valid.
        return msgType >= TYPE_COMMENT && msgType <= TYPE_NOTIFY &&
                        alert != null && actType >= ACTION_TYPE_NONE &&
                        actType <= ACTION_TYPE_INVOKE_USER_DETAIL;
    }
}
