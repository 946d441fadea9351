/*
 * Carries a list of TopicInfo entries, which is null until set. The setter keeps the given list
 * reference and the getter returns it as is.
 */
package com.ixviria.star.data.bean;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class TopicInfoGroup extends BaseInfoGroup {
    
    private ArrayList<TopicInfo> topicInfoList;
    
    public void setTopicInfoList(ArrayList<TopicInfo> topicInfos) {
        this.topicInfoList = topicInfos;
    }

    public ArrayList<TopicInfo> getTopicInfoList() {
        return topicInfoList;
    }

}
