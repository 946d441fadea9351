/*
 * Adds a minTopicId value to the topic list group; it is 0 until set.
 */
package com.ixviria.star.data.bean;

@SuppressWarnings("serial")
public class TopicInfoNewGroup extends TopicInfoGroup {

    private long minTopicId;
    
    public void setMinTopicId(long id) {
        minTopicId = id;
    }

    public long getMinTopicId() {
        return minTopicId;
    }
    
}
