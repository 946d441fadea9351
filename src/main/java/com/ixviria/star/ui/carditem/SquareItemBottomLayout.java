/*
 * Binds an opus's praise and comment counts into a bottom bar and handles its two buttons. Both
 * buttons send a guest to login. For a signed-in user, the praise button toggles by sending either
 * a praise request with code 0 or a cancel request with code 1 to the opus list manager, with this
 * view as the callback. The share button opens the share dialog for the bound topic and opus.
 */
package com.ixviria.star.ui.carditem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixviria.star.R;
import com.ixviria.star.data.bean.OpusInfo;
import com.ixviria.star.data.bean.TopicInfo;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.api.SessionHandler;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.share.ShareHelper;
import com.ixviria.star.share.TopicNavigator;

/**
 * Praise and share bar of a card. Praise results come back through the ResponseCallback methods,
 * matched by request code.
 */
public class SquareItemBottomLayout extends RelativeLayout implements View.OnClickListener, ResponseCallback {

	private RelativeLayout praiseLayout;
	private RelativeLayout shareLayout;

	private ImageView praiseIcon;
	private TextView praiseNum;
	private TextView commentNum;
	private OpusInfo opus;
	private TopicInfo topic;

	public SquareItemBottomLayout(Context context) {
		super(context);
	}

	public SquareItemBottomLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		this.praiseLayout = (RelativeLayout) findViewById(R.id.praise_layout);
		this.shareLayout = (RelativeLayout) findViewById(R.id.share_layout);
		this.praiseIcon = (ImageView) findViewById(R.id.praise_icon);
		this.praiseNum = (TextView) findViewById(R.id.praise_num);
		this.commentNum = (TextView) findViewById(R.id.comment_num);
		this.praiseLayout.setOnClickListener(this);
		this.shareLayout.setOnClickListener(this);
	}

	/**
	 * opus must not be null, because its counts and praise flag are read straight away.
	 */
	public void bind(OpusInfo opus, TopicInfo topic) {
		this.opus = opus;
		this.topic = topic;
		this.praiseNum.setText(this.opus.getPraiseNum() + "");
		this.commentNum.setText(this.opus.getCommentNum() + "");
		this.praiseIcon.setImageResource(this.opus.beenPraised() ? R.drawable.praise_mid_press : R.drawable.praise_mid_normal);
	}

	@Override
	public void onClick(View view) {

		if (view == praiseLayout) {// 点赞
			if (DataManager.getInstance().getUserManager().isGuest()) {
				// 未登录状态下点赞 请先登录
				SessionHandler.startLoginActivity(getContext());
			} else if (opus != null) {
				// An opus not yet praised sends code 0, and an opus already praised logs
				// click_card_praise and sends code 1. Only the cancel path is logged.
				if (!opus.beenPraised()) {
					DataManager.getInstance().getOpusListManager().praiseOpus(0, this, opus.getId());
				} else {
					TopicNavigator.trackVisit(getContext(), "click_card_praise");
					DataManager.getInstance().getOpusListManager().cancelPraiseOpus(1, this, opus.getId());
				}
			}

		} else if (view == shareLayout) {
			if (DataManager.getInstance().getUserManager().isGuest()) {
				SessionHandler.startLoginActivity(getContext());
			} else {
				TopicNavigator.trackVisit(getContext(), "click_card_share");
				// The share dialog gets the topic and opus from the last bind, and null in the
				// second argument.
				ShareHelper.showOpusShareDialog(getContext(), null, topic, opus);
			}
		}
	}

	@Override
	public void onSuccess(ParseResult item) {
		// A reply of type 0 sets the pressed icon and a reply of type 1 sets the normal icon; any
		// other type changes nothing. The count is read again from whatever opus is bound when the
		// reply arrives.
		if (item.getType() == 0) {
			this.praiseIcon.setImageResource(R.drawable.praise_mid_press);
			this.praiseNum.setText(this.opus.getPraiseNum() + "");
		} else if (item.getType() == 1) {
			this.praiseIcon.setImageResource(R.drawable.praise_mid_normal);
			this.praiseNum.setText(this.opus.getPraiseNum() + "");
		}
	}

	/**
	 * A failed request leaves the icon and the count as they were.
	 */
	@Override
	public void onError(ParseResult item) {

	}

}
