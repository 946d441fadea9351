/*
 * Shows the hot topic list from the topic repository and keeps the page state and list footer in
 * step with its requests. Pull-to-refresh and initial loads call refreshHotNormalTopics with type
 * 1, load-more calls loadHotNormalTopics with type 2, and both report back through onSuccess or
 * onError. onShow reuses topics the repository already holds and only requests when none are held.
 * It also schedules a refresh when DataManager flags opus or reward data as loaded.
 */
package com.ixviria.star.ui.theme;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixviria.common.component.OnLoadMoreListener;
import com.ixviria.common.component.OnRefreshListener;
import com.ixviria.common.util.ThreadUtil;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.RecommendBannerInfo;
import com.ixviria.star.data.bean.TopicInfo;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.ui.Navigator;

import java.util.ArrayList;

/**
 * Topic list screen. Row types passed to refreshHotNormalTopics (1) and loadHotNormalTopics (2) come back as
 * result.getType(), so onSuccess and onError can tell a refresh from a load-more.
 */
public class ThemeTopicFragment extends ThemeListFragment implements ResponseCallback {
    /**
     * Replaced from the repository in onShow and onSuccess and indexed by the item click listener,
     * so it matches what the adapter was last given.
     */
    ArrayList<TopicInfo> topicList = new ArrayList();
    private ArrayList<RecommendBannerInfo> bannerList = new ArrayList();

    @Override
    protected void initList(Context context, ListView listView) {
        titleBar.setVisibility(View.GONE);
        this.listView.setCanRefresh(true);
        this.listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                DataManager.getInstance().getTopicRepository().refreshHotNormalTopics(1, ThemeTopicFragment.this);
            }
        });
        this.listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                DataManager.getInstance().getTopicRepository().loadHotNormalTopics(2, ThemeTopicFragment.this);
            }
        });
        // Built with the single-argument constructor, so no crowns are shown on this list.
        this.adapter = new ThemeTopicAdapter(getActivity());
        this.listView.setAdapter(this.adapter);
        this.titleBar.setTitleText(R.string.title_find);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the list's refresh header.
                if (position > 0) {
                    Navigator.openTopicDetail(getActivity(), ((TopicInfo) ThemeTopicFragment.this.topicList.get(position - 1)).getId());
                }
            }
        });
    }

    @Override
    public void loadData() {
        // The state only changes when refreshHotNormalTopics reports that a request was actually sent.
        if (DataManager.getInstance().getTopicRepository().refreshHotNormalTopics(1, this)) {
            setPageState(0);
        }
    }

    @Override
    public void onShow() {
        // Cached topics are shown at once; a request is made only when the repository holds none.
        this.topicList = DataManager.getInstance().getTopicRepository().getHotNormalTopics();
        if (this.topicList.size() == 0) {
            if (DataManager.getInstance().getTopicRepository().refreshHotNormalTopics(1, this)) {
                setPageState(0);
            }
        } else {
            if (this.adapter != null) {
                ((ThemeTopicAdapter) this.adapter).setTopics(this.topicList);
                this.adapter.notifyDataSetChanged();
            }
            // Load-more is enabled here without checking hasMoreHotNormalTopics; onSuccess later
            // sets it from the repository.
            this.listView.setCanLoadMore(true);
            setPageState(3);
        }
        // Each flag is cleared before scheduling so that the next onShow does not refresh again;
        // if both are set, two refreshes are scheduled.
        if (DataManager.getInstance().isOpusLoaded()) {
            DataManager.getInstance().setOpusLoaded(false);
            // beginRefresh runs 500 ms later on the main thread and goes through the refresh
            // listener with type 1.
            ThreadUtil.postToMainDelayed(new Runnable() {
                @Override
                public void run() {
                    ThemeTopicFragment.this.listView.beginRefresh();
                }
            }, 500L);
        }
        if (DataManager.getInstance().isTopicRewardHotLoaded()) {
            DataManager.getInstance().setTopicRewardHotLoaded(false);
            ThreadUtil.postToMainDelayed(new Runnable() {
                @Override
                public void run() {
                    ThemeTopicFragment.this.listView.beginRefresh();
                }
            }, 500L);
        }
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onSuccess(ParseResult result) {
        boolean hasMore;
        // Both values are read from the repository, so one handler serves refresh and load-more
        // alike.
        hasMore = DataManager.getInstance().getTopicRepository().hasMoreHotNormalTopics();
        topicList = DataManager.getInstance().getTopicRepository().getHotNormalTopics();
        // Only types 1 and 2 close the footer or header; any other type skips this and still
        // updates the list.
        if (result.getType() == 1) {
            listView.finishRefreshSetMore(true, hasMore);
        } else if (result.getType() == 2) {
            listView.finishLoadMoreSetMore(true, hasMore);
        }
        // An empty result sets state 2; otherwise the rows are bound, state 3 is set and load-more
        // follows hasMore.
        if (topicList.size() == 0) {
            setPageState(2);
        } else {
            if (adapter != null) {
                ((ThemeTopicAdapter) adapter).setTopics(topicList);
            }
            setPageState(3);
            listView.setCanLoadMore(hasMore);
        }
        // adapter is dereferenced here without the null check used above.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(ParseResult result) {
        // Failures stop the refresh or load-more indicator and report no more data.
        if (result.getType() == 1) {
            listView.finishRefreshSetMore(false, false);
        } else if (result.getType() == 2) {
            listView.finishLoadMoreSetMore(false, false);
        }
        // Existing rows stay visible with state 3; state 1 is set only when nothing is loaded.
        if (topicList.size() == 0) {
            setPageState(1);
        } else {
            setPageState(3);
        }
    }

    @Override
    public void scrollToTop() {
        // Guarded because this may be called before initList has run.
        if (listView != null) {
            listView.setSelection(0);
        }
    }
}
