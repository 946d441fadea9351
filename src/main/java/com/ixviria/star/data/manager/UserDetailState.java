package com.ixviria.star.data.manager;

import com.ixviria.star.data.bean.OpusInfo;
import com.ixviria.star.data.bean.TopicInfo;
import com.ixviria.star.data.bean.UserInfo;

import java.util.ArrayList;

/**
 * 用户的详情
 */
class UserDetailState {

    final DataManager owner;
    
    UserInfo user;              //用户

    boolean hasMoreOpus;        //是否有更多的作品
    long opusCursor;            //作品的游标
    ArrayList<OpusInfo> opusList;
    
    boolean hasMoreTopic;       //是否有更多的话题
    long topicCursor;           //话题的游标
    ArrayList<TopicInfo> topicList;
    
    boolean hasMoreSpecial;
    long specialCursor;
    ArrayList<OpusInfo> specialOpusList;
    
    boolean hasMoreFollow;      //是否有更多的关注
    int followPage;
    ArrayList<OpusInfo> followOpusList;
    
    boolean hasMoreFan;         //是否有更多的粉丝
    int fanPage;                //粉丝的页数
    ArrayList<UserInfo> fanList;
    
    boolean hasMoreFollowing;   //是否有更多的关注着
    int followingPage;
    ArrayList<UserInfo> followingList;
    
    UserDetailState(DataManager owner) {
        this.owner = owner;
        
        hasMoreOpus = true;
        opusCursor = 0;
        opusList = new ArrayList<>();
        
        hasMoreTopic = true;
        topicCursor = 0;
        topicList = new ArrayList<>();
        
        hasMoreSpecial = true;
        specialCursor = 0;
        specialOpusList = new ArrayList<>();
        
        hasMoreFollow = true;
        followPage = 0;
        followOpusList = new ArrayList<>();
        
        hasMoreFan = true;
        fanPage = 0;
        fanList = new ArrayList<>();
        
        hasMoreFollowing = true;
        followingPage = 0;
        followingList = new ArrayList<>();
    }

}
