package com.ixviria.star.ui.themelist;

import android.content.Context;

import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.share.TopicNavigator;

/**
 * @description 话题下全部动态列表
 **/
public class AllTopicListView extends TopicListView implements ResponseCallback {
	public AllTopicListView(Context context) {
		super(context);
		
		setCanLoadMore(true);
		
		adapter = new AllTopicAdapter(this, getContext());
		setAdapter(adapter);
		
		initView();
	}

	@Override
	public void initAnimations(int delayMillis) {
		opuses = DataManager.getInstance().getRankService().getAllOpuses();
		
		if(opuses == null || opuses.size() == 0)
			DataManager.getInstance().getRankService().requestAllOpuses(1, this);
		
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onPageShow() {
		
		if(topic != null)
		{
			if(topic.getType() == 2)
				TopicNavigator.trackVisit(getContext(), "click_reward_topic_detail_tab_all");
			else
				TopicNavigator.trackVisit(getContext(), "click_normal_topic_detail_tab_all");
		}
		
		super.onPageShow();
	}

	public AllTopicAdapter adapter;

	@Override
	public void setupFooter() {
		DataManager.getInstance().getRankService().requestAllOpuses(2, this);
	}

	@Override
			public void onSuccess(ParseResult result) {
				loaded = true;
				
				boolean hasMoreData = DataManager.getInstance().getRankService().hasMoreAllOpuses();
				
				opuses = DataManager.getInstance().getRankService().getAllOpuses();
				setCanLoadMore(opuses.size() > 0);
		
				if (result.getType() == 1) {
					finishRefreshSetMore(true, hasMoreData);
				} else if (result.getType() == 2) {
					finishLoadMoreSetMore(true, hasMoreData);
				}
		
				adapter.notifyDataSetChanged();
	}

	@Override
			public void onError(ParseResult result) {
				loaded = true;
				
				setCanLoadMore(opuses.size() > 0);
		
				if (result.getType() == 1) {
					finishRefreshSetMore(false, false);
				} else if (result.getType() == 2) {
					finishLoadMoreSetMore(false, false);
				}
	}
}
