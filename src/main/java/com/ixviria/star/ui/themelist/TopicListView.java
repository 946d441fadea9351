/*
 * Base list for topic tabs that holds the current topic and its opuses for TopicListAdapter. Its
 * load-more listener calls setupFooter, so a subclass such as FollowListView or RankListView
 * starts paging by overriding that method. initAnimations and setupFooter do nothing here.
 */
package com.ixviria.star.ui.themelist;

import android.content.Context;

import com.ixviria.common.component.OnLoadMoreListener;
import com.ixviria.star.data.bean.OpusInfo;
import com.ixviria.star.data.bean.TopicInfo;
import com.ixviria.star.ui.square.recommend.VideoCardListView;

import java.util.ArrayList;

public class TopicListView extends VideoCardListView {
    public TopicInfo topic;
    public ArrayList<OpusInfo> opuses;

    @Override
    public int getCount() {
        return this.opuses.size();
    }

    @Override
    public void initAnimations(int playTime) {
    }

    @Override
    public void setupFooter() {
    }

    public TopicListView(Context context) {
        super(context);
        this.opuses = new ArrayList();
        setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                TopicListView.this.setupFooter();
            }
        });
    }

    public void setTopicInfo(TopicInfo topic) {
        this.topic = topic;
    }
}
