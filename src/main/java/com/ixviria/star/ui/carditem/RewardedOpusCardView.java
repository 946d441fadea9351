/*
 * A card for an adopted opus that stands on its own instead of extending SquareItemView, so it has
 * its own copy of the view lookups, binding and click routing. onFinishInflate has to run before
 * bind, because bind writes to the views it finds. bind shows the topic's reward in the name line
 * and the topic's opus count, styles the tag by topic type, and loads the opus video and
 * thumbnail. The ResponseCallback methods do nothing.
 */
package com.ixviria.star.ui.carditem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixviria.common.component.AvatarImageView;
import com.ixviria.common.util.DateUtils2;
import com.ixviria.common.util.DisplayTimeFormatter;
import com.ixviria.common.util.MoneyFormatter;
import com.ixviria.common.imageloader.ImageFetcher;
import com.ixviria.star.R;
import com.ixviria.star.component.video.SingleMediaPlayer3;
import com.ixviria.star.data.bean.OpusInfo;
import com.ixviria.star.data.bean.TopicInfo;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.ui.Navigator;
import com.ixviria.star.share.TopicNavigator;

/**
 * 采纳的作品
 * */
public class RewardedOpusCardView extends LinearLayout implements View.OnClickListener,ResponseCallback {

	public TopicInfo topic;
	public OpusInfo opus;
	public SingleMediaPlayer3 videoView;
	public SquareItemBottomLayout bottomLayout;
	public LinearLayout tagLayout1;
	public LinearLayout tagLayout2;
	public TextView timeText;
	public TextView themeText;
	public TextView personName;
	public TextView playNum;
	public AvatarImageView tagIcon;//话题图标

	public RewardedOpusCardView(Context context) {
		super(context);
	}

	public RewardedOpusCardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RewardedOpusCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		personName = (TextView) findViewById(R.id.personName);
		timeText = (TextView) findViewById(R.id.timeText);
		playNum = (TextView) findViewById(R.id.play_num);
		themeText = (TextView) findViewById(R.id.themeText);
		tagIcon = (AvatarImageView) findViewById(R.id.tag_icon);
		tagLayout1 = (LinearLayout) findViewById(R.id.tagLayout1);
		tagLayout2 = (LinearLayout) findViewById(R.id.tagLayout2);
		bottomLayout = (SquareItemBottomLayout) findViewById(R.id.bottomLayout);
		tagLayout1.setOnClickListener(this);
		tagLayout2.setOnClickListener(this);
		videoView = (SingleMediaPlayer3) findViewById(R.id.video_view);
		setOnClickListener(this);

	}

	/**
	 * A null opus leaves every view as it was. A non-null opus needs a non-null topic, which is
	 * read without a check. The reward goes through MoneyFormatter.formatCents, and then the
	 * pay_unit string is appended.
	 */
	public void bind(OpusInfo opus, TopicInfo topic) {
		this.opus = opus;
		this.topic = topic;

		if (this.opus != null) {
			this.personName.setText(MoneyFormatter.formatCents(topic.getReward()) + getResources().getString(R.string.pay_unit));

			String publishTime = DisplayTimeFormatter.format(DateUtils2.parseDateTime(this.opus.getPublishTime()));
			this.timeText.setText(publishTime);
			this.playNum.setText(this.topic.getOpusNum() + "个");
			this.themeText.setText(this.topic.getName());

			// Topic type 2 gets the red tag and the topic owner's portrait with the -wh100 size
			// suffix; every other type gets the blue tag and the play1 icon with no edge.
			if (this.topic.getType() == 2) {
				tagLayout1.setBackgroundResource(R.color.suqare_tab_bg_self_l);
				tagLayout2.setBackgroundResource(R.drawable.card_label_bg_red);
				ImageFetcher.getInstance(getContext(), 1).loadImage(this.topic.getUserInfo().getPortraitUrl() + "-wh100", tagIcon);
				tagIcon.setEdge(R.drawable.user_avatar_bg_small);
			} else {
				tagLayout1.setBackgroundResource(R.color.suqare_tab_bg_l);
				tagLayout2.setBackgroundResource(R.drawable.card_label_bg_blue);
				tagIcon.setImageResource(R.drawable.play1);
				tagIcon.setEdge(0);
			}

			this.bottomLayout.bind(this.opus, this.topic);

			// The player is reset first, and then it gets the new id, video path and the thumbnail
			// with the -wh480 suffix.
			this.videoView.reset();
			this.videoView.setMediaResId(opus.getId());
			this.videoView.setMediaPath(this.opus.getVedioUrl());
			this.videoView.setSource(this.opus.getThumbnailUrl() + "-wh480", R.drawable.transparent);
		}
	}

	@Override
	public void onClick(View view) {
		// A tap on the card opens the opus detail and a tap on either tag opens the topic detail,
		// each logged under its own trackVisit key. Both paths need bind to have set opus and
		// topic.
		if (view == this) {
			TopicNavigator.trackVisit(getContext(), "click_card_self");
			Navigator.openOpusDetail(getContext(), opus.getId(), topic);
		}else if(view == tagLayout1 || view == tagLayout2){
			TopicNavigator.trackVisit(getContext(), "click_card_topic");
			Navigator.openTopicDetail(getContext(), topic.getId());
		}
	}

	@Override
	public void onSuccess(ParseResult item) {
		
	}

	@Override
	public void onError(ParseResult item) {
		
	}
}
