/*
 * Ranking tab of a topic page that keeps a list of rank entries and re-sorts it in place when a
 * header tab is clicked. The entries come from the shared opus list manager: initAnimations uses
 * the cached list or requests it, and onSuccess replaces rankList with the parsed group's list.
 * Every path that has data then calls onClick with currentTab. That reapplies the last chosen
 * sort, moves the signed-in user to the top and notifies RankListAdapter. headerView2 is built
 * here but placed and shown by the adapter's first row.
 */
package com.ixviria.star.ui.themelist;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixviria.star.R;
import com.ixviria.star.data.bean.OpusRankInfo;
import com.ixviria.star.data.bean.OpusRankInfoGroup;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.share.TopicNavigator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RankListView extends TopicListView implements View.OnClickListener, ResponseCallback {
    public RankListAdapter rankAdapter;
    private View changeTab;
    private View currentTab;
    private View hotTab;
    /**
     * Inflated once and reused by the adapter's header row; it is package-private so the adapter
     * can reach it.
     */
    View headerView2;
    private View orderTab;
    private View rankingTab;
    List<OpusRankInfo> rankList;
    /**
     * Icon and label of the highlighted tab, kept so the next click can switch them back to the
     * off state.
     */
    private ImageView selectedIcon;
    private TextView selectedText;
    private boolean sortPending;

    public RankListView(Context context) {
        super(context);
        this.rankList = new ArrayList();
        this.sortPending = false;
        this.rankAdapter = new RankListAdapter(this, getContext());
        this.headerView2 = LayoutInflater.from(getContext()).inflate(R.layout.theme_dynamic_header_view, null);
        this.rankingTab = this.headerView2.findViewById(R.id.user_ranking);
        this.hotTab = this.headerView2.findViewById(R.id.user_hot);
        // Only the hot and order tabs get click listeners here. Hot is the default current tab, so
        // the first sort is by praise count.
        this.hotTab.setOnClickListener(this);
        this.orderTab = this.headerView2.findViewById(R.id.user_order);
        this.orderTab.setOnClickListener(this);
        this.changeTab = this.headerView2.findViewById(R.id.user_change);
        this.currentTab = this.hotTab;
        setAdapter(this.rankAdapter);
        updateFooterState();
    }

    @Override
    public void initAnimations(int playTime) {
        this.rankList = DataManager.getInstance().getOpusListManager().getTopicOpusRankList();
        // An empty cache triggers the request, and the sort runs when onSuccess arrives.
        if (this.rankList.size() <= 0) {
            DataManager.getInstance().getOpusListManager().requestTopicOpusRank(1, this, true);
        } else {
            this.autoLoadEnabled = true;
            onClick(this.currentTab);
        }
    }

    /**
     * Counts data entries only, unlike the adapter, which adds the header and padding rows.
     */
    @Override
    public int getCount() {
        return this.rankList == null ? 0 : this.rankList.size();
    }

    @Override
    public void onPageShow() {
        if (this.topic != null) {
            if (this.topic.getType() == 2) {
                TopicNavigator.trackVisit(getContext(), "click_reward_topic_detail_tab_all");
            } else {
                TopicNavigator.trackVisit(getContext(), "click_normal_topic_detail_tab_all");
            }
        }
        // Unlike the follow tab, the base page-show logic runs even when no topic is set.
        super.onPageShow();
    }

    @Override
    public void setupFooter() {
        // Load-more repeats the same full ranking request as the initial load, so a response
        // replaces the list rather than appending to it.
        DataManager.getInstance().getOpusListManager().requestTopicOpusRank(1, this, true);
    }

    @Override
    public void onSuccess(ParseResult parseResult) {
        this.rankList = ((OpusRankInfoGroup) parseResult.getData()).getRankDataList();
        this.autoLoadEnabled = true;
        // Re-sorting by the current tab also notifies the adapter, so no separate refresh call is
        // needed.
        onClick(this.currentTab);
    }

    @Override
    public void onError(ParseResult parseResult) {
        // Only autoLoadEnabled changes, which lets the adapter show its empty-data row if no list
        // was ever loaded.
        this.autoLoadEnabled = true;
    }

    @Override
    public void onClick(View v) {
        // The previous tab is reset first. Only the hot and order branches set a new highlight, so
        // the ranking and change sorts leave no tab highlighted.
        if (this.selectedIcon != null) {
            this.selectedIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.theme_rank_off));
        }
        if (this.selectedText != null) {
            this.selectedText.setTextColor(getResources().getColor(R.color.theme_rank_head_text_color_n));
        }
        this.currentTab = v;
        Comparator comparator;
        // Sort orders are ranking and order indexes ascending, praise count and rank change
        // descending. Each comparator subtracts the two ints, e.g. praise 10 and 25 give 25 - 10 =
        // 15, so the 25 sorts first.
        if (v.getId() == R.id.user_ranking) {
            comparator = new Comparator<OpusRankInfo>() {
                @Override
                public boolean equals(Object obj) {
                    return false;
                }

                @Override
                public int compare(OpusRankInfo o1, OpusRankInfo o2) {
                    return compareByRank(o1, o2);
                }

                public int compareByRank(OpusRankInfo r1, OpusRankInfo r2) {
                    return r1.getRankIndex() - r2.getRankIndex();
                }
            };
            Collections.sort(this.rankList, comparator);
            moveCurrentUserToTop();
            this.rankAdapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.user_hot) {
            comparator = new Comparator<OpusRankInfo>() {
                @Override
                public boolean equals(Object obj) {
                    return false;
                }

                @Override
                public int compare(OpusRankInfo o1, OpusRankInfo o2) {
                    return compareByPraise(o1, o2);
                }

                public int compareByPraise(OpusRankInfo r1, OpusRankInfo r2) {
                    return r2.getPraiseNum() - r1.getPraiseNum();
                }
            };
            Collections.sort(this.rankList, comparator);
            moveCurrentUserToTop();
            this.rankAdapter.notifyDataSetChanged();
            ImageView icon = (ImageView) v.findViewById(R.id.user_hot_icon);
            TextView text = (TextView) v.findViewById(R.id.user_hot_text);
            this.selectedIcon = icon;
            this.selectedIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.theme_rank));
            this.selectedText = text;
            this.selectedText.setTextColor(getResources().getColor(R.color.theme_rank_head_text_color_p));
        } else if (v.getId() == R.id.user_order) {
            comparator = new Comparator<OpusRankInfo>() {
                @Override
                public boolean equals(Object obj) {
                    return false;
                }

                @Override
                public int compare(OpusRankInfo o1, OpusRankInfo o2) {
                    return compareByOrder(o1, o2);
                }

                public int compareByOrder(OpusRankInfo r1, OpusRankInfo r2) {
                    return r1.getOrderIndex() - r2.getOrderIndex();
                }
            };
            Collections.sort(this.rankList, comparator);
            moveCurrentUserToTop();
            this.rankAdapter.notifyDataSetChanged();
            ImageView icon = (ImageView) v.findViewById(R.id.user_order_icon);
            TextView text = (TextView) v.findViewById(R.id.user_order_text);
            this.selectedIcon = icon;
            this.selectedIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.theme_rank));
            this.selectedText = text;
            this.selectedText.setTextColor(getResources().getColor(R.color.theme_rank_head_text_color_p));
        } else if (v.getId() == R.id.user_change) {
            comparator = new Comparator<OpusRankInfo>() {
                @Override
                public boolean equals(Object obj) {
                    return false;
                }

                @Override
                public int compare(OpusRankInfo o1, OpusRankInfo o2) {
                    return compareByChange(o1, o2);
                }

                public int compareByChange(OpusRankInfo r1, OpusRankInfo r2) {
                    return r2.getChangeRank() - r1.getChangeRank();
                }
            };
            Collections.sort(this.rankList, comparator);
            moveCurrentUserToTop();
            this.rankAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Finds the first entry whose user id equals the signed-in account's and moves it to index 0,
     * so [A, B, me, C] becomes [me, A, B, C]. When that entry was the only one, removing it
     * empties the list and it is appended back.
     */
    private void moveCurrentUserToTop() {
        OpusRankInfo selectedInfo = null;
        for (OpusRankInfo info : this.rankList) {
            if (info.getUserInfo().getUserId() == DataManager.getInstance().getAccount().getUserId()) {
                selectedInfo = info;
                break;
            }
        }
        if (selectedInfo != null) {
            this.rankList.remove(selectedInfo);
            if (this.rankList.size() <= 0) {
                this.rankList.add(selectedInfo);
            } else {
                this.rankList.add(0, selectedInfo);
            }
        }
    }
}
