package com.ixviria.star.data.manager;

import com.ixviria.star.data.bean.OpusInfo;
import com.ixviria.star.data.bean.OpusRankInfo;
import com.ixviria.star.data.bean.TopicInfo;

import java.util.ArrayList;

/**
 * 话题详情
 */
class TopicDetailState {

    final DataManager owner;

    TopicInfo topic;            //话题

    boolean hasMoreOpus;        //更多的作品
    int opusPage;
    ArrayList<OpusInfo> opusList;

    boolean hasMoreHot;         //有更多的热门
    long hotCursor;
    ArrayList<OpusInfo> hotOpusList;

    boolean hasMoreNew;
    long newCursor;
    ArrayList<OpusInfo> newOpusList;
    
    OpusInfo hotOpus;           //热门作品
    
    OpusInfo featuredOpus;      //推荐的作品
    
    //排行榜
    ArrayList<OpusRankInfo> rankList;
    boolean hasMoreRank;
    //推荐的作品
    ArrayList<OpusInfo> recommendList;

    TopicDetailState(DataManager owner) {
        this.owner = owner;
        
        hasMoreOpus = true;
        opusPage = 0;
        opusList = new ArrayList<>();
        
        hasMoreHot = true;
        hotCursor = 0;
        hotOpusList = new ArrayList<>();
        
        hasMoreNew = true;
        newCursor = 0;
        newOpusList = new ArrayList<>();
        
        rankList = new ArrayList<>();
        hasMoreRank = false;
        
        recommendList = new ArrayList<>();
    }

}
