/*
 * Recommend tab built from five cached sections: banners, in-progress topics, best videos,
 * rewarded opuses and hot topics. Each request carries a code that comes back in the ParseResult:
 * 0 banners, 1 in-progress topics, 4 best videos, 2 rewarded opuses, 3 hot topics. onSuccess uses
 * that code to re-read the matching section from DataManager. completedRequests and totalRequests
 * count the current batch, so the loading view and refresh indicator end after the last callback.
 * Views come from RecommendAdapter's single row, so code running before that row exists checks
 * them for null or leaves the work to bindCached.
 */
package com.ixviria.star.ui.square;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.ixviria.common.activity.BaseFragment;
import com.ixviria.common.component.IndicatorView;
import com.ixviria.common.component.OnRefreshListener;
import com.ixviria.common.component.RefreshListView;
import com.ixviria.common.component.viewpager.AutoScrollViewPager;
import com.ixviria.common.util.ThreadUtil;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.OpusInfo;
import com.ixviria.star.data.bean.RecommendBannerInfo;
import com.ixviria.star.data.bean.TopicInfo;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.ui.addmenu.BannerAdapter;
import com.ixviria.star.ui.square.recommend.BestVideoContainer;
import com.ixviria.star.ui.square.recommend.HotTopicInfoContainer;
import com.ixviria.star.ui.square.recommend.RewardedContainer;
import com.ixviria.star.ui.square.recommend.RewardingContainer;

import java.util.ArrayList;

/**
 * 推荐
 * 
 */
public class RecommendFragment extends BaseFragment implements ResponseCallback {

    /**
     * Assigned by RecommendAdapter when it builds its row; null until then.
     */
    RelativeLayout bannerLayout;
    ViewPager bannerPager;
    BannerAdapter bannerAdapter;
    IndicatorView bannerIndicator;

    RewardingContainer rewardingContainer;
    BestVideoContainer bestVideoContainer;
    RewardedContainer rewardedContainer;
    HotTopicInfoContainer topicContainer;

    /**
     * Number of callbacks the current batch waits for, set by loadAll or counted up in onShow.
     */
    private int totalRequests;
    /**
     * Raised by onRequestDone for each success or error.
     */
    private int completedRequests;

    /**
     * Copies of the DataManager lists last read; their sizes drive section visibility and onShow's
     * decision to load.
     */
    private ArrayList<RecommendBannerInfo> banners = new ArrayList<RecommendBannerInfo>();
    private ArrayList<TopicInfo> topics = new ArrayList<TopicInfo>();
    private ArrayList<OpusInfo> bestVideos = new ArrayList<OpusInfo>();
    private ArrayList<OpusInfo> rewardedOpuses = new ArrayList<OpusInfo>();
    private ArrayList<TopicInfo> hotTopics = new ArrayList<TopicInfo>();

    RefreshListView listView;
    private BaseAdapter adapter;
    /**
     * Kept for RecommendAdapter, which inflates the page row with it.
     */
    LayoutInflater inflater;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Stored before anything else so the adapter's getView can use it.
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.fragment_square_recommend, null);

        listView = (RefreshListView) view.findViewById(R.id.listview);
        listView.setCanRefresh(true);
        // Pull-to-refresh reloads all five sections regardless of what is cached.
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadAll();
            }
        });
        adapter = new RecommendAdapter(this);
        listView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onRetry() {
        loadAll();
    }

    /**
     * Resets the counter before sending, so all five callbacks count against the same batch of
     * five. Used by pull-to-refresh and retry.
     */
    final void loadAll() {
        completedRequests = 0;
        totalRequests = 5;
        DataManager.getInstance().getActivityAndFollowLoader().requestActivityBanners(0, this);

        DataManager.getInstance().getTopicRepository().loadRecommendedInProgressTopics(1, this);

        DataManager.getInstance().getOpusListManager().loadRecommendedHotOpus(4, this);
        DataManager.getInstance().getOpusListManager().requestRecommendedRewardOpus(2, this);
        DataManager.getInstance().getTopicRepository().loadRecommendedHotTopics(3, this, 5);
    }

    /**
     * Fills every section that has cached data, then applies visibility to all five.
     */
    final void bindCached() {
        banners = DataManager.getInstance().getActivityAndFollowLoader().getActivityBanners();
        if (banners.size() > 0) {
            bannerAdapter.setBanners(banners);
            int c = bannerAdapter.getCount();
            // The pager starts at the middle of the banner adapter's count (a count of 9 gives
            // item 4), while the indicator is sized by getRealCount.
            int current = c / 2;
            bannerPager.setCurrentItem(current, false);
            bannerIndicator.setCount(bannerAdapter.getRealCount());
        }
        topics = DataManager.getInstance().getTopicRepository().getRecommendedInProgressTopics();
        if (topics.size() > 0) {
            rewardingContainer.setData(topics);
        }
        bestVideos = DataManager.getInstance().getOpusListManager().getRecommendedHotOpus();
        if (bestVideos.size() > 0) {
            bestVideoContainer.setData(bestVideos);
        }
        rewardedOpuses = DataManager.getInstance().getOpusListManager().getRecommendedRewardOpus();
        if (rewardedOpuses.size() > 0) {
            rewardedContainer.setData(rewardedOpuses);
        }
        hotTopics = DataManager.getInstance().getTopicRepository().getRecommendedHotTopics();
        if (hotTopics.size() > 0) {
            topicContainer.setData(hotTopics);
        }
        updateVisibility();
    }

    @Override
    public void onShow() {
        // Loads only when every section is empty; otherwise the tab just resumes auto scroll and
        // any pending refresh.
        if (banners.size() <= 0 && topics.size() <= 0 && bestVideos.size() <= 0
                && rewardedOpuses.size() <= 0 && hotTopics.size() <= 0) {
            // The counter is rebuilt from what is missing. With banners and hot topics cached,
            // three requests go out, totalRequests is 3, and loading ends on the third callback.
            completedRequests = 0;
            totalRequests = 0;
            banners = DataManager.getInstance().getActivityAndFollowLoader().getActivityBanners();
            if (banners.size() > 0) {
                // These views may not exist yet if the row has not been built; bindCached sets the
                // data later.
                if (bannerAdapter != null) {
                    bannerAdapter.setBanners(banners);
                    int c = bannerAdapter.getCount();
                    int current = c / 2;
                    bannerPager.setCurrentItem(current, false);
                    bannerIndicator.setCount(bannerAdapter.getRealCount());
                }
            } else {
                totalRequests++;
                DataManager.getInstance().getActivityAndFollowLoader().requestActivityBanners(0, this);
            }
            topics = DataManager.getInstance().getTopicRepository().getRecommendedInProgressTopics();
            if (topics.size() <= 0) {
                totalRequests++;
                DataManager.getInstance().getTopicRepository().loadRecommendedInProgressTopics(1, this);
            } else if (rewardingContainer != null) {
                rewardingContainer.setData(topics);
            }
            bestVideos = DataManager.getInstance().getOpusListManager().getRecommendedHotOpus();
            if (bestVideos.size() <= 0) {
                totalRequests++;
                DataManager.getInstance().getOpusListManager().loadRecommendedHotOpus(4, this);
            } else if (bestVideoContainer != null) {
                bestVideoContainer.setData(bestVideos);
            }
            rewardedOpuses = DataManager.getInstance().getOpusListManager().getRecommendedRewardOpus();
            if (rewardedOpuses.size() <= 0) {
                totalRequests++;
                DataManager.getInstance().getOpusListManager().requestRecommendedRewardOpus(2, this);
            } else if (rewardedContainer != null) {
                rewardedContainer.setData(rewardedOpuses);
            }
            hotTopics = DataManager.getInstance().getTopicRepository().getRecommendedHotTopics();
            if (hotTopics.size() <= 0) {
                totalRequests++;
                DataManager.getInstance().getTopicRepository().loadRecommendedHotTopics(3, this, 5);
            } else if (topicContainer != null) {
                topicContainer.setData(hotTopics);
            }
            updateVisibility();
            // Loading is shown only when a request went out, because with totalRequests at 0 no
            // callback would come to hide it.
            if (totalRequests > 0) {
                showLoading();
            }
            // The cast requires the banner view in the layout to be an AutoScrollViewPager.
            if (bannerPager != null) {
                ((AutoScrollViewPager) bannerPager).startAutoScroll();
            }
            // One-shot flag cleared before scheduling, so beginRefresh runs once, 500 ms later,
            // each time the flag is set.
            if (DataManager.getInstance().isRecommendBannerLoaded()) {
                DataManager.getInstance().setRecommendBannerLoaded(false);
                ThreadUtil.postToMainDelayed(new Runnable() {

                    @Override
                    public void run() {
                        listView.beginRefresh();
                    }

                }, 500);
            }
        } else {
            // Same scroll resume and one-shot refresh as the loading branch above.
            if (bannerPager != null) {
                ((AutoScrollViewPager) bannerPager).startAutoScroll();
            }
            if (DataManager.getInstance().isRecommendBannerLoaded()) {
                DataManager.getInstance().setRecommendBannerLoaded(false);
                ThreadUtil.postToMainDelayed(new Runnable() {

                    @Override
                    public void run() {
                        listView.beginRefresh();
                    }

                }, 500);
            }
        }

    }

    /**
     * Auto scroll stops while the tab is hidden and restarts in onShow.
     */
    @Override
    public void onHide() {
        if (bannerPager != null) {
            ((AutoScrollViewPager) bannerPager).stopAutoScroll();
        }
    }

    @Override
    public void onSuccess(ParseResult result) {
        // An empty list leaves the container with its previous data, but updateVisibility below
        // hides it.
        if (result.getType() == 0) {
            banners = DataManager.getInstance().getActivityAndFollowLoader().getActivityBanners();
            if (banners.size() > 0) {
                bannerAdapter.setBanners(banners);
                int c = bannerAdapter.getCount();
                int current = c / 2;
                bannerPager.setCurrentItem(current, false);
                bannerIndicator.setCount(bannerAdapter.getRealCount());
            }
        } else if (result.getType() == 1) {
            topics = DataManager.getInstance().getTopicRepository().getRecommendedInProgressTopics();
            if (topics.size() > 0) {
                rewardingContainer.setData(topics);
            }
        } else if (result.getType() == 4) {
            bestVideos = DataManager.getInstance().getOpusListManager().getRecommendedHotOpus();
            if (bestVideos.size() > 0) {
                bestVideoContainer.setData(bestVideos);
            }
        } else if (result.getType() == 2) {
            rewardedOpuses = DataManager.getInstance().getOpusListManager().getRecommendedRewardOpus();
            if (rewardedOpuses.size() > 0) {
                rewardedContainer.setData(rewardedOpuses);
            }
        } else if (result.getType() == 3) {
            hotTopics = DataManager.getInstance().getTopicRepository().getRecommendedHotTopics();
            if (hotTopics.size() > 0) {
                topicContainer.setData(hotTopics);
            }
        }
        // Every result counts toward the batch, whatever its code.
        onRequestDone();
        updateVisibility();
    }

    @Override
    public void onError(ParseResult result) {
        // A failure only counts toward the batch; the section keeps its earlier list.
        onRequestDone();
    }

    /**
     * Each section is visible exactly when its list is non-empty.
     */
    private void updateVisibility() {
        // The views are null until the adapter builds its row; bindCached applies visibility then.
        if (bannerLayout == null) {
            return;
        }
        if (banners.size() > 0) {
            bannerLayout.setVisibility(View.VISIBLE);
        } else {
            bannerLayout.setVisibility(View.GONE);
        }
        if (topics.size() > 0) {
            rewardingContainer.setVisibility(View.VISIBLE);
        } else {
            rewardingContainer.setVisibility(View.GONE);
        }
        if (bestVideos.size() > 0) {
            bestVideoContainer.setVisibility(View.VISIBLE);
        } else {
            bestVideoContainer.setVisibility(View.GONE);
        }
        if (rewardedOpuses.size() > 0) {
            rewardedContainer.setVisibility(View.VISIBLE);
        } else {
            rewardedContainer.setVisibility(View.GONE);
        }
        if (hotTopics.size() > 0) {
            topicContainer.setVisibility(View.VISIBLE);
        } else {
            topicContainer.setVisibility(View.GONE);
        }
    }

    private void onRequestDone() {
        completedRequests++;
        // Uses >= so callbacks arriving after a reset still end loading. After loadAll sets 5, the
        // fifth callback hides the loading view and finishes the refresh, and any later callback
        // does so again.
        if (completedRequests >= totalRequests) {
            hideLoading();
            listView.finishRefresh(true);
        }
    }

    @Override
    public void scrollToTop() {
        // Scrolls smoothly, unlike the hot tab's direct setSelection.
        if (listView != null) {
            listView.smoothScrollToPosition(0);
        }
    }
}
