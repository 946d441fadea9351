/*
 * A card for a reward that is still collecting entries. With an opus, it uses SquareItemView's
 * binding, hides the cover and shows the tag when the opus was adopted. With no opus, it shows a
 * cover placeholder and the reward amount, and both lead to the topic.
 */
package com.ixviria.star.ui.carditem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ixviria.common.util.MoneyFormatter;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.OpusInfo;
import com.ixviria.star.data.bean.TopicInfo;
import com.ixviria.star.ui.Navigator;
import com.ixviria.star.share.TopicNavigator;

public class RewardingOpusCardView extends SquareItemView {

	TextView personTag2;
	View coverImage;

	public RewardingOpusCardView(Context context) {
		super(context);
	}

	public RewardingOpusCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		personTag2 = (TextView) findViewById(R.id.personTag);
		coverImage = findViewById(R.id.coverImage);
	}
	
	@Override
	public void bind(OpusInfo opus, TopicInfo topic) {
		super.bind(opus, topic);
		if (opus!=null) {
			// setEmptyState shows the cover on this same view, so every real opus hides it again.
			coverImage.setVisibility(View.GONE);
			if(opus.beenAdopted()){
				personTag2.setVisibility(View.VISIBLE);
			}else {
				personTag2.setVisibility(View.GONE);
			}
		} else {
			// The empty state relies on super.bind having already stored the topic, since
			// setEmptyState reads that field.
			setEmptyState(topic);
		}
		
	}
	
	
	public void setEmptyState(final TopicInfo empty) {

		timeText.setVisibility(View.GONE);
		themeText.setText(topic.getName());
		personName.setText("悬赏发起来了，来拍么？");
		this.bottomLayout.setVisibility(View.GONE);
		this.headIcon.setImageResource(R.drawable.head_image);
		// Shows the reward through MoneyFormatter.formatCents followed by the pay_unit string,
		// where a bound opus would show the base card's value.
		playNum.setText(MoneyFormatter.formatCents(topic.getReward()) + getResources().getString(R.string.pay_unit));
		tagLayout1.setBackgroundResource(R.color.suqare_tab_bg_self_l);
		tagLayout2.setBackgroundResource(R.drawable.card_label_bg_red);
		
		headIcon.setOnClickListener(null);
		coverImage.setBackgroundResource(R.drawable.empty_card_bg);
		coverImage.setVisibility(View.VISIBLE);
		
		// The cover opens the topic without a trackVisit call, while a tap elsewhere on the card
		// logs click_card_self first. The card's handler replaces the one set in onFinishInflate.
		coverImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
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
