/*
 * Holds one recommended banner: an id, an image address, a type code, a group of topic fields and
 * a web address. TYPE_TOPIC and TYPE_WEBVIEW are the type codes defined here. Nothing in the class
 * ties the type to which group of fields is filled.
 */
package com.ixviria.star.data.bean;

@SuppressWarnings("serial")
public class RecommendBannerInfo extends BaseInfo {

    /**
     * These are the values meant for type; setType stores any int, so other codes pass through
     * unchecked.
     */
    public static final int TYPE_TOPIC = 1;
    public static final int TYPE_WEBVIEW = 2;
    
    private long id;
    private String bannerUrl;
    /**
     * Meant to hold TYPE_TOPIC or TYPE_WEBVIEW, but no accessor validates it.
     */
    private int type;
    //话题属性
    private int topicId;
    private int topicType;
    private String toppicName;
    
    //url
    private String webUrl;
    
    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
    
    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }
    
    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
    
    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public int getTopicId() {
        return topicId;
    }  
    
    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    public int getTopicType() {
        return topicType;
    }   
    
    public void setToppicName(String topicName) {
        this.toppicName = topicName;
    }

    public String getToppicName() {
        return toppicName;
    } 
    
    public void setWebUrl(String url) {
        this.webUrl = url;
    }

    public String getWebUrl() {
        return webUrl;
    }
}
