/*
 * Drives a topic page made of a header and a pager of topic lists. An ordinary topic gets three
 * pages (all, reward, follow), and a type 2 topic gets a fourth rank page. initPages must run
 * first to find the views and build the lists. load then binds from the repository cache or asks
 * the repository, and onSuccess binds once the topic is cached. bindTopic fills the header, grows
 * tabCount and listViews for type 2, starts a countdown from the remaining minutes, and sets up
 * the tabs again. The tab labels and icons are supplied by getTabItems, getTabIconN and
 * getTabIconP.
 */
package com.ixviria.star.ui.themelist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixviria.common.component.AvatarImageView;
import com.ixviria.common.component.tab.TabsView;
import com.ixviria.common.util.MoneyFormatter;
import com.ixviria.common.imageloader.ImageCallback;
import com.ixviria.common.imageloader.ImageFetcher;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.TopicInfo;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.share.TopicNavigator;
import com.ixviria.star.ui.Navigator;
import com.ixviria.star.ui.qupai.codes.RequestCodes;
import com.ixviria.star.ui.settings.SettingsRewardRuleActivity;
import com.ixviria.star.ui.tablistview.TabBaseContainer;

import java.util.ArrayList;

/**
 * 话题页容器
 */
public class ThemeListContainer extends TabBaseContainer implements View.OnClickListener, AbsListView.OnScrollListener, ResponseCallback {

    private TopicInfo topic;
    /**
     * Replaced on each type 2 bind, and the old timer is cancelled first, so only one timer ticks
     * at a time.
     */
    private ThemeCountdownTimer rewardTimer;
    private TextView bannerText;

    private LinearLayout topLayout;
    private LinearLayout rewardLayout;
    private TextView timeText;
    private TextView rewardText;
    private TextView personName;
    private AvatarImageView headIcon;
    private TextView contentText;
    TextView countdownText;//倒计时
    private RelativeLayout ruleLayout;
    private TextView ruleText;
    /**
     * Hidden once a topic binds or a load fails.
     */
    public View coverView;
    private View infoView;

    private long topicId;//话题ID

    public ThemeListContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemeListContainer(Context context) {
        super(context);
    }

    /**
     * bindTopic raises it to 4 for reward topics, and getPageCount reports it.
     */
    private int tabCount = 3;

    @Override
    public void initPages() {
        // headerView, listViews, viewPager and tabsView belong to TabBaseContainer and are filled
        // in here.
        headerView = findViewById(R.id.headLayout);
        infoView = findViewById(R.id.baseinfo_layout);
        bannerText = (TextView) findViewById(R.id.bannerLayout);
        topLayout = (LinearLayout) findViewById(R.id.topLayout);
        headIcon = (AvatarImageView) findViewById(R.id.head_icon);
        timeText = (TextView) findViewById(R.id.timeText);
        personName = (TextView) findViewById(R.id.personName);
        rewardText = (TextView) findViewById(R.id.rewardText);
        contentText = (TextView) findViewById(R.id.content);
        headIcon.setOnClickListener(this);
        listViews = new ArrayList<>();
        // On a first run tabCount is 3, so only the all, reward and follow lists are built. The i
        // == 3 branch runs only if tabCount is already 4 when initPages is called.
        for (int i = 0; i < tabCount; i++) {
            TopicListView listView = null;
            if (i == 0) {
                listView = new AllTopicListView(this.getContext());
            } else if (i == 1) {
                listView = new RewardTopicListView(this.getContext());
            } else if (i == 2) {
                listView = new FollowListView(this.getContext());
            } else if (i == 3) {
                listView = new RankListView(this.getContext());
            }
            listViews.add(listView);
        }
        viewPager = (ViewPager) findViewById(R.id.fragment_container);

        tabsView = (TabsView) findViewById(R.id.fragment_tabs);
        tabsView.setType(2);
        tabsView.setAequilate(true);
        coverView = findViewById(R.id.coverView);
        rewardLayout = (LinearLayout) findViewById(R.id.reward_layout);
        countdownText = (TextView) findViewById(R.id.countdownText);

        ruleLayout = (RelativeLayout) findViewById(R.id.rule_layout);
        ruleText = (TextView) findViewById(R.id.ruleText);
        ruleText.setOnClickListener(this);
        // setFlags replaces every paint flag with the underline flag, so anti-aliasing is turned
        // back on just after it.
        ruleText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        ruleText.getPaint().setAntiAlias(true);
    }

    /**
     * 加载话题数据
     */
    public void load(Activity activity, long topicId, int tabIndex) {
        this.topicId = topicId;
        this.activity = activity;
        topic = DataManager.getInstance().getTopicRepository().getCachedTopicInfo(this.topicId);
        // On a cache miss the lists get their topic and animations in onSuccess instead of here.
        if (topic == null) {
            DataManager.getInstance().getTopicRepository().loadTopicInfo(0, this, this.topicId);
        } else {
            bindTopic();
            for (int i = 0; i < listViews.size(); i++) {
                TopicListView listView = (TopicListView) listViews.get(i);
                listView.setTopicInfo(topic);
            }
            // Only the current page starts its animations.
            listViews.get(currentPage).initAnimations(0);
        }
        // Whether the topic was cached or not, the current page reports its scrolling to this
        // container.
        listViews.get(currentPage).setOnScrollListener(this);
    }

    public void onSuccess(ParseResult result) {
        // bindTopic reads the topic from the cache again, so the result object is not used.
        // listViews is checked for null before the lists are updated.
        bindTopic();
        if (listViews != null) {
            for (int i = 0; i < listViews.size(); i++) {
                TopicListView listView = (TopicListView) listViews.get(i);
                listView.setTopicInfo(topic);
            }
            listViews.get(currentPage).initAnimations(0);
        }
    }

    /**
     * 绑定话题数据
     */
    private void bindTopic() {
        coverView.setVisibility(View.GONE);
        // Reading the cache again also sets the topic field when the bind comes through onSuccess.
        topic = DataManager.getInstance().getTopicRepository().getCachedTopicInfo(topicId);
        bannerText.setText(topic.getName());
        contentText.setText(topic.getDescription());
        timeText.setText(topic.getPublishTime());
        if (topic.getType() == 2) {//悬赏话题
            /** 有人气榜*/
            tabCount = 4;
            // This becomes the fourth page, added once. The adapter learns of it through
            // notifyDataSetChanged further down.
            if (listViews.size() < tabCount) {
                // Because of the size check, binding a second time does not add another rank page.
                listViews.add(new RankListView(this.getContext()));
            }
            bannerText.setTextColor(getResources().getColor(R.color.theme_detail_banner_text_reward));
            rewardLayout.setVisibility(View.VISIBLE);
            contentText.setVisibility(View.VISIBLE);
            headIcon.setV(topic.getUserInfo().isAuthentication());
            ImageFetcher.getInstance(getContext(), 1).loadImage(topic.getUserInfo().getPortraitUrl() + "-wh100", headIcon);

            personName.setText(topic.getUserInfo().getNickName());
            // With a banner URL, the reward amount and the description are hidden and the banner
            // image is shown. Without one, the reward, stored in cents, is shown formatted through
            // MoneyFormatter.
            if (!TextUtils.isEmpty(topic.getBannerUrl())) {
                rewardText.setVisibility(View.GONE);
                contentText.setVisibility(View.GONE);
                /** 话题轮播图*/
                findViewById(R.id.bannerImage).setVisibility(View.VISIBLE);
                loadBanner(topic.getBannerUrl() + "-w600");
            } else {
                String temp = MoneyFormatter.formatCents(topic.getReward());
                rewardText.setText("赏金" + temp + "元");
            }
            /** 活动倒计时*/
            long millis = topic.getRemainingTime() * 60 * 1000L;
            // The remaining time is read as minutes: 5 gives 5 * 60 * 1000 = 300000 ms, counted
            // down in 1000 ms ticks.
            if (rewardTimer != null) {
                rewardTimer.cancel();
            }
            rewardTimer = new ThemeCountdownTimer(this, millis, 1 * 1000);
            rewardTimer.start();
            // Tells the pager about the rank page that may have been added above.
            pagerAdapter.notifyDataSetChanged();
        } else {
            // An ordinary topic gets the blue banner and loses the reward and rule layouts; an
            // empty or null description also hides topLayout.
            bannerText.setBackgroundResource(R.drawable.top_banner_bg_blue);
            rewardLayout.setVisibility(View.GONE);
            ruleLayout.setVisibility(View.GONE);
            bannerText.setTextColor(getResources().getColor(R.color.theme_detail_banner_text_normal));
            rewardLayout.setVisibility(View.GONE);
            if (topic.getDescription() == null || topic.getDescription().equals("")) {//如果为空
                topLayout.setVisibility(View.GONE);
            }
        }
        // The visibility changes above can change the header's size, so the header is flagged for
        // another layout pass before the tabs are set up again.
        needsHeaderLayout = true;
        requestLayout();
        setupTabs();
    }

    /**
     * 加载banner
     */
    private void loadBanner(String url) {
        // The bitmap is set through runOnUiThread on the activity stored by load, and the header
        // is flagged for layout again afterwards.
        ImageFetcher.getInstance(getContext()).loadImage(url, new ImageCallback() {
            public void onLoadFailed(String url) {

            }

            public void onBitmapLoaded(final String url, final Bitmap bitmap) {
                if (bitmap != null) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            ((ImageView) findViewById(R.id.bannerImage)).setImageBitmap(bitmap);
                            needsHeaderLayout = true;
                            requestLayout();
                        }
                    });
                }
            }
        });
    }

    public void onError(ParseResult result) {
        // A failed load only hides the cover; the header stays unbound and tabCount keeps its
        // value.
        coverView.setVisibility(View.GONE);
    }

    public TopicInfo getTopicInfo() {
        return topic;
    }

    /**
     * Also hides the current page; cancelTimer stops only the countdown.
     */
    public void pauseTimers() {
        if (listViews != null) {
            listViews.get(currentPage).onPageHide();
        }
        if (rewardTimer != null) {
            rewardTimer.cancel();
        }
    }

    public void cancelTimer() {
        if (rewardTimer != null) {
            rewardTimer.cancel();
        }
    }

    /**
     * 点击事件
     */
    public void onClick(View v) {
        if (v == ruleText) {//出现赏金规则
            Intent intent = new Intent(getContext(), SettingsRewardRuleActivity.class);
            // The rule text is passed only when the topic has one; otherwise the rule screen opens
            // with no data extra.
            if (topic != null && !TextUtils.isEmpty(topic.getRewardRule())) {
                intent.putExtra("data", topic.getRewardRule());
            }
            getContext().startActivity(intent);
        } else if (v == headIcon) {//点击头像
            // Opens the profile of the topic's user.
            Navigator.openUserDetail(getContext(), topic.getUserInfo().getUserId());
        }
    }

    public int getInfoHeight() {
        // Returns 0 while the info block is not visible, so no height is reported for it.
        if (infoView.getVisibility() != View.VISIBLE) {
            return 0;
        } else {
            return infoView.getHeight();
        }
    }

    public int getPageCount() {
        // 3 until a type 2 topic binds, then 4.
        return tabCount;
    }

    public Drawable[] getTabIconN() {
        // Returns four icons in tab order, whatever the page count.
        return new Drawable[]{getResources().getDrawable(R.drawable.theme_tab_all_n), getResources().getDrawable(R.drawable.theme_tab_rank_n),
                getResources().getDrawable(R.drawable.theme_tab_follow_n), getResources().getDrawable(R.drawable.theme_tab_dynamic_n)};
    }

    public Drawable[] getTabIconP() {
        return new Drawable[]{getResources().getDrawable(R.drawable.theme_tab_all_p), getResources().getDrawable(R.drawable.theme_tab_rank_p),
                getResources().getDrawable(R.drawable.theme_tab_follow_p), getResources().getDrawable(R.drawable.theme_tab_dynamic_p)};
    }

    public String[] getTabItems() {
        String[] labels;
        // A type 2 topic gets a fourth label. The first label gets the work count appended: with
        // 12 works it reads the all label followed by (12).
        if (topic != null && topic.getType() == 2) {
            labels = new String[]{getResources().getString(R.string.dynamic_all),
                    getResources().getString(R.string.dynamic_square_hot),
                    getResources().getString(R.string.dynamic_followed),
                    getResources().getString(R.string.dynamic_dynamic)};
        } else {
            labels = new String[]{getResources().getString(R.string.dynamic_all),
                    getResources().getString(R.string.dynamic_square_hot),
                    getResources().getString(R.string.dynamic_followed)};
        }
        if (topic != null) {
            labels[0] = labels[0] + "(" + topic.getOpusNum() + ")";

        }
        return labels;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the capture request is handled. RESULT_OK passes the returned data and this topic
        // to TopicNavigator.startSendOpus, and 0, which is RESULT_CANCELED, shows a cancel toast.
        if (requestCode == RequestCodes.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                TopicNavigator.startSendOpus(activity, topic, data);
            } else if (resultCode == 0) {
                Toast.makeText(getContext(), "取消拍摄", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
