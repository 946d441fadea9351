package com.ixviria.star.data.manager;

import com.ixviria.star.data.bean.CommentInfo;
import com.ixviria.star.data.bean.OpusInfo;
import com.ixviria.star.data.bean.PraiseInfo;
import com.ixviria.star.data.bean.RewardInfo;

import java.util.ArrayList;

/**
 * 作品详情类
 */
class OpusDetailState {

    final DataManager owner;

    OpusInfo opus;          //作品的信息

    boolean praiseHasMore;  //是否有更多的赞
    int praisePage;         //赞的页码
    ArrayList<PraiseInfo> praiseList;
    
    boolean rewardHasMore;  //是否有更多的赞赏
    int rewardPage;
    ArrayList<RewardInfo> rewardList;
    
    boolean commentHasMore; //是否有更多的评论
    int commentPage;
    ArrayList<CommentInfo> commentList;

    OpusDetailState(DataManager owner) {
        this.owner = owner;
        
        praiseHasMore = true;
        praisePage = 0;
        praiseList = new ArrayList<>();
        
        rewardHasMore = true;
        rewardPage = 0;
        rewardList = new ArrayList<>();
        
        commentHasMore = true;
        commentPage = 0;
        commentList = new ArrayList<>();
    }

}
