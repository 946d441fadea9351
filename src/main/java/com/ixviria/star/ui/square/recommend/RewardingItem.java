/*
 * Shows a rewarding-topic card with the topic owner's avatar and name, the topic name and its
 * reward; a tap opens the topic detail. The position passed to bind decides whether the owner name
 * gets a "From：" prefix.
 */
package com.ixviria.star.ui.square.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixviria.common.imageloader.ImageFetcher;
import com.ixviria.common.util.MoneyFormatter;
import com.ixviria.common.component.AvatarImageView;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.TopicInfo;
import com.ixviria.star.share.TopicNavigator;
import com.ixviria.star.ui.Navigator;

public class RewardingItem extends LinearLayout implements View.OnClickListener {
    private AvatarImageView personHead;
    private TextView personName;
    private TextView topicName;
    private TextView rewardNum;
    private TopicInfo topicInfo;

    public RewardingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RewardingItem(Context context) {
        super(context);
    }

    public void onFinishInflate() {
        super.onFinishInflate();
        personHead = (AvatarImageView) findViewById(R.id.personHead);
        personName = (TextView) findViewById(R.id.personName);
        topicName = (TextView) findViewById(R.id.topicName);
        rewardNum = (TextView) findViewById(R.id.rewardNum);
        setOnClickListener(this);
    }

    public void bind(TopicInfo data, int pos) {
        topicInfo = data;
        // The avatar is optional: when the inflated layout has no personHead view, the avatar
        // steps are skipped. The three text views are used unconditionally.
        if (personHead != null) {
            // Resets to the placeholder, so a rebound slot does not keep the previous owner's
            // portrait while the new one loads.
            personHead.setImageResource(R.drawable.empty_photo_head);
            personHead.setV(topicInfo.getUserInfo().isAuthentication());
            ImageFetcher.getInstance(getContext(), 1).loadImage(
                    topicInfo.getUserInfo().getPortraitUrl() + "-wh100", personHead);
        }
        // Positions 3 and 4 are the slots bound to item_4 and item_3 by RewardingContainer. For
        // example, position 3 shows "From：" plus the nickname, while position 0 shows the bare
        // nickname.
        if (pos == 4 || pos == 3) {
            personName.setText("From：" + topicInfo.getUserInfo().getNickName());
        } else {
            personName.setText(topicInfo.getUserInfo().getNickName());
        }
        topicName.setText(topicInfo.getName());
        // Uses the same format as RewardedItem: a yen sign, then formatCents of the reward, then
        // the pay_unit string.
        rewardNum.setText("\u00a5" + MoneyFormatter.formatCents(topicInfo.getReward())
                + getResources().getString(R.string.pay_unit));
    }

    @Override
    public void onClick(View v) {
        if (v == this) {
            // Tracks the visit, then opens the topic detail for the topic from the last bind.
            TopicNavigator.trackVisit(getContext(), "click_home_in_offer_a_reward");
            Navigator.openTopicDetail(getContext(), this.topicInfo.getId());
        }
    }
}
