/*
 * Shows one work (opus) inside its topic as a list card: author avatar and name, play count,
 * praise, tip and comment counts, and an inline video player, with reward styling when the topic's
 * type is 2. onFinishInflate looks up the child views and sends their clicks to onClick. bind then
 * fills them from the opus and topic it stores, and must run before any click, because onClick and
 * onSuccess read those fields. Praise, unpraise and adopt requests go out with request codes 101,
 * 102 and 103 and this card as the callback, and onSuccess branches on the same codes.
 */
package com.ixviria.star.ui.carditem;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixviria.common.component.AvatarImageView;
import com.ixviria.common.imageloader.ImageFetcher;
import com.ixviria.common.util.AppUtil;
import com.ixviria.common.util.MoneyFormatter;
import com.ixviria.star.R;
import com.ixviria.star.component.video.MediaPlayListener;
import com.ixviria.star.component.video.SingleMediaPlayer3;
import com.ixviria.star.data.api.SessionHandler;
import com.ixviria.star.data.bean.OpusInfo;
import com.ixviria.star.data.bean.TopicInfo;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.share.ShareHelper;
import com.ixviria.star.share.TopicNavigator;
import com.ixviria.star.ui.Navigator;
import com.ixviria.star.ui.addmenu.SendTipActivity;
import com.ixviria.star.ui.themelist.ThemeDetailActivity;
import com.ixviria.star.ui.user.UserDetailActivity;

public class TopicCardView extends LinearLayout implements OnClickListener,
        ResponseCallback {

    /**
     * 话题名
     */
    private TextView topicName;
    /**
     * 参加人数量
     */
    private TextView peopleNum;
    /**
     * 奖金
     */
    private TextView rewardText;
    /**
     * 标签布局
     */
    LinearLayout tagLayout;
    /**
     * 作者
     */
    private TextView author;
    /**
     * 播放次数
     */
    private TextView playNum;
    /**
     * 作者头像
     */
    private AvatarImageView headIcon;
    /**
     * 赞图标
     */
    private ImageView praiseIcon;
    /**
     * 赞数量
     */
    private TextView praiseNum;
    /**
     * 打赏人数
     */
    private TextView rewardNum;
    /**
     * 评论数
     */
    private TextView commentNum;
    /**
     * 视频播放
     */
    private SingleMediaPlayer3 videoPlayer;
    /**
     * 采用按钮
     */
    private TextView useButton;

    /**
     * Set only by bind. onClick reads them for navigation and requests, and onSuccess reads them
     * to refresh counts and to find the topic to reopen.
     */
    public OpusInfo opus;
    public TopicInfo topic;
    private TextView rewardAmountText;
    private ImageView giftIcon;

    /**
     * Neither constructor binds views. They are looked up in onFinishInflate, so the card has to
     * be inflated from a layout before bind, onClick or setShowBottomPro is used.
     */
    public TopicCardView(Context context) {
        super(context);
    }

    public TopicCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The head icon, the praise, reward, comment, share and topic-name areas, the adopt button and
     * the card itself all share this one listener, and onClick tells them apart by view identity
     * and id.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        topicName = (TextView) findViewById(R.id.topic_name);
        peopleNum = (TextView) findViewById(R.id.peopleNum);
        rewardText = (TextView) findViewById(R.id.topic_reward);
        tagLayout = (LinearLayout) findViewById(R.id.tag_layout);
        author = (TextView) findViewById(R.id.author);
        playNum = (TextView) findViewById(R.id.play_num);
        headIcon = (AvatarImageView) findViewById(R.id.head_icon);

        praiseIcon = (ImageView) findViewById(R.id.praise_icon);
        praiseNum = (TextView) findViewById(R.id.praise_num);
        rewardNum = (TextView) findViewById(R.id.reward_num);
        commentNum = (TextView) findViewById(R.id.comment_num);

        videoPlayer = (SingleMediaPlayer3) findViewById(R.id.video_view);

        useButton = (TextView) findViewById(R.id.btn_use);
        useButton.setOnClickListener(this);

        rewardAmountText = (TextView) findViewById(R.id.reward_text);
        giftIcon = (ImageView) findViewById(R.id.giftIcon);

        findViewById(R.id.head_icon).setOnClickListener(this);
        findViewById(R.id.praise_layout).setOnClickListener(this);
        findViewById(R.id.reward_layout).setOnClickListener(this);
        findViewById(R.id.comment_layout).setOnClickListener(this);
        findViewById(R.id.share_layout).setOnClickListener(this);
        findViewById(R.id.topic_name_layout).setOnClickListener(this);

        setOnClickListener(this);
    }

    /**
     * A null opus leaves every view as it was. With a non-null opus, topic must also be non-null,
     * since its type, name and counts are read unconditionally.
     */
    public void bind(final OpusInfo opus, final TopicInfo topic) {
        this.opus = opus;
        this.topic = topic;
        if (this.opus != null) {
            headIcon.setEdge(R.drawable.avatar_edge_2);
            headIcon.setV(this.opus.getUserInfo().isAuthentication());
            ImageFetcher.getInstance(getContext(), 1).loadImage(this.opus.getUserInfo().getPortraitUrl() + "-wh100",
                    headIcon);
            author.setText(this.opus.getUserInfo().getNickName());

            // Counts are shown by string concatenation, so a view count of 1200 shows as "1200"
            // followed by the play suffix, with no grouping or abbreviation.
            playNum.setText(this.opus.getViewNum() + "次播放");
            // Type 2 selects the reward look. The else branch resets every view the reward branch
            // changes, so a recycled card does not keep a previous topic's colours, amounts or
            // adopt button.
            if (this.topic.getType() == 2) {
                ((ImageView) findViewById(R.id.topic_name_icon)).setImageResource(R.drawable.opus_name_icon_reward);
                findViewById(R.id.topic_name_layout).setBackgroundColor(0xFFFFF5F5);
                findViewById(R.id.lineT).setBackgroundColor(0xFFFAD5D5);
                findViewById(R.id.lineB).setBackgroundColor(0xFFFAD5D5);
                findViewById(R.id.topic_line).setVisibility(View.VISIBLE);
                findViewById(R.id.moreArrow).setBackgroundResource(R.drawable.card_topic_morearrow_reward);
                peopleNum.setTextColor(getResources().getColor(R.color.opus_detail_num_text_color));
                topicName.setTextColor(getResources().getColor(R.color.opus_detail_num_text_color));
                // The topic reward is held in cents and formatted by MoneyFormatter before the
                // currency sign and the unit string are added around it.
                rewardText.setText("¥" + MoneyFormatter.formatCents(this.topic.getReward()) + getResources().getString(R.string.pay_unit));
                // A prize gift takes priority over a cash amount. With a prize the gift icon shows
                // and the amount is hidden; otherwise the amount shows only when getRewardRmb is
                // above zero.
                if (this.opus.getRewardPrize() != null) {
                    rewardAmountText.setVisibility(View.GONE);
                    giftIcon.setVisibility(View.VISIBLE);
                    ImageFetcher.getInstance(getContext()).loadImage(this.opus.getRewardPrize().getIcon() + "-wh100", giftIcon);
                } else {
                    giftIcon.setVisibility(View.GONE);
                    if (this.opus.getRewardRmb() > 0) {
                        rewardAmountText.setVisibility(View.VISIBLE);
                        rewardAmountText.setText("获赏\n" + MoneyFormatter.formatCents(this.opus.getRewardRmb()) + getResources().getString(R.string.pay_unit));
                    } else {
                        rewardAmountText.setVisibility(View.GONE);
                    }
                }
                // Must follow the amount-visibility decision above, because updateAdoptButton only
                // acts when the reward amount text is not visible.
                updateAdoptButton();
            } else {
                ((ImageView) findViewById(R.id.topic_name_icon)).setImageResource(R.drawable.opus_name_icon_normal);
                findViewById(R.id.topic_name_layout).setBackgroundColor(0xFFEAF4FF);
                findViewById(R.id.lineT).setBackgroundColor(0xFFB3D5FB);
                findViewById(R.id.lineB).setBackgroundColor(0xFFB3D5FB);
                findViewById(R.id.topic_line).setVisibility(View.GONE);
                findViewById(R.id.moreArrow).setBackgroundResource(R.drawable.card_topic_morearrow_normal);
                peopleNum.setTextColor(getResources().getColor(R.color.opus_detail_normal_text_color));
                topicName.setTextColor(getResources().getColor(R.color.opus_detail_normal_text_color));
                rewardText.setText("");
                rewardAmountText.setVisibility(View.GONE);
                giftIcon.setVisibility(View.GONE);
                useButton.setVisibility(View.GONE);
            }
            topicName.setText(this.topic.getName());
            praiseNum.setText(this.opus.getPraiseNum() + "");
            rewardNum.setText(this.opus.getTipUserNum() + "");
            peopleNum.setText(this.topic.getOpusNum() + "人参与");
            commentNum.setText(this.opus.getCommentNum() + "");
            // The icon is chosen from the opus's current praised state, so a rebind after a praise
            // toggle shows the pressed or normal image to match.
            praiseIcon.setImageResource(opus.beenPraised() ? R.drawable.card_icon_praise_press : R.drawable.card_icon_praise_normal);
            // Stops whatever the reused player was playing before the new media id, path and
            // thumbnail are set, so a recycled card does not keep playing the old video.
            videoPlayer.stop();
            videoPlayer.setMediaResId(this.opus.getId());
            videoPlayer.setMediaPath(this.opus.getVedioUrl());
            videoPlayer.setShowBottomProgressLine(true);
            videoPlayer.setSource(this.opus.getThumbnailUrl() + "-wh480", AppUtil.randomSkinId());
            // Hides the tag row while the video plays and shows it again on pause or stop, so the
            // tags do not sit over running video.
            videoPlayer.setMediaPlayListener(new MediaPlayListener() {
                @Override
                public void onPlay() {
                    tagLayout.setVisibility(GONE);

                }

                @Override
                public void onPause() {
                    tagLayout.setVisibility(VISIBLE);

                }

                @Override
                public void onStop() {
                    tagLayout.setVisibility(VISIBLE);

                }
            });
        }
    }

    /**
     * Overrides the bottom progress line that bind always turns on. It only lasts until the next
     * bind.
     */
    public void setShowBottomPro(boolean show) {
        videoPlayer.setShowBottomProgressLine(show);
    }

    /**
     * If the reward amount is visible, the button keeps whatever visibility it had. For example,
     * an opus with getRewardRmb 500 and no prize shows the amount, so this method leaves the
     * button unchanged; with 0 the amount is GONE and canBeenAdopted decides.
     */
    private void updateAdoptButton() {
        // 获赏金额未显示时才决定采用按钮的显示
        if (rewardAmountText.getVisibility() != VISIBLE) {
            if (this.opus.canBeenAdopted()) {
                useButton.setVisibility(VISIBLE);
                useButton.setClickable(true);
            } else {
                useButton.setVisibility(GONE);
            }
        }
    }

    /**
     * Hides the topic name bar and its two divider lines, for places where the topic is already
     * known. bind does not make them visible again.
     */
    public void hideTopicLayout() {
        findViewById(R.id.topic_name_layout).setVisibility(View.GONE);
        findViewById(R.id.lineT).setVisibility(View.GONE);
        findViewById(R.id.lineB).setVisibility(View.GONE);
    }

    /**
     * The card's own click opens the opus detail. Child clicks are matched by id, so each branch
     * needs bind to have set opus and topic first.
     */
    @Override
    public void onClick(View v) {
        if (v == this) {
            TopicNavigator.trackVisit(getContext(), "click_card_self");
            Navigator.openOpusDetail(getContext(), opus.getId(), topic);
        }
        int id = v.getId();
        if (id == R.id.head_icon) {
            // On a user detail screen, tapping the avatar of the signed-in user does nothing, so
            // the user's own page is not opened on top of itself.
            if (getContext() instanceof UserDetailActivity) {
                if (DataManager.getInstance().getUserRepository().isCurrentUser(opus.getUserInfo().getUserId())) {
                    return;
                }
            }
            TopicNavigator.trackVisit(getContext(), "click_card_head");
            Navigator.openUserDetail(getContext(), opus.getUserInfo().getUserId());
        } else if (id == R.id.praise_layout) {
            // Praise, share and tip require a signed-in user. Guests are sent to the login screen
            // instead and no request is made.
            if (DataManager.getInstance().getUserManager().isGuest()) {
                SessionHandler.startLoginActivity(getContext());
            } else {
                if (opus != null) {
                    if (!opus.beenPraised()) {
                        // 101 and 102 come back as the result type in onSuccess and pick which
                        // praise icon is shown there.
                        DataManager.getInstance().getOpusListManager().praiseOpus(101, this, opus.getId());
                    } else {
                        TopicNavigator.trackVisit(getContext(), "click_card_praise");
                        DataManager.getInstance().getOpusListManager().cancelPraiseOpus(102, this, opus.getId());
                    }
                }
            }
        } else if (id == R.id.comment_layout) {
            Navigator.openOpusDetailWithOptions(getContext(), opus.getId(), topic, false, false);
        } else if (id == R.id.share_layout) {
            if (DataManager.getInstance().getUserManager().isGuest()) {
                SessionHandler.startLoginActivity(getContext());
            } else {
                TopicNavigator.trackVisit(getContext(), "click_card_share");
                ShareHelper.showOpusShareDialog(getContext(), null, topic, opus);
            }
        } else if (id == R.id.reward_layout) {
            if (DataManager.getInstance().getUserManager().isGuest()) {
                SessionHandler.startLoginActivity(getContext());
            } else {
                TopicNavigator.trackVisit(getContext(), "click_opus_detail_tip");
                Intent sendTipIntent = new Intent(getContext(), SendTipActivity.class);
                sendTipIntent.putExtra("opusId", opus.getId());
                getContext().startActivity(sendTipIntent);
            }
        } else if (id == R.id.topic_name_layout) {
            Navigator.openTopicDetailUnlessVisible(getContext(), topic.getId(), true);
        } else if (id == R.id.btn_use) {
            // Adopting is sent with code 103. Success is handled in onSuccess, which reopens the
            // topic detail.
            DataManager.getInstance().getOpusListManager().adoptOpus(103, this, opus.getId());
        }
    }

    /**
     * Results are matched by the request codes passed in onClick. Any other type is ignored, and
     * no branch here writes the praise count itself, so the count shown is whatever opus holds
     * when the result arrives.
     */
    @Override
    public void onSuccess(ParseResult obj) {
        if (obj.getType() == 101) {
            praiseIcon.setImageResource(R.drawable.praise_mid_press);
            praiseNum.setText(opus.getPraiseNum() + "");
        } else if (obj.getType() == 102) {
            praiseIcon.setImageResource(R.drawable.praise_mid_normal);
            praiseNum.setText(opus.getPraiseNum() + "");
        } else if (obj.getType() == 103) {
            // 跳转到话题详情页
            DataManager.getInstance().clearFollowState();
            // When the topic screen is open it is closed, and the topic detail is opened again for
            // this card's topic.
            if (ThemeDetailActivity.current != null) {
                ThemeDetailActivity.current.finish();
                ThemeDetailActivity.current = null;
            }
            // Reads the topic stored by bind, so the reopened detail page is for the topic this
            // card showed.
            long topicId = this.topic.getId();
            Navigator.openTopicDetail(getContext(), topicId);
        }
    }

    @Override
    public void onError(ParseResult errorObj) {

    }

    /**
     * Resets and releases the player only when it exists and has not been released yet, so calling
     * this twice, or before inflation, does no harm.
     */
    public void releasePlayer() {
        if (videoPlayer != null && !videoPlayer.isReleased()) {
            videoPlayer.reset();
            videoPlayer.release();
        }
    }
}
