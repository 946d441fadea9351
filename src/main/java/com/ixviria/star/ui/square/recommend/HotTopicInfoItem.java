/*
 * Shows a hot-topic card with a background image, the topic name, its opus count and up to five
 * author avatars; a tap opens the topic detail screen. The five avatar views are created once in
 * onFinishInflate and reused by every bind. Each bind only changes their images and visibility.
 */
package com.ixviria.star.ui.square.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixviria.common.imageloader.ImageFetcher;
import com.ixviria.common.util.DisplayUtils;
import com.ixviria.common.component.AvatarImageView;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.TopicInfo;
import com.ixviria.star.data.bean.UserInfo;
import com.ixviria.star.share.TopicNavigator;
import com.ixviria.star.ui.Navigator;

import java.util.ArrayList;

public class HotTopicInfoItem extends FrameLayout implements View.OnClickListener {
    private ImageView coverImage;
    private LinearLayout headContainer;
    private TopicInfo topicInfo;
    private TextView nameView;
    private TextView opusNumView;

    public HotTopicInfoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotTopicInfoItem(Context context) {
        super(context);
    }

    public void onFinishInflate() {
        super.onFinishInflate();
        coverImage = (ImageView) findViewById(R.id.imageView);
        // headContainer must be found before addAvatars runs, since the avatars are added to it.
        headContainer = (LinearLayout) this.findViewById(R.id.headContainer);
        addAvatars();
        nameView = (TextView) findViewById(R.id.topicName);
        opusNumView = (TextView) findViewById(R.id.opusNum);
        setOnClickListener(this);
    }

    /**
     * Builds five 39 dp avatars with 5 dp margins on both sides. bind addresses them by child
     * index 0 to 4, so the count here and the loop bound in bind must stay equal.
     */
    private void addAvatars() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                DisplayUtils.dpToPx(39), DisplayUtils.dpToPx(39));
        lp.setMargins(DisplayUtils.dpToPx(5), 0, DisplayUtils.dpToPx(5), 0);
        for (int i = 0; i < 5; i++) {
            AvatarImageView avatar = new AvatarImageView(getContext());
            avatar.setEdge(R.drawable.avatar_edge_1);
            avatar.setImageResource(R.drawable.empty_photo_head);
            headContainer.addView(avatar, lp);
        }
    }

    public void bind(TopicInfo data, String backgroundUrl, int resId) {
        topicInfo = data;
        // The local drawable goes in first and stays when there is no remote URL. Otherwise the
        // fetched image is loaded into the same ImageView over it.
        coverImage.setImageResource(resId);
        if (backgroundUrl != null && !backgroundUrl.equals("")) {
            ImageFetcher.getInstance(getContext()).loadImage(backgroundUrl, coverImage);
        }
        nameView.setText(topicInfo.getName());
        opusNumView.setText("作品数：" + topicInfo.getOpusNum());
        // Authors beyond the fifth are not shown.
        ArrayList<UserInfo> headsInfo = topicInfo.getOpusAuthorInfoList();
        // For each slot i that has an author at index i, the avatar is made visible with that
        // author's authentication mark and portrait. Slots past the author count are hidden; for
        // example, two authors show slots 0 and 1 and hide slots 2 to 4.
        for (int i = 0; i < 5; i++) {
            AvatarImageView av = (AvatarImageView) headContainer.getChildAt(i);
            if (i < headsInfo.size()) {
                av.setVisibility(View.VISIBLE);
                av.setV(headsInfo.get(i).isAuthentication());
                ImageFetcher.getInstance(getContext(), 1).loadImage(
                        headsInfo.get(i).getPortraitUrl() + "-wh100", av);
            } else {
                av.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == this) {
            // The visit is tracked before navigating to the topic from the last bind.
            TopicNavigator.trackVisit(getContext(), "click_home_recommand_topic");
            Navigator.openTopicDetail(getContext(), this.topicInfo.getId());
        }
    }
}
