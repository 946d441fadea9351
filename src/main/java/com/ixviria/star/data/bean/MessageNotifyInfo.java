/*
 * A notification message: a title, body text, an action code telling the client what to open, and
 * the target data for that action (a url, a topic id, name and type, an opus id, or a user id).
 * Which target fields matter depends on actType, and the class stores them all without checking.
 */
package com.ixviria.star.data.bean;

public class MessageNotifyInfo extends MessageBaseInfo {
    // 消息业务类型：0：无动作，1：启动app，2：启动消息列表，3：启动特定web界面，4：启动话题，5:启动作品 6：启动个人详情 9:启动IM
    public static final int ACTION_TYPE_NONE              = 0;
    /**
     * Codes run 0 to 6 and then jump to 9. setActType accepts any int, including 7 or 8, without
     * checking.
     */
    public static final int ACTION_TYPE_INVOKE_APP        = 1;
    public static final int ACTION_TYPE_INVOKE_MSGLIST    = 2;
    public static final int ACTION_TYPE_WEBVIEW           = 3;
    public static final int ACTION_TYPE_INVOKE_TOPIC_DETAIL = 4;
    public static final int ACTION_TYPE_INVOKE_OPUS_DETAIL  = 5;
    public static final int ACTION_TYPE_INVOKE_USER_DETAIL  = 6;
    public static final int ACTION_TYPE_INVOKE_IM           = 9;

    private String title;//标题
    private String alert;//正文
    private int actType;//动作类型
    private String url;//如果业务类型为WEB，则打开指定URL地址
    /**
     * Topic and opus ids are long, while userId is an int, like AccountInfo's userId.
     */
    private long topicId;
    private String  topicName;
    private int     topicType;
    private long    opusId;
    private int     userId;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public String getAlert() {
        return this.alert;
    }

    public void setActType(int actType) {
        this.actType = actType;
    }

    public int getActType() {
        return this.actType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }

    public void setTopicId(long id){
        this.topicId=id;
    }

    public long getTopicId(){
        return this.topicId;
    }

    public void setTopicName(String name){
        this.topicName=name;
    }

    public String getTopicName(){
        return this.topicName;
    }

    public void setOpusId(long id){
        this.opusId=id;
    }

    public void setTopicType(int type){
        this.topicType=type;
    }

    public int getTopicType(){
        return this.topicType;
    }

    public long getOpusId(){
        return this.opusId;
    }

    public void setUserId(int id){
        this.userId=id;
    }

    public int getUserId(){
        return this.userId;
    }
}
