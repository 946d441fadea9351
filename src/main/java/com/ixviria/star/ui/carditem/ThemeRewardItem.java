/*
 * Shows one rewarded opus of a topic as a list row: author, publish time, reward amount, a tag, an
 * inline video player and the shared bottom bar. bind fills these views from an OpusInfo and a
 * TopicInfo, and it needs the child views found in onFinishInflate first. The mode argument and
 * the reward amount together decide whether the reward area and the tag appear. Taps on the row or
 * the avatar navigate to the opus or to its author. The ResponseCallback methods are empty, as
 * this row sends no requests itself.
 */
package com.ixviria.star.ui.carditem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixviria.common.component.AvatarImageView;
import com.ixviria.common.util.MoneyFormatter;
import com.ixviria.common.util.DisplayTimeFormatter;
import com.ixviria.common.util.DateUtils2;
import com.ixviria.common.imageloader.ImageFetcher;
import com.ixviria.star.R;
import com.ixviria.star.component.video.SingleMediaPlayer3;
import com.ixviria.star.data.bean.OpusInfo;
import com.ixviria.star.data.bean.TopicInfo;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.ui.Navigator;

public class ThemeRewardItem extends LinearLayout implements View.OnClickListener, ResponseCallback {

    private AvatarImageView avatarImage;
    private TextView nameText;
    private TextView timeText;
    private TextView rewardText;
    
    private TextView personTagText;
    
    private LinearLayout topRightLayout;
    private int mode = 0; // 1 hides the reward area and the tag

    private SquareItemBottomLayout bottomLayout;
    private OpusInfo opusInfo;
    private TopicInfo topicInfo;
    private SingleMediaPlayer3 videoPlayer;

    public ThemeRewardItem(Context context) {
        super(context);
    }

    public ThemeRewardItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemeRewardItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        avatarImage = (AvatarImageView) findViewById(R.id.head_icon);
        nameText = (TextView) findViewById(R.id.personName);
        timeText = (TextView) findViewById(R.id.timeText);
        topRightLayout = (LinearLayout) findViewById(R.id.topRightLayout);
        rewardText = (TextView) findViewById(R.id.rewardText);
        personTagText = (TextView) findViewById(R.id.personTag);
        bottomLayout = (SquareItemBottomLayout) this.findViewById(R.id.bottomLayout);
        videoPlayer = (SingleMediaPlayer3) this.findViewById(R.id.video_view);
        // Only the avatar and the row itself are registered as click sources, matching the two
        // branches in onClick.
        avatarImage.setOnClickListener(this);
        this.setOnClickListener(this);
    }

    public void bind(OpusInfo opusInfo, TopicInfo topicInfo, int mode) {
    	this.mode = mode;
    	this.opusInfo = opusInfo;
    	this.topicInfo = topicInfo;
    	
        nameText.setText(opusInfo.getUserInfo().getNickName());
        String date = DisplayTimeFormatter.format(DateUtils2.parseDateTime(opusInfo.getPublishTime()));
        timeText.setText(date);
        ImageFetcher.getInstance(getContext(), 1).loadImage(opusInfo.getUserInfo().getPortraitUrl() + "-wh100", avatarImage);
        
        // Amount is formatted by MoneyFormatter and followed by the pay_unit string resource.
        rewardText.setText(MoneyFormatter.formatCents(opusInfo.getRewardRmb()) + getResources().getString(R.string.pay_unit));
        
        // The reward area and the tag are made visible first, so a row that was hidden for an
        // earlier opus shows them again. The check at the end of bind hides them when needed.
        topRightLayout.setVisibility(View.VISIBLE);
        personTagText.setVisibility(View.VISIBLE);
        personTagText.setText("获赏者");
        
        bottomLayout.bind(opusInfo, topicInfo);
        // The player is reset before the new opus id, video path and thumbnail are loaded, because
        // the row can be rebound to another opus.
        videoPlayer.reset();
        videoPlayer.setMediaResId(this.opusInfo.getId());
        videoPlayer.setMediaPath(opusInfo.getVedioUrl());
        videoPlayer.setSource(opusInfo.getThumbnailUrl() + "-wh480", R.drawable.transparent);
        // Hidden when mode is 1 or the reward is not positive. For example, mode 0 with reward 0
        // hides them, and mode 0 with reward 500 keeps them.
        if (mode==1 || opusInfo.getRewardRmb()<=0) {
        	topRightLayout.setVisibility(View.GONE);
        	personTagText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(ParseResult result) {
    }

    @Override
    public void onError(ParseResult result) {
    }

    @Override
    public void onClick(View v) {
        if (v == this)
            Navigator.openOpusDetail(getContext(), opusInfo.getId(), topicInfo);
        else if (v == avatarImage)
            Navigator.openUserDetail(getContext(), opusInfo.getUserInfo().getUserId());
    }
    
}
