/*
 * Shows the hot in-progress topic list as one page inside ThemeRewardingFragment, so its own title
 * bar and shadow are hidden. Pull-to-refresh and load-more call TopicRepository with types 1 and
 * 2. onShow sends a type 0 first load when nothing is cached, and loadData sends a type 1 refresh.
 * onSuccess and onError copy the repository's list into the inherited topics field, pass it to
 * ThemeTopicAdapter, close the matching list gesture and pick a page state.
 */
package com.ixviria.star.ui.theme;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.ixviria.common.component.OnLoadMoreListener;
import com.ixviria.common.component.OnRefreshListener;
import com.ixviria.common.util.ThreadUtil;
import com.ixviria.star.R;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.manager.TopicRepository;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;

public class ThemeHotFragment extends ThemeListFragment implements
        ResponseCallback {

    @Override
    protected void initList(Context context, ListView listView) {
        this.titleBar.setVisibility(View.GONE);
        this.shadowView.setVisibility(View.GONE);
        // 设置可以刷新和加载
        this.listView.setCanRefresh(true);
        this.listView.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                DataManager
                        .getInstance()
                        .getTopicRepository()
                        .loadHotInProgressTopics(2,
                                ThemeHotFragment.this);
            }

        });
        this.listView.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                DataManager
                        .getInstance()
                        .getTopicRepository()
                        .refreshHotInProgressTopics(1,
                                ThemeHotFragment.this);
            }
        });

        // The adapter gets data only through setTopics, so every data change below calls setTopics
        // before notifyDataSetChanged.
        this.adapter = new ThemeTopicAdapter(context);
        this.listView.setAdapter(this.adapter);
        this.titleBar.setTitleText(R.string.title_topic);
    }

    @Override
    public void loadData() {
        // This sends type 1, so a successful reply is handled in onSuccess as a refresh and closes
        // the refresh gesture.
        if (DataManager
                .getInstance()
                .getTopicRepository()
                .refreshHotInProgressTopics(1,
                        ThemeHotFragment.this)) {
            setPageState(0);
        }
    }

    @Override
    public void onShow() {
        TopicRepository singeSync = DataManager.getInstance().getTopicRepository();
        topics = singeSync.getHotInProgressTopics();
        if (topics.size() != 0) {
            // Covers onShow running before initList has created the adapter.
            if (adapter != null) {
                ((ThemeTopicAdapter) adapter).setTopics(topics);
                adapter.notifyDataSetChanged();
            }
            listView.setCanLoadMore(true);
        } else {
            // visibleToUser is cleared when a first load starts, so the delayed refresh below is
            // not added on top of the request just sent.
            if (singeSync.refreshHotInProgressTopics(0, this)) {
                setPageState(0);
                visibleToUser = false;
            }
        }
        // This runs when the DataManager flag checked here is set, or when the parent passed
        // needRefresh in through setVisibleToUser. Both are cleared first, so the list's refresh
        // starts once, 500 ms later.
        if (DataManager.getInstance().isTopicRewardRichLoaded()
                || visibleToUser) {
            DataManager.getInstance().setTopicRewardRichLoaded(false);
            visibleToUser = false;
            ThreadUtil.postToMainDelayed(new Runnable() {

                @Override
                public void run() {
                    listView.beginRefresh();
                }
            }, 500);

        }
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onSuccess(ParseResult result) {
        boolean hasMore = DataManager.getInstance().getTopicRepository()
                .hasMoreHotInProgressTopics();
        topics = DataManager.getInstance().getTopicRepository()
                .getHotInProgressTopics();
        // An empty reply leaves the adapter's previous topics in place; only the page state below
        // shows that the list is empty.
        if (topics.size() != 0) {
            ((ThemeTopicAdapter) adapter).setTopics(topics);
            adapter.notifyDataSetChanged();
        }
        // 0: 首次加载, 1: 刷新, 2: 加载更多
        if (result.getType() == 0) {
            // A first load enables load-more without looking at hasMore.
            listView.setCanLoadMore(true);
        } else if (result.getType() == 1) {
            listView.finishRefreshSetMore(true, hasMore);
        } else {
            listView.finishLoadMoreSetMore(true, hasMore);
        }
        if (topics.size() == 0) {
            setPageState(2);
        } else {
            setPageState(3);
        }
    }

    @Override
    public void onError(ParseResult result) {

        // A failed type 0 load goes to finishLoadMoreSetMore, the same as type 2.
        if (result.getType() == 1) {
            listView.finishRefreshSetMore(false, false);
        } else {
            listView.finishLoadMoreSetMore(false, false);
        }
        // topics still holds the last good list, so a failure while rows are shown keeps state 3.
        if (topics.size() == 0) {
            setPageState(1);
        } else {
            setPageState(3);
        }
    }

    @Override
    public void scrollToTop() {
        if (listView != null) {
            listView.setSelection(0);
        }
    }

}
