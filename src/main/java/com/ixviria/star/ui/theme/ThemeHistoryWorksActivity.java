/*
 * Lists past reward videos with pull-to-refresh and load-more, backed by the opus list manager in
 * DataManager. onResume shows cached works if there are any and otherwise starts a first load with
 * code 0; refresh uses code 1 and load-more uses code 2. This activity receives every response as
 * the ResponseCallback. Each response re-reads the manager's list into works, notifies
 * HistoryWorksAdapter, closes the matching list gesture and sets the page state from whether the
 * list is empty.
 */
package com.ixviria.star.ui.theme;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.ixviria.common.activity.ActionBarActivity;
import com.ixviria.common.component.ActionTitleBar;
import com.ixviria.common.component.OnLoadMoreListener;
import com.ixviria.common.component.OnRefreshListener;
import com.ixviria.common.component.RefreshListView;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.OpusInfo;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.share.TopicNavigator;

import java.util.ArrayList;

public class ThemeHistoryWorksActivity extends ActionBarActivity implements View.OnClickListener, ResponseCallback {

    public RefreshListView listView;

    public BaseAdapter adapter;

    private ActionTitleBar titleBar;

    /**
     * HistoryWorksAdapter reads this field directly. It is replaced with the manager's list rather
     * than edited, so notifyDataSetChanged must follow each reassignment.
     */
    public ArrayList<OpusInfo> works = new ArrayList<OpusInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_list_page);

        this.titleBar = (ActionTitleBar) findViewById(R.id.title_layout);
        titleBar.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        }, "    ");
        titleBar.setTitleText("往期悬赏视频");

        listView = (RefreshListView) findViewById(R.id.listView);
        // Every row moved to the scrap heap is passed to TopicNavigator.checkPlayingChildren.
        listView.setRecyclerListener(new AbsListView.RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                TopicNavigator.checkPlayingChildren(view);
            }
        });
        listView.setCanRefresh(true);
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh passes 1 and load-more passes 2, the same codes that onSuccess and
                // onError compare with result.getType().
                DataManager.getInstance().getOpusListManager().refreshLatelyHotRewardOpus(1, ThemeHistoryWorksActivity.this);
            }
        });

        listView.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                DataManager.getInstance().getOpusListManager().loadMoreLatelyHotRewardOpus(2, ThemeHistoryWorksActivity.this);
            }
        });

        adapter = new HistoryWorksAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        works = DataManager.getInstance().getOpusListManager().getLatelyHotRewardOpus();
        // Cached works are shown without a request. Load-more is turned on here because the type-0
        // branch of onSuccess, which normally turns it on, does not run.
        if (works.size() != 0) {
            adapter.notifyDataSetChanged();
            listView.setCanLoadMore(true);
        }
        else {
            // Page state 0 is set only when the manager reports that a request was started.
            if (DataManager.getInstance().getOpusListManager().refreshLatelyHotRewardOpus(0, this)) {
                setPageState(0);
            }
        }
    }

    @Override
    public void onSuccess(ParseResult result) {
        boolean pullToLoadMoreEnable = DataManager.getInstance().getOpusListManager().hasMoreLatelyHotRewardOpus();
        works = DataManager.getInstance().getOpusListManager().getLatelyHotRewardOpus();

        adapter.notifyDataSetChanged();

        // Only the first load turns load-more on. Whether more pages exist comes from
        // hasMoreLatelyHotRewardOpus.
        if (result.getType() == 0) {
            listView.setCanLoadMore(true);
            listView.finishRefreshSetMore(true, pullToLoadMoreEnable);
        }
        else if (result.getType() == 1) {
            listView.finishRefreshSetMore(true, pullToLoadMoreEnable);
        }
        else {
            listView.finishLoadMoreSetMore(true, pullToLoadMoreEnable);
        }

        // The page state depends on the list contents, not on the response type, so an empty list
        // after any load gives state 2.
        if (works.size() == 0) {
            setPageState(2);
        }
        else {
            setPageState(3);
        }
    }

    @Override
    public void onError(ParseResult result) {
        // Type 1 closes the refresh gesture. Any other type, including the first load's 0, closes
        // load-more, and both calls turn further loading off.
        if (result.getType() == 1) {
            listView.finishRefreshSetMore(false, false);
        }
        else {
            listView.finishLoadMoreSetMore(false, false);
        }

        // If earlier data is still held, the page keeps showing it with state 3; state 1 is used
        // only when the list is empty.
        if (works.size() == 0) {
            setPageState(1);
        }
        else {
            setPageState(3);
        }
    }

    @Override
    public void onClick(View v) {
    }
}
