/*
 * Shows one opus of a topic as a list row: author name and avatar, publish time, praise and
 * comment counts, an optional rank medal, an inline video player and an adopt button. bind fills
 * these views from an OpusInfo and its TopicInfo, and it relies on the child views that
 * onFinishInflate looks up first. A tap on the adopt button sends an adopt request tagged 1, with
 * this item as the callback. onSuccess then marks the opus adopted and redraws the button through
 * refreshAdoptButton.
 */
package com.ixviria.star.ui.carditem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixviria.common.component.AvatarImageView;
import com.ixviria.common.util.DisplayTimeFormatter;
import com.ixviria.common.util.DateUtils2;
import com.ixviria.common.imageloader.ImageFetcher;
import com.ixviria.star.R;
import com.ixviria.star.component.video.SingleMediaPlayer3;
import com.ixviria.star.data.bean.OpusInfo;
import com.ixviria.star.data.bean.TopicInfo;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.ui.Navigator;

/**
 * Card for one opus inside a topic. It handles taps itself and receives the adopt request's result
 * through ResponseCallback.
 */
public class ThemeListItem extends LinearLayout implements View.OnClickListener, ResponseCallback{
	public TopicInfo topicInfo;
	
	private AvatarImageView avatarImage;
	private TextView nameText;
	private TextView timeText;
	private TextView praiseNumText;
	private TextView commentNumText;
	private TextView menuButton;
	private TextView medalText;
	private TextView useButton;
	private SquareItemBottomLayout bottomLayout;
	
	private OpusInfo opusInfo;
	private SingleMediaPlayer3 videoPlayer;
	
	public ThemeListItem(Context context) {
		super(context);
	}
	
	public ThemeListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
	
	public ThemeListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
	
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		
		avatarImage = (AvatarImageView)findViewById(R.id.head_icon);
		nameText = (TextView)this.findViewById(R.id.personName);
		timeText = (TextView)this.findViewById(R.id.timeText);
		praiseNumText = (TextView)this.findViewById(R.id.praise_num);
		commentNumText = (TextView)this.findViewById(R.id.comment_num);
		medalText = (TextView)this.findViewById(R.id.medal);
		useButton = (TextView)this.findViewById(R.id.btn_use);
		menuButton = (TextView)this.findViewById(R.id.menuBtn);
		bottomLayout = (SquareItemBottomLayout)this.findViewById(R.id.bottomLayout);
		videoPlayer = (SingleMediaPlayer3)this.findViewById(R.id.video_view);
		
		// The row, the avatar, the adopt button and the menu button all send their taps to
		// onClick. The menu button matches no branch there, so its taps do nothing in this class.
		this.setOnClickListener(this);
		avatarImage.setOnClickListener(this);
		useButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);
	}

	public void bind(OpusInfo opusInfo, TopicInfo topic) {
		this.opusInfo = opusInfo;
		this.topicInfo = topic;
		
		nameText.setText(opusInfo.getUserInfo().getNickName());
		String date = DisplayTimeFormatter.format(DateUtils2.parseDateTime(opusInfo.getPublishTime()));
		timeText.setText(date);
		ImageFetcher.getInstance(getContext(), 1).loadImage(opusInfo.getUserInfo().getPortraitUrl() + "-wh100", avatarImage);
		praiseNumText.setText(String.valueOf(opusInfo.getPraiseNum()));
		commentNumText.setText(String.valueOf(opusInfo.getCommentNum()));
		// The medal appears only for a type 2 topic whose reward has expired and an opus with a
		// positive ranking. For example, ranking 3 shows the text "3", while ranking 0 hides the
		// medal. Both branches set the visibility, so a row that is bound again does not keep the
		// previous opus's medal.
		if(topic.getType() == 2 && topic.isRewardTopicExpired() && opusInfo.getRanking() > 0) {
			medalText.setVisibility(View.VISIBLE);
			medalText.setText(opusInfo.getRanking() + "");
		} else {
			medalText.setVisibility(View.GONE);
		}
		
		// refreshAdoptButton runs at the end of bind and sets this visibility again in each of its
		// branches. The adopt flags therefore decide what finally shows.
		if(topic.getType() != 2) {
			useButton.setVisibility(View.GONE);
		} else {
			useButton.setVisibility(View.VISIBLE);
		}
		
		bottomLayout.bind(opusInfo, this.topicInfo);
		// The player is reset before the new id, video path and thumbnail are set, because the
		// same row can be bound to a different opus.
		videoPlayer.reset();
		videoPlayer.setMediaResId(this.opusInfo.getId());
		videoPlayer.setMediaPath(opusInfo.getVedioUrl());
		videoPlayer.setSource(opusInfo.getThumbnailUrl() + "-wh480", R.drawable.transparent);
		refreshAdoptButton();
	}
	
	/**
	 * An adopted opus takes precedence: it shows a label that cannot be clicked. An adoptable opus
	 * shows a clickable button, and any other opus hides the button.
	 */
	public void refreshAdoptButton() {
		if(opusInfo.beenAdopted()) {
			useButton.setText("已采用");
			useButton.setVisibility(View.VISIBLE);
			useButton.setClickable(false);
		} else if(opusInfo.canBeenAdopted()) {
			useButton.setText("采用");
			useButton.setVisibility(View.VISIBLE);
			useButton.setClickable(true);
		} else {
			useButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onSuccess(ParseResult result) {
		// Type 1 is the adopt request sent from onClick. The opus is marked adopted and the
		// button redrawn from its adopt flags.
		if(result.getType() == 1) {
			opusInfo.setBeenAdopted(true);
			refreshAdoptButton();
		}
	}

	/**
	 * A failed adopt request leaves the opus flags and the button unchanged.
	 */
	@Override
	public void onError(ParseResult result) {
	}
	
	@Override
	public void onClick(View v) {
		// Taps are told apart by the view that fired them. The row opens the opus detail together
		// with its topic, the adopt button sends the adopt request, and the avatar opens the
		// author's profile.
		if(v == this) {
			Navigator.openOpusDetail(getContext(), opusInfo.getId(), topicInfo);
		} else if(v == useButton) {
			// Tagged as request type 1 so onSuccess can recognise the reply.
			DataManager.getInstance().getOpusListManager().adoptOpus(1, this, opusInfo.getId());
		} else if(v != menuButton && v == avatarImage) {
			Navigator.openUserDetail(getContext(), opusInfo.getUserInfo().getUserId());
		}
	}

}
