/*
 * Fragment listing the opuses of a reward topic's results under a topic header view. selectTopic
 * must be called before the fragment resumes, since onResume and both callbacks read topic without
 * a null check. Activity topics use the paged hot opus list, first fetched with request type 0 and
 * extended with type 2 through the list's load-more listener. Other topics use the reward topic
 * list, fetched once with type 0 and never paged. Each success callback reassigns opuses from the
 * manager and notifies OpusListAdapter2, which reads that field directly.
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
import com.ixviria.common.component.OnLoadMoreListener;
import com.ixviria.common.component.RefreshListView;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.OpusInfo;
import com.ixviria.star.data.bean.TopicInfo;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.share.TopicNavigator;

import java.util.ArrayList;

public class RewardResultListFragment extends BaseFragment implements ResponseCallback {
    private ActionTitleBar titleBar;
    public RefreshListView listView;
    public ThemeListTopView topView;
    public BaseAdapter adapter;
    public ArrayList<OpusInfo> opuses;
    TopicInfo topic;

    public RewardResultListFragment() {
        this.opuses = new ArrayList();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_theme_reward_result_list, null);
        TopicNavigator.trackVisit(getActivity(), "click_previous_offer_reward_topic_detail");
        this.titleBar = (ActionTitleBar) view.findViewById(R.id.title_layout);
        this.titleBar.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        }, "    ");
        this.titleBar.setTitleText("悬赏结果");
        this.listView = (RefreshListView) view.findViewById(R.id.listView);
        // Rows moved to the scrap heap are passed to TopicNavigator.checkPlayingChildren before
        // the list reuses them.
        this.listView.setRecyclerListener(new AbsListView.RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                TopicNavigator.checkPlayingChildren(view);
            }
        });
        // The topic header is a list header, so the adapter's positions need no offset for it.
        this.topView = (ThemeListTopView) LayoutInflater.from(getActivity()).inflate(R.layout.theme_list_title_item, null);
        this.listView.addHeaderView(this.topView);
        this.adapter = new OpusListAdapter2(this, getActivity());
        this.listView.setAdapter(this.adapter);
        this.listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more fetches only for activity topics; for other topics the listener does
                // nothing.
                if (RewardResultListFragment.this.topic.isActivity()) {
                    DataManager.getInstance().getOpusListManager().loadMoreTopicHotOpus(2, RewardResultListFragment.this);
                }
            }
        });
        return view;
    }

    public void selectTopic(TopicInfo topic) {
        this.topic = topic;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header is rebound on each resume, and its countdown is cancelled again in onPause.
        this.topView.bindTopic(this.topic, 2);
        if (this.topic.isActivity()) {
            this.opuses = DataManager.getInstance().getOpusListManager().getTopicHotOpus();
            // A non-empty cache is shown as it is and only enables load-more; an empty one
            // triggers the first fetch.
            if (this.opuses.size() == 0) {
                DataManager.getInstance().getOpusListManager().refreshTopicHotOpus(0, this);
            } else {
                this.listView.setCanLoadMore(true);
            }
        } else {
            this.opuses = DataManager.getInstance().getOpusListManager().getRewardTopicOpus();
            if (this.opuses.size() == 0) {
                DataManager.getInstance().getOpusListManager().loadRewardTopicResult(0, this);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.topView.cancelCountdown();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying the fragment clears the follow state held by DataManager.
        DataManager.getInstance().clearFollowState();
    }

    @Override
    public void onSuccess(ParseResult parseResult) {
        if (this.topic.isActivity()) {
            boolean more = DataManager.getInstance().getOpusListManager().hasMoreTopicHotOpus();
            this.opuses = DataManager.getInstance().getOpusListManager().getTopicHotOpus();
            // Type 0 is the first fetch, and it enables load-more only if it returned items. Type
            // 2 is a page; it closes the load-more state and passes on whether the manager reports
            // more.
            if (parseResult.getType() == 0) {
                if (this.opuses.size() > 0) {
                    this.listView.setCanLoadMore(true);
                }
            } else if (parseResult.getType() == 2) {
                this.listView.finishLoadMoreSetMore(true, more);
            }
        } else {
            this.opuses = DataManager.getInstance().getOpusListManager().getRewardTopicOpus();
        }
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(ParseResult parseResult) {
        // On activity topics, a failed page closes load-more with no more pages, and load-more is
        // enabled again when items are already shown. Other topics switch the page to state 3.
        if (this.topic.isActivity()) {
            if (parseResult.getType() == 2) {
                this.listView.finishLoadMoreSetMore(false, false);
            }
            if (this.opuses.size() > 0) {
                this.listView.setCanLoadMore(true);
            }
        } else {
            setPageState(3);
        }
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onShow() {
    }
}
