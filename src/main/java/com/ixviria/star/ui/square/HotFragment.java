/*
 * Hot tab: a pull-to-refresh list of opus cards fed by the opus list manager. Each request carries
 * a code that returns in the ParseResult, and onSuccess and onError use it to settle a first load,
 * a refresh or a load more. After each result the list is re-read from the manager rather than
 * from the result. An empty list shows a handle layout whose button sends guests to login and
 * others to the recommended follow page.
 */
package com.ixviria.star.ui.square;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixviria.common.activity.BaseFragment;
import com.ixviria.common.component.OnLoadMoreListener;
import com.ixviria.common.component.OnRefreshListener;
import com.ixviria.common.util.ThreadUtil;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.OpusInfo;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.api.SessionHandler;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.share.TopicNavigator;
import com.ixviria.star.ui.page.RecommFollowActivity;
import com.ixviria.star.ui.square.recommend.VideoRefreshListView;

import java.util.ArrayList;

/**
 * 最热
 * 
 */
public class HotFragment extends BaseFragment implements OnClickListener, ResponseCallback {
    public VideoRefreshListView listView;
    public BaseAdapter adapter;

    public RelativeLayout handleLayout;
    public TextView handleBtn;
    public ArrayList<OpusInfo> opusList = new ArrayList<OpusInfo>();

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_square_hot, null);

        listView = (VideoRefreshListView) view.findViewById(R.id.listview);
        // Each row moved to the scrap heap for reuse is passed to
        // TopicNavigator.checkPlayingChildren.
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
                // Request codes come back in result.getType(): 0 initial load, 1 refresh, 2 load
                // more. onSuccess and onError branch on them.
                DataManager.getInstance().getOpusListManager().refreshSquareHotOpus(1, HotFragment.this);
            }
        });
        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                DataManager.getInstance().getOpusListManager().loadMoreSquareHotOpus(2, HotFragment.this);
            }
        });
        adapter = new HotAdapter(this);
        listView.setAdapter(adapter);
        handleLayout = (RelativeLayout) view.findViewById(R.id.handleLayout);
        handleBtn = (TextView) view.findViewById(R.id.handleBtn);
        return view;
    }

    @Override
    public void onShow() {
        // The adapter reads this field, so reassigning it and then notifying is what refreshes the
        // rows.
        opusList = DataManager.getInstance().getOpusListManager().getSquareHotOpus();

        if (opusList.size() == 0) {
            // Empty state 0 is set only when refreshSquareHotOpus returns true.
            if (DataManager.getInstance().getOpusListManager().refreshSquareHotOpus(0, HotFragment.this)) {
                setPageState(0);
            }
        }

        adapter.notifyDataSetChanged();

        // One-shot flag: it is cleared first, so the delayed refresh 500 ms later is scheduled
        // once per time the flag is set.
        if (DataManager.getInstance().isOpusLoaded()) {
            DataManager.getInstance().setOpusLoaded(false);
            ThreadUtil.postToMainDelayed(new Runnable() {

                @Override
                public void run() {
                    listView.beginRefresh();
                }

            }, 500);
        } else {
            listView.updateHeaderState();
        }
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onRetry() {
        // Retry uses code 0, so its result goes through the initial-load branch, not the refresh
        // one.
        if (DataManager.getInstance().getOpusListManager().refreshSquareHotOpus(0, HotFragment.this)) {
            setPageState(0);
        }
    }

    @Override
    public void onSuccess(ParseResult result) {
        // The flag is read before the branch. A first load only sets whether more can load, while
        // refresh and load more also end their indicator with success.
        boolean hasmore = DataManager.getInstance().getOpusListManager().hasMoreSquareHotOpus();
        opusList = DataManager.getInstance().getOpusListManager().getSquareHotOpus();
        adapter.notifyDataSetChanged();

        if (result.getType() == 0) {
            listView.setCanLoadMore(hasmore);
        } else if (result.getType() == 1) {
            showRefreshResult(true, hasmore);
        } else {
            showLoadMoreResult(true, hasmore);
        }

        // Checked after every success, so the handle layout tracks whether the list is empty.
        if (opusList.size() == 0) {
            handleLayout.setVisibility(View.VISIBLE);
        } else {
            handleLayout.setVisibility(View.GONE);
        }
        // The listener is set again on each success, but it is the same fragment each time.
        handleBtn.setOnClickListener(this);
        setPageState(3);

    }

    @Override
    public void onError(ParseResult result) {
        // A failed first load switches page state to 1; a failed refresh or load more ends its
        // indicator as failed with nothing more to load.
        if (result.getType() == 0) {
            setPageState(1);
        } else if (result.getType() == 1) {
            showRefreshResult(false, false);
        } else {
            showLoadMoreResult(false, false);
        }
    }

    @Override
    public void scrollToTop() {
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    @Override
    public void onClick(View v) {
        if (handleBtn == v) {
            if (DataManager.getInstance().getUserManager().isGuest()) {
                SessionHandler.startLoginActivity(getActivity());
            } else {
                Intent intent = new Intent(getActivity(), RecommFollowActivity.class);
                startActivity(intent);
            }
        }

    }

    /**
     * Load more is only switched on here. When more is false, setCanLoadMore is not called and
     * finishRefreshSetMore receives false.
     */
    public void showRefreshResult(boolean result, boolean more) {
        if (more) {
            listView.setCanLoadMore(more);
        }
        listView.finishRefreshSetMore(result, more);
    }

    /**
     * Unlike refresh, load-more capability is left entirely to finishLoadMoreSetMore.
     */
    public void showLoadMoreResult(boolean result, boolean more) {
        listView.finishLoadMoreSetMore(result, more);
    }

}
