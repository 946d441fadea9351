/*
 * A card for a reward topic that adds an adopted tag on top of SquareItemView's binding. When
 * there is no opus, it fills the card with a placeholder that leads to the topic.
 */
package com.ixviria.star.ui.carditem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ixviria.star.R;
import com.ixviria.star.data.bean.OpusInfo;
import com.ixviria.star.data.bean.TopicInfo;
import com.ixviria.star.ui.Navigator;
import com.ixviria.star.share.TopicNavigator;

public class RewardOpusCardView extends SquareItemView {

	TextView personTagView;
	
	public RewardOpusCardView(Context context) {
		super(context);
	}

	public RewardOpusCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		personTagView = (TextView) findViewById(R.id.personTag);
	}
	
	@Override
	public void bind(OpusInfo opus, TopicInfo topic) {
		super.bind(opus, topic);
		if (opus != null) {
			// The base bind(opus, topic) hides the view with id personTag through its type-0 path.
			// This view comes from the same id, so the adopted check here decides its final
			// visibility.
			if (opus.beenAdopted()) {
				personTagView.setVisibility(View.VISIBLE);
			} else {
				personTagView.setVisibility(View.GONE);
			}
		} else {
			setEmptyState(topic);
		}
		
	}
	
	
	public void setEmptyState(final TopicInfo empty) {
		timeText.setVisibility(View.GONE);
		// Reads the topic field, not the parameter. bind passes the same TopicInfo to super.bind
		// first, which stores it there.
		themeText.setText(topic.getName());
		personName.setText("悬赏发起来了，来拍么？");
		this.bottomLayout.setVisibility(View.GONE);
		this.headIcon.setImageResource(R.drawable.head_image);
		//背景
		videoView.setThumbailImageResource(R.drawable.empty_card_bg);
		tagLayout1.setBackgroundResource(R.color.suqare_tab_bg_self_l);
		tagLayout2.setBackgroundResource(R.drawable.card_label_bg_red);
		
		playNum.setText("0个");
		
		// The head icon gets no action, while both the video area and the whole card open the
		// topic detail. The card's handler set here replaces the one set in onFinishInflate.
		headIcon.setOnClickListener(null);
		videoView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TopicNavigator.trackVisit(getContext(), "click_card_self");
				Navigator.openTopicDetail(getContext(), empty.getId());
			}
		});
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TopicNavigator.trackVisit(getContext(), "click_card_self");
				Navigator.openTopicDetail(getContext(), empty.getId());
			}
		});
	}

}
