/*
 * The base card that binds an opus and its topic into the author, time, theme, tag, bottom bar and
 * video views, and routes taps on the card, the tags and the avatar. onFinishInflate looks the
 * views up and has to run before any bind. The two-argument bind, which the subclasses call
 * through super, passes type 0 and so hides personTag. The reward card subclasses reuse the public
 * fields and replace click handlers for their empty states.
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
import com.ixviria.star.ui.Navigator;
import com.ixviria.star.ui.user.UserDetailActivity;
import com.ixviria.star.share.TopicNavigator;

public class SquareItemView extends LinearLayout implements View.OnClickListener {

	public TopicInfo topic;
	public OpusInfo opus;
	public SingleMediaPlayer3 videoView;
	public SquareItemBottomLayout bottomLayout;
	public LinearLayout tagLayout1;
	public LinearLayout tagLayout2;
	public TextView timeText;
	public TextView themeText;
	public TextView personName;
	public TextView personTag;
	/**
	 * Holds the reward amount for type-2 topics and the topic's opus count for every other type.
	 */
	public TextView playNum;		//悬赏数目
	public AvatarImageView headIcon;
	public AvatarImageView tagIcon;//话题图标

	public SquareItemView(Context context) {
		super(context);
	}

	public SquareItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SquareItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		headIcon = (AvatarImageView) findViewById(R.id.head_icon);
		personName = (TextView) findViewById(R.id.personName);
		personTag=(TextView) findViewById(R.id.personTag);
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
		headIcon.setOnClickListener(this);
		setOnClickListener(this);

	}

	public void bind(OpusInfo opus, TopicInfo topic){
		this.bind(opus, topic, 0);
	}
	
	/**
	 * A null opus leaves the views untouched but still stores null in opus and topic. A non-null
	 * opus needs a non-null topic and user info.
	 */
	public void bind(OpusInfo opus, TopicInfo topic,int type) {
		this.opus = opus;
		this.topic = topic;
		if(this.opus != null){
			this.personName.setText(this.opus.getUserInfo().getNickName());
	
			String publishTime = DisplayTimeFormatter.format(DateUtils2.parseDateTime(this.opus.getPublishTime()));
			this.timeText.setText(publishTime);
	
			this.themeText.setText(this.topic.getName());
	
			// For type 2, the reward goes through MoneyFormatter.formatCents plus the pay_unit
			// string, with the red tag and the topic owner's portrait. For type 0, 1 or any other
			// value, the card shows the opus count followed by 个, the blue tag and the play1 icon.
			if (this.topic.getType() == 2) {
				this.playNum.setText(MoneyFormatter.formatCents(this.topic.getReward()) + getResources().getString(R.string.pay_unit));
				tagLayout1.setBackgroundResource(R.color.suqare_tab_bg_self_l);
				tagLayout2.setBackgroundResource(R.drawable.card_label_bg_red);
				ImageFetcher.getInstance(getContext(), 1).loadImage(this.topic.getUserInfo().getPortraitUrl() + "-wh100", this.tagIcon);
				this.tagIcon.setEdge(R.drawable.user_avatar_bg_small);
			} else {
				this.playNum.setText(this.topic.getOpusNum() + "个");
				tagLayout1.setBackgroundResource(R.color.suqare_tab_bg_l);
				tagLayout2.setBackgroundResource(R.drawable.card_label_bg_blue);
				this.tagIcon.setImageResource(R.drawable.play1);
				this.tagIcon.setEdge(0);
			}
			
			// Only type 1 shows personTag; the default 0 and any other value hide it.
			if (type==1) {
				personTag.setVisibility(View.VISIBLE);
			} else {
				personTag.setVisibility(View.GONE);
			}
	
			// Image URLs get a size suffix: -wh100 for avatars and -wh480 for the thumbnail below.
			ImageFetcher.getInstance(getContext(), 1).loadImage(this.opus.getUserInfo().getPortraitUrl() + "-wh100", headIcon);
	
			this.bottomLayout.bind(this.opus, this.topic);
	
			// The player is reset before the new id, video path and thumbnail are set on it.
			this.videoView.reset();
			this.videoView.setMediaResId(opus.getId());
			this.videoView.setMediaPath(this.opus.getVedioUrl());
			this.videoView.setSource(this.opus.getThumbnailUrl() + "-wh480", R.drawable.transparent);
		}
	}

	@Override
	public void onClick(View view) {
		if (view == this) {
			TopicNavigator.trackVisit(getContext(), "click_card_self");
			// Both detail routes read opus and topic from the last bind.
			Navigator.openOpusDetail(getContext(), opus.getId(), topic);
		}else if(view == tagLayout1 || view == tagLayout2){
			TopicNavigator.trackVisit(getContext(), "click_card_topic");
			Navigator.openTopicDetail(getContext(), topic.getId());
		}else if (view == headIcon) {
			// Inside UserDetailActivity, a tap on the avatar of a followed author does nothing.
			// Anywhere else, or for an author who is not followed, it logs click_card_head and
			// opens that author's detail.
			boolean followedUser = false;
			if (getContext() instanceof UserDetailActivity) {
				followedUser = opus.beenFollowed();
			}
			if(!followedUser){
				TopicNavigator.trackVisit(getContext(), "click_card_head");
				Navigator.openUserDetail(getContext(), opus.getUserInfo().getUserId());
			}
		}
	}
}
