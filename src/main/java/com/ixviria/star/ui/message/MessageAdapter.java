package com.ixviria.star.ui.message;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixviria.common.component.AvatarImageView;
import com.ixviria.common.util.DateUtils2;
import com.ixviria.common.util.MoneyFormatter;
import com.ixviria.common.util.DisplayTimeFormatter;
import com.ixviria.common.imageloader.ImageFetcher;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.MessageBaseInfo;
import com.ixviria.star.data.bean.MessageFriendInfo;
import com.ixviria.star.data.bean.MessageNotifyInfo;
import com.ixviria.star.data.bean.MessageOpusCommentInfo;
import com.ixviria.star.data.bean.MessageOpusPraiseInfo;
import com.ixviria.star.data.bean.MessageOpusTipInfo;
import com.ixviria.star.data.bean.OpusInfo;
import com.ixviria.star.data.bean.UserInfo;
import com.ixviria.star.data.manager.DataManager;

import java.util.Date;

class MessageAdapter extends BaseAdapter {
	final MessageActivity activity;
	public MessageAdapter(MessageActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.messages.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		return 6;
	}
	
	@Override
	public int getItemViewType(int position) {
		MessageBaseInfo baseInfo = (MessageBaseInfo) getItem(position);
		return baseInfo.getMessageType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		switch(getItemViewType(position)) {
			case 1:
				convertView = buildCommentItem(position, convertView, parent);
				break;
			case 2:
				convertView = buildPraiseItem(position, convertView, parent);
				break;
			case 3:
				convertView = buildTipItem(position, convertView, parent);
				break;
			case 4:
				convertView = buildFriendItem(position, convertView, parent);
				break;
			case 5:
				convertView = buildNotifyItem(position, convertView, parent);
				break;
		}
		return convertView;
	}
	
	private View buildCommentItem(int position, View convertView, ViewGroup parent){
		
		if(convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.activity_message_comment_item_container, null);
		}
		
		ViewHolder holder = (ViewHolder) convertView.getTag();
		
		if(holder == null) {
			holder = new ViewHolder(this);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.item_user_avatar);
			holder.nameView = (TextView) convertView.findViewById(R.id.item_user_name);
			holder.messageView = (TextView) convertView.findViewById(R.id.item_message);
			holder.dateView = (TextView) convertView.findViewById(R.id.item_date);
			holder.imageView = (ImageView) convertView.findViewById(R.id.item_image);
			convertView.setTag(holder);
		}
		
		MessageOpusCommentInfo item = (MessageOpusCommentInfo) getItem(position);
		String message;
		SpannableStringBuilder builder = null;
		UserInfo userInfo = item.getUserInfo();
		//回复给我的评论
		if(item.getParentCommentId() > 0) {
			String currentUserName = DataManager.getInstance().getAccount().getUserInfo().getNickName();
			message = activity.getString(R.string.message_comment_back_format);
			message = String.format(message, currentUserName, item.getComment());
			builder = new SpannableStringBuilder(message);
			ForegroundColorSpan highlightSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.light_common_gray));
			int startIndex = message.indexOf(currentUserName);
			builder.setSpan(highlightSpan, startIndex, startIndex + currentUserName.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
		}else{
			//评论我的作品
			message = item.getComment();
		}
		long rDate = item.getTime();
		OpusInfo opusInfo = item.getOpusInfo();
		
		if(userInfo != null) {
			if(holder.avatarView instanceof AvatarImageView) {
				((AvatarImageView)holder.avatarView).setV(userInfo.isAuthentication());
			}
			ImageFetcher.getInstance(activity, 1).loadImage(
					userInfo.getPortraitUrl() + "-wh100", holder.avatarView);
			
			holder.nameView.setText(userInfo.getNickName());
		}
		
		if(builder != null) {
			holder.messageView.setText(builder);
		}else{
			holder.messageView.setText(message);
		}
		
		String str = DateUtils2.formatDate(new Date(rDate),
				"yyyy-MM-dd HH:mm:ss");

		String dateTimeStr = DisplayTimeFormatter.format(DateUtils2.parseDateTime(str));
		
		holder.dateView.setText(dateTimeStr);

		if (opusInfo != null && opusInfo.getThumbnailUrl() != null) {
			holder.imageView.setVisibility(View.VISIBLE);
			ImageFetcher.getInstance(activity).loadImage(opusInfo.getThumbnailUrl() + "-wh200", holder.imageView);
		}else{
			holder.imageView.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}
	
	private View buildPraiseItem(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.activity_message_praise_item_container, null);
		}
		
		ViewHolder holder = (ViewHolder) convertView.getTag();
		
		if(holder == null) {
			holder = new ViewHolder(this);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.item_user_avatar);
			holder.nameView = (TextView) convertView.findViewById(R.id.item_user_name);
			holder.dateView = (TextView) convertView.findViewById(R.id.item_date);
			holder.imageView = (ImageView) convertView.findViewById(R.id.item_image);
			convertView.setTag(holder);
		}
		
		MessageOpusPraiseInfo item = (MessageOpusPraiseInfo) getItem(position);
		
		UserInfo userInfo = item.getUserInfo();
		
		OpusInfo opusInfo = item.getOpusInfo();
		
		long rDate = item.getTime();
		
		if(userInfo != null) {
			if(holder.avatarView instanceof AvatarImageView) {
				((AvatarImageView)holder.avatarView).setV(userInfo.isAuthentication());
			}
			ImageFetcher.getInstance(activity, 1).loadImage(
					userInfo.getPortraitUrl() + "-wh100", holder.avatarView);
			
			holder.nameView.setText(userInfo.getNickName());
		}
		
		String str = DateUtils2.formatDate(new Date(rDate),
				"yyyy-MM-dd HH:mm:ss");

		String dateTimeStr = DisplayTimeFormatter.format(DateUtils2.parseDateTime(str));
		
		holder.dateView.setText(dateTimeStr);
		
		if (opusInfo != null && opusInfo.getThumbnailUrl() != null) {
			holder.imageView.setVisibility(View.VISIBLE);
			ImageFetcher.getInstance(activity).loadImage(opusInfo.getThumbnailUrl() + "-wh200", holder.imageView);
		}else{
			holder.imageView.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}
	
	private View buildTipItem(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.activity_message_tip_item_container, null);
		}
		
		ViewHolder holder = (ViewHolder) convertView.getTag();
		
		if(holder == null) {
			holder = new ViewHolder(this);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.item_user_avatar);
			holder.nameView = (TextView) convertView.findViewById(R.id.item_user_name);
			holder.messageView = (TextView) convertView.findViewById(R.id.item_message);
			holder.dateView = (TextView) convertView.findViewById(R.id.item_date);
			holder.imageView = (ImageView) convertView.findViewById(R.id.item_image);
			convertView.setTag(holder);
		}
		
		MessageOpusTipInfo item = (MessageOpusTipInfo) getItem(position);
		
		UserInfo userInfo = item.getUserInfo();
		
		String topicName = item.getOpusInfo() != null && item.getOpusInfo().getTopicInfo() != null ?
				item.getOpusInfo().getTopicInfo().getName() : "";
		String tipMoneyStr = MoneyFormatter.formatCents(item.getRmb()) + activity.getString(R.string.pay_unit);
		String tipString = activity.getString(R.string.message_tip_text);
		tipString = String.format(tipString, topicName, tipMoneyStr);
		SpannableStringBuilder builder = new SpannableStringBuilder(tipString);
		ForegroundColorSpan highlightSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.light_money));
		int startIndex = tipString.indexOf(tipMoneyStr);
		builder.setSpan(highlightSpan, startIndex, startIndex + tipMoneyStr.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		long rDate = item.getTime();
		
		OpusInfo opusInfo = item.getOpusInfo();
		
		if(userInfo != null) {
			if(holder.avatarView instanceof AvatarImageView) {
				((AvatarImageView)holder.avatarView).setV(userInfo.isAuthentication());
			}
			ImageFetcher.getInstance(activity, 1).loadImage(
					userInfo.getPortraitUrl() + "-wh100", holder.avatarView);
			
			holder.nameView.setText(userInfo.getNickName());
		}
		
		holder.messageView.setText(builder);
		
		String str = DateUtils2.formatDate(new Date(rDate),
				"yyyy-MM-dd HH:mm:ss");

		String dateTimeStr = DisplayTimeFormatter.format(DateUtils2.parseDateTime(str));
		
		holder.dateView.setText(dateTimeStr);
		if (opusInfo != null && opusInfo.getThumbnailUrl() != null) {
			holder.imageView.setVisibility(View.VISIBLE);
			ImageFetcher.getInstance(activity).loadImage(opusInfo.getThumbnailUrl() + "-wh200", holder.imageView);
		}else{
			holder.imageView.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}
	
	private View buildFriendItem(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.activity_message_notify_item_container, null);
		}
		
		ViewHolder holder = (ViewHolder) convertView.getTag();
		
		if(holder == null) {
			holder = new ViewHolder(this);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.item_user_avatar);
			holder.nameView = (TextView) convertView.findViewById(R.id.item_user_name);
			holder.messageView = (TextView) convertView.findViewById(R.id.item_message);
			holder.dateView = (TextView) convertView.findViewById(R.id.item_date);
			convertView.setTag(holder);
		}
		
		MessageFriendInfo item = (MessageFriendInfo) getItem(position);
		
		UserInfo userInfo = item.getUserInfo();
		
		String tipString = activity.getString(R.string.message_friend_text);
		tipString = String.format(tipString, userInfo != null ? userInfo.getNickName() : "");
		
		long rDate = item.getTime();
		
		if(userInfo != null) {
			if(holder.avatarView instanceof AvatarImageView) {
				((AvatarImageView)holder.avatarView).setV(userInfo.isAuthentication());
			}
			ImageFetcher.getInstance(activity, 1).loadImage(
					userInfo.getPortraitUrl() + "-wh100", holder.avatarView);
			
			holder.nameView.setText(userInfo.getNickName());
		}
		
		holder.messageView.setText(tipString);
		
		String str = DateUtils2.formatDate(new Date(rDate),
				"yyyy-MM-dd HH:mm:ss");

		String dateTimeStr = DisplayTimeFormatter.format(DateUtils2.parseDateTime(str));
		
		holder.dateView.setText(dateTimeStr);
		return convertView;
	}
	
	private View buildNotifyItem(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.activity_message_notify_item_container, null);
		}
		
		ViewHolder holder = (ViewHolder) convertView.getTag();
		
		if(holder == null) {
			holder = new ViewHolder(this);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.item_user_avatar);
			holder.nameView = (TextView) convertView.findViewById(R.id.item_user_name);
			holder.messageView = (TextView) convertView.findViewById(R.id.item_message);
			holder.dateView = (TextView) convertView.findViewById(R.id.item_date);
			convertView.setTag(holder);
		}
		
		MessageNotifyInfo item = (MessageNotifyInfo) getItem(position);
		
		holder.avatarView.setImageDrawable(activity.getResources().getDrawable(R.drawable.app_icon));
		if(item.getTitle() == null) {
			holder.nameView.setText(activity.getResources().getString(R.string.message_item_notify));
		}else{
			holder.nameView.setText(item.getTitle());
		}
		holder.messageView.setText(item.getAlert());
		holder.dateView.setText(DisplayTimeFormatter.format(DateUtils2.parseDateTime(DateUtils2.formatDate(new Date(item.getTime()), "yyyy-MM-dd HH:mm:ss"))));
		holder.dateView.setVisibility(View.GONE);
		return convertView;
	}
}
