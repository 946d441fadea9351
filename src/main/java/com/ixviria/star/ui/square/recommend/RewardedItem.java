/*
 * Shows a rewarded-opus card with the opus thumbnail, the opus author, the user behind the opus's
 * topic, the topic name and the topic's reward amount. A tap records a visit and opens the topic
 * detail rather than the opus. bind reads everything from the given OpusInfo, its UserInfo and its
 * TopicInfo, so each of those must be present.
 */
package com.ixviria.star.ui.square.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixviria.common.imageloader.ImageFetcher;
import com.ixviria.common.util.AppUtil;
import com.ixviria.common.util.DisplayUtils;
import com.ixviria.common.util.MoneyFormatter;
import com.ixviria.common.component.AvatarImageView;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.OpusInfo;
import com.ixviria.star.data.bean.UserInfo;
import com.ixviria.star.share.TopicNavigator;
import com.ixviria.star.ui.Navigator;

public class RewardedItem extends LinearLayout implements View.OnClickListener {
    private OpusInfo opusInfo;
    private ImageView thumbnail;
    private AvatarImageView personHead;
    private TextView personName;
    private AvatarImageView rewardHead;
    private TextView rewardName;
    private TextView topicName;
    private TextView rewardNum;

    public RewardedItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RewardedItem(Context context) {
        super(context);
    }

    public void onFinishInflate() {
        super.onFinishInflate();
        thumbnail = (ImageView) findViewById(R.id.videoThumbail);
        ViewGroup.LayoutParams lp = thumbnail.getLayoutParams();
        // Uses the same height formula as BestVideoItem, derived only from the screen width.
        lp.height = (DisplayUtils.screenWidth - DisplayUtils.dpToPx(33)) / 2;
        personHead = (AvatarImageView) findViewById(R.id.personHead);
        personName = (TextView) findViewById(R.id.personName);
        rewardHead = (AvatarImageView) findViewById(R.id.rewardHead);
        rewardName = (TextView) findViewById(R.id.rewardName);
        topicName = (TextView) findViewById(R.id.topicName);
        rewardNum = (TextView) findViewById(R.id.rewardNum);
        setOnClickListener(this);
    }

    public void bind(OpusInfo opusInfo) {
        this.opusInfo = opusInfo;
        // The placeholder is set first, so a rebound card does not show the previous opus's image
        // while loading.
        thumbnail.setImageResource(AppUtil.randomSkinId());
        ImageFetcher.getInstance(getContext()).loadImage(
                this.opusInfo.getThumbnailUrl() + "-wh200", thumbnail);

        // Shows the opus author's authentication mark, portrait (URL with "-wh100" appended) and
        // nickname.
        personHead.setV(this.opusInfo.getUserInfo().isAuthentication());
        ImageFetcher.getInstance(getContext(), 1).loadImage(
                this.opusInfo.getUserInfo().getPortraitUrl() + "-wh100", personHead);
        personName.setText(this.opusInfo.getUserInfo().getNickName());

        // The second avatar and name come from the topic's own user, not from the opus.
        UserInfo user = this.opusInfo.getTopicInfo().getUserInfo();
        rewardHead.setV(user.isAuthentication());
        ImageFetcher.getInstance(getContext(), 1).loadImage(
                user.getPortraitUrl() + "-wh100", rewardHead);
        rewardName.setText(user.getNickName());

        topicName.setText(this.opusInfo.getTopicInfo().getName());
        // The amount is the topic reward passed through MoneyFormatter.formatCents, placed between
        // a yen sign and the pay_unit string resource.
        rewardNum.setText("\u00a5"
                + MoneyFormatter.formatCents(this.opusInfo.getTopicInfo().getReward())
                + getResources().getString(R.string.pay_unit));
    }

    @Override
    public void onClick(View v) {
        if (v == this) {
            TopicNavigator.trackVisit(getContext(), "click_home_rewarded_opus");
            // Navigation uses the topic id of the bound opus, so a tap lands on the topic page,
            // not the opus page.
            Navigator.openTopicDetail(getContext(), this.opusInfo.getTopicInfo().getId());
        }
    }

}
