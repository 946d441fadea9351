/*
 * Banner header for a topic list. Once inflated, it finds its child views and listens for taps on
 * the rule link and the avatar. bindTopic fills in the name, description and publish time. For a
 * type 2 topic it also shows the creator's avatar and name, the entrant count, the reward or a
 * banner image, and a countdown from the remaining minutes. Banner bitmaps arrive through an image
 * callback and are passed to a Handler to be set on the image view. cancelCountdown stops the
 * timer; RewardFailFragment calls it in onPause.
 */
package com.ixviria.star.ui.themelist;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixviria.common.component.AvatarImageView;
import com.ixviria.common.util.MoneyFormatter;
import com.ixviria.common.imageloader.ImageCallback;
import com.ixviria.common.imageloader.ImageFetcher;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.TopicInfo;
import com.ixviria.star.ui.Navigator;
import com.ixviria.star.ui.settings.SettingsRewardRuleActivity;

public class ThemeListTopView extends LinearLayout implements View.OnClickListener{
    private TopicInfo topic;
    private TopViewCountdownTimer countdownTimer;
    private TextView bannerText;

    private LinearLayout rewardLayout;
    private TextView timeText;
    private TextView rewardText;
    private TextView participateText;
    private TextView personName;
    private AvatarImageView headIcon;
    private TextView contentText;
    TextView countdownText;//倒计时
    private RelativeLayout ruleLayout;
    private TextView ruleText;

    public ThemeListTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemeListTopView(Context context) {
        super(context);
    }


    /**
     * Runs after the layout is inflated, so each lookup here finds its child; bindTopic,
     * setBannerBg and onClick rely on these fields.
     */
    public void onFinishInflate() {
        super.onFinishInflate();
        bannerText = (TextView) findViewById(R.id.bannerLayout);
        headIcon = (AvatarImageView) findViewById(R.id.head_icon);
        timeText = (TextView) findViewById(R.id.timeText);
        personName = (TextView) findViewById(R.id.personName);
        rewardText = (TextView) findViewById(R.id.rewardText);
        contentText = (TextView) findViewById(R.id.content);
        rewardLayout = (LinearLayout) findViewById(R.id.reward_layout);
        participateText = (TextView) findViewById(R.id.participateNum) ;
        countdownText = (TextView) findViewById(R.id.countdownText);
        ruleLayout = (RelativeLayout) findViewById(R.id.rule_layout);
        ruleText = (TextView) findViewById(R.id.ruleText);
        ruleText.setOnClickListener(this);
        // setFlags replaces all paint flags, so anti-aliasing is turned back on right after.
        ruleText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
        ruleText.getPaint().setAntiAlias(true);
        headIcon.setOnClickListener(this);
    }

    public void bindTopic(TopicInfo topic , int topicType) {
        this.topic = topic;
        // topicType and the topic's own type are checked separately. A topicType other than 2
        // hides the reward and rule layouts, while the topic's type decides the reward fields
        // below. RewardFailFragment passes 2.
        if(topicType != 2) {
            bannerText.setBackgroundResource(R.drawable.top_banner_bg_blue);
            rewardLayout.setVisibility(View.GONE);
            ruleLayout.setVisibility(View.GONE);
        }
        bannerText.setText(this.topic.getName());
        contentText.setText(this.topic.getDescription());
        timeText.setText(this.topic.getPublishTime());
        if(this.topic.getType() == 2) {//悬赏话题
            rewardLayout.setVisibility(View.VISIBLE);
            contentText.setVisibility(View.VISIBLE);
            headIcon.setV(this.topic.getUserInfo().isAuthentication());
            ImageFetcher.getInstance(getContext(),1).loadImage(this.topic.getUserInfo().getPortraitUrl()+"-wh100",headIcon);
            // Shows the work count followed by the theme_peoples_join text; for example, 8 works
            // shows 8 and then that text.
            participateText.setText((topic.getOpusNum()+"")+getResources().getString(R.string.theme_peoples_join));
            personName.setText(this.topic.getUserInfo().getNickName());
            // This text does not last: with a banner the reward view is hidden, and without one it
            // is overwritten below with the plain form.
            rewardText.setText(getResources().getString(R.string.theme_reward_money)+MoneyFormatter.formatCents(this.topic.getReward())+getResources().getString(R.string.pay_unit));
            if(!TextUtils.isEmpty(this.topic.getBannerUrl())) {
                rewardText.setVisibility(View.GONE);
                contentText.setVisibility(View.GONE);
                /**话题轮播图*/
                findViewById(R.id.bannerImage).setVisibility(View.VISIBLE);
                loadBanner(this.topic.getBannerUrl() + "-w600");
            } else {
                String temp = MoneyFormatter.formatCents(this.topic.getReward());
                rewardText.setText("赏金"+temp+"元");
            }
            /**活动倒计时*/
            long millis = this.topic.getRemainingTime()*60*1000L;
            // Minutes become milliseconds: 3 remaining minutes give 3 * 60 * 1000 = 180000 ms,
            // ticking every second.
            countdownTimer = new TopViewCountdownTimer(this,millis,1*1000);
            countdownTimer.start();
        } else {
            // A topic whose own type is not 2 keeps the reward layout hidden, even when topicType
            // is 2.
            rewardLayout.setVisibility(View.GONE);
        }
    }

    public void setBannerBg(int resource) {
        bannerText.setBackgroundResource(resource);
    }

    private void loadBanner(String url) {
        // A loaded bitmap is posted to the handler as message 1, and the handler sets it on the
        // image view.
        ImageFetcher.getInstance(getContext()).loadImage(url, new ImageCallback() {
            public void onLoadFailed(String url) {

            }

            @Override
            public void onBitmapLoaded(String url, Bitmap bitmap) {
                if (bitmap != null) {
                    Message msg = new Message();
                    msg.obj = bitmap;
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            }
        });

    }

    /**
     * Built with no Looper argument, so it uses the looper of the thread that creates the view.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only message 1 carries a banner bitmap.
            if (msg.what == 1) {
                ((ImageView) findViewById(R.id.bannerImage)).setImageBitmap((Bitmap) msg.obj);
            }
        }

    };

    /**
     * 点击事件
     */
    public void onClick(View v) {
        if(v == ruleText) {//出现赏金规则
            Intent intent = new Intent(getContext(), SettingsRewardRuleActivity.class);
            // The rule text is attached only when the topic has one; otherwise the rule screen
            // opens with no data extra.
            if (topic != null && !TextUtils.isEmpty(topic.getRewardRule())) {
                intent.putExtra("data", topic.getRewardRule());
            }
            getContext().startActivity(intent);
        } else if (v == headIcon) {//点击头像
            // Opens the creator's profile; topic is set by bindTopic.
            Navigator.openUserDetail(getContext(), topic.getUserInfo().getUserId());
        }
    }

    public void cancelCountdown() {
        // Does nothing before the first type 2 bind, because no timer exists yet.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }
}
