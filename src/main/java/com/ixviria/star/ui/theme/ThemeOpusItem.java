/*
 * Draws one opus as a card row. onFinishInflate looks up the child views once and gives the image
 * area a random skin background. bind fills the views from an OpusInfo and its TopicInfo, or
 * clears them when the opus is null. After a non-null bind, both the item and the avatar send
 * clicks to onClick, which uses the stored opus and topic to open the author's profile or the opus
 * detail. The ResponseCallback methods do nothing.
 */
package com.ixviria.star.ui.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixviria.common.component.AvatarImageView;
import com.ixviria.common.imageloader.ImageFetcher;
import com.ixviria.common.util.AppUtil;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.OpusInfo;
import com.ixviria.star.data.bean.TopicInfo;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.share.TopicNavigator;
import com.ixviria.star.ui.Navigator;

public class ThemeOpusItem extends LinearLayout implements View.OnClickListener, ResponseCallback {

    private ImageView thumbnailView;

    private TextView personNameView;

    private TextView themeNameView;

    private TextView praiseView;

    private AvatarImageView headIcon;

    private LinearLayout rewardTag;

    private AvatarImageView rewardHead;

    private FrameLayout imageLayout;

    /**
     * Set on every non-null bind but never read in this class.
     */
    private String thumbnailUrl;

    /**
     * Kept from the last bind for onClick. A null bind sets it to null and also removes the click
     * listeners, so onClick can't run without an opus.
     */
    private OpusInfo opus;

    private TopicInfo topic;

    public ThemeOpusItem(Context context) {
        super(context);
    }

    public ThemeOpusItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemeOpusItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        thumbnailView = (ImageView) findViewById(R.id.imageView);
        headIcon = (AvatarImageView) findViewById(R.id.head_icon);
        personNameView = (TextView) findViewById(R.id.personName);
        themeNameView = (TextView) findViewById(R.id.themeName);
        rewardTag = (LinearLayout) findViewById(R.id.rewardTag);
        rewardHead = (AvatarImageView) findViewById(R.id.rewardUserHead);
        praiseView = (TextView) findViewById(R.id.praiseNum);
        imageLayout = (FrameLayout) findViewById(R.id.imgLayout);
        imageLayout.setBackgroundResource(AppUtil.randomSkinId());
    }

    public void bind(OpusInfo opus, TopicInfo topic) {
        // With a null opus the thumbnail, texts, reward tag, stored opus and listeners are cleared.
        if (opus == null) {
            thumbnailView.setImageResource(R.drawable.transparent);
            this.opus = null;
            this.topic = null;
            personNameView.setText("");
            themeNameView.setText("");
            themeNameView.setVisibility(GONE);
            praiseView.setText("");
            rewardTag.setVisibility(View.GONE);
            headIcon.setOnClickListener(null);
            setOnClickListener(null);
        }
        else {
            this.opus = opus;
            this.topic = topic;
            // A non-null opus must have user info, because its nickname, authentication flag and
            // portrait URL are read without a check.
            personNameView.setText(opus.getUserInfo().getNickName());
            // A null or empty title hides the title line. Otherwise the line is made visible
            // again, since a recycled item may have hidden it.
            if (opus.getTitle() == null || opus.getTitle().equals("")) {
                themeNameView.setVisibility(GONE);
            }
            else {
                if (themeNameView.getVisibility() != VISIBLE) {
                    themeNameView.setVisibility(VISIBLE);
                }
                themeNameView.setText(opus.getTitle());
            }
            // Adding an empty string turns the praise count into text; for example, 12 becomes
            // "12".
            praiseView.setText("" + opus.getPraiseNum());

            thumbnailUrl = opus.getThumbnailUrl();
            // The -wh300 suffix is added to the thumbnail URL and -wh100 to the avatar URLs.
            // Avatars use ImageFetcher instance 1, while the thumbnail uses the default instance.
            ImageFetcher.getInstance(getContext()).loadImage(opus.getThumbnailUrl() + "-wh300", thumbnailView);

            headIcon.setV(opus.getUserInfo().isAuthentication());
            ImageFetcher.getInstance(getContext(), 1).loadImage(opus.getUserInfo().getPortraitUrl() + "-wh100", headIcon);

            // The reward tag is hidden in both non-reward branches, so a recycled item never keeps
            // the tag from its previous opus.
            if (opus.getTopicInfo() != null) {
                // type 2 marks a rewarding topic
                if (opus.getTopicInfo().getType() == 2) {
                    rewardTag.setVisibility(View.VISIBLE);
                    rewardHead.setV(opus.getTopicInfo().getUserInfo().isAuthentication());
                    ImageFetcher.getInstance(getContext(), 1).loadImage(opus.getTopicInfo().getUserInfo().getPortraitUrl() + "-wh100",
                            rewardHead);
                }
                else {
                    rewardTag.setVisibility(View.GONE);
                }
            }
            else {
                rewardTag.setVisibility(View.GONE);
            }
            headIcon.setOnClickListener(this);
            setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Both branches record a visit event first. A click on the avatar opens the author's
        // profile; a click anywhere else on the item opens the opus detail with the topic given to
        // bind.
        if (v == headIcon) {
            TopicNavigator.trackVisit(getContext(), "click_opus_item_head");
            Navigator.openUserDetail(getContext(), opus.getUserInfo().getUserId());
        }
        else if (v == this) {
            TopicNavigator.trackVisit(getContext(), "click_found_opus");
            Navigator.openOpusDetail(getContext(), opus.getId(), topic);
        }

    }

    @Override
    public void onSuccess(ParseResult result) {

    }

    @Override
    public void onError(ParseResult result) {

    }
}
