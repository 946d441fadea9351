/*
 * Shows the works of a reward topic that ThemeDetailActivity routes here when its state is 4. The
 * list has two headers, a topic banner and a fail banner, and its rows come from OpusListAdapter.
 * setTopic must be called before the fragment resumes, because onResume binds the banner from
 * topic. The works come from the opus list manager's cached reward list. When that list is empty,
 * page 1 is loaded, and onSuccess reads the cache again and refreshes the adapter.
 */
package com.ixviria.star.ui.themelist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.ixviria.common.activity.BaseFragment;
import com.ixviria.common.component.ActionTitleBar;
import com.ixviria.common.component.RefreshListView;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.OpusInfo;
import com.ixviria.star.data.bean.TopicInfo;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.share.TopicNavigator;

import java.util.ArrayList;

public class RewardFailFragment extends BaseFragment implements ResponseCallback {
    private BaseAdapter adapter;
    TopicInfo topic;
    /**
     * onResume and onSuccess replace this list rather than changing it. The adapter reads it
     * through the fragment on every call, so it sees the current list.
     */
    ArrayList<OpusInfo> opusList = new ArrayList<OpusInfo>();//上期悬赏作品

    private RefreshListView listView;
    private ThemeListTopView topView;
    private ThemeListTopViewFail failTopView;
    private ActionTitleBar titleBar;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(this.getActivity()).inflate(R.layout.activity_theme_reward_fail_list, null);
        TopicNavigator.trackVisit(getActivity(), "click_previous_offer_reward_topic_detail");
        titleBar = (ActionTitleBar) rootView.findViewById(R.id.title_layout);
        titleBar.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        }, "    ");
        titleBar.setTitleText(R.string.theme_reward_result);
        listView = (RefreshListView) rootView.findViewById(R.id.listView);
        // Each row leaving the screen is handed to TopicNavigator.checkPlayingChildren before it
        // is recycled.
        listView.setRecyclerListener(new AbsListView.RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                TopicNavigator.checkPlayingChildren(view);
            }
        });
        // Both headers are added before setAdapter, with the topic banner above the fail banner.
        topView = (ThemeListTopView) LayoutInflater.from(this.getActivity()).inflate(R.layout.theme_list_title_item, null);
        topView.setBannerBg(R.drawable.top_banner_bg_gray);
        listView.addHeaderView(topView);
        failTopView = (ThemeListTopViewFail) LayoutInflater.from(this.getActivity()).inflate(R.layout.theme_list_title_fail_item, null);
        listView.addHeaderView(failTopView);
        adapter = new OpusListAdapter(this, getActivity());
        listView.setAdapter(adapter);
        return rootView;
    }
    public void setTopic(TopicInfo topicInfo) {
        topic = topicInfo;
    }
    /**
     * view重现
     */
    public void onResume() {
        super.onResume();
        // topic must already be set. Passing 2 skips the branch in bindTopic that hides the reward
        // and rule layouts.
        topView.bindTopic(topic, 2);
        opusList = DataManager.getInstance().getOpusListManager().getRewardTopicOpus();
        //没有数据加载
        if (opusList.size() == 0) {
            DataManager.getInstance().getOpusListManager().loadRewardTopicResult(1, this);
        }
    }

    /**
     * 暂停销毁
     */
    public void onPause() {
        super.onPause();
        // Stops the banner countdown that bindTopic started; the next onResume binds again and
        // starts a new one.
        topView.cancelCountdown();
    }

    /**
     * 数据销毁
     */
    public void onDestroy() {
        super.onDestroy();
        DataManager.getInstance().clearFollowState();
    }

    @Override
    public void loadData() {}
    @Override
    public void onShow() {}
    @Override
    public void onHide() {}
    public void onSuccess(ParseResult result) {
        // The parse result itself is not read; the works are read from the manager's cache and
        // then the rows are redrawn.
        opusList = DataManager.getInstance().getOpusListManager().getRewardTopicOpus();
        adapter.notifyDataSetChanged();
    }
    public void onError(ParseResult result) {
        // Only the list's refresh state is reset; the rows keep whatever list they already had.
        listView.finishRefreshSetMore(false, false);
    }
}
