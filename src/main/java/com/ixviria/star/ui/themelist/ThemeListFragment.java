package com.ixviria.star.ui.themelist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMMessage;
import com.ixviria.common.activity.BaseFragment;
import com.ixviria.common.activity.BaseFragmentActivity;
import com.ixviria.common.component.ActionTitleBar;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.ChatroomInfo;
import com.ixviria.star.data.bean.TopicInfo;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.manager.OpusRef;
import com.ixviria.star.data.api.SessionHandler;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.data.prefs.PrefsUtil;
import com.ixviria.star.im.IMManager;
import com.ixviria.star.im.MessageListener;
import com.ixviria.star.share.ShareHelper;
import com.ixviria.star.share.TopicNavigator;
import com.ixviria.star.ui.Navigator;

/**
 * @description 主题动态列表页
 */
public class ThemeListFragment extends BaseFragment implements View.OnClickListener, ResponseCallback, MessageListener {

	private ActionTitleBar titleBar;

	ThemeListContainer topicContainer;
	View topicGuideView;
	private TextView joinButton;
	private TextView invitationButton;

	private RelativeLayout chatRoomLayout;
	private TextView chatRoomButton;
	private View dividerLine;

	private TextView newMessageNum;
	private View newMessageTip;
	int topicType;
	private TopicInfo topic;

	private BroadcastReceiver topicReceiver;
	final String recordResultAction = "action.kyh.RECORD_RESULT_ACTION_FROM_THEMELIST";

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_theme_list, null);

		if (topic != null && topic.getType() == 2 && topic.getUserInfo().getUserId() == DataManager.getInstance().getAccount().getUserId()) {
			view.findViewById(R.id.theme_list_page_guide).setVisibility(View.VISIBLE);
		}

		titleBar = (ActionTitleBar) view.findViewById(R.id.title_layout);
		titleBar.setBackButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (topicGuideView != null && topicGuideView.getVisibility() == View.VISIBLE) {
					topicGuideView.setVisibility(View.INVISIBLE);
				} else {
					getActivity().finish();
				}
			}
		}, "    ");

		topicContainer = (ThemeListContainer) view.findViewById(R.id.themeListPage);
		topicGuideView = view.findViewById(R.id.topic_giude);

		joinButton = (TextView) view.findViewById(R.id.joinBtn);
		invitationButton = (TextView) view.findViewById(R.id.invitationBtn);
		chatRoomButton = (TextView) view.findViewById(R.id.chat_room);
		chatRoomLayout = (RelativeLayout) view.findViewById(R.id.chat_room_layout);
		dividerLine = view.findViewById(R.id.line2);
		newMessageNum = (TextView) view.findViewById(R.id.new_message_num);
		newMessageTip = view.findViewById(R.id.new_message_tip);
		joinButton.setOnClickListener(this);
		invitationButton.setOnClickListener(this);
		chatRoomLayout.setOnClickListener(this);
		registerRecordReceiver(getActivity());
		return view;
	}

	public void setTopic(TopicInfo topic) {
		this.topic = topic;
	}

	@Override
	public void onResume() {
		super.onResume();
		topicType = topic.getType();
		titleBar.setTitleText(topic.getName());
		
		if (topicType == 2) {
			titleBar.setTitleText(R.string.theme_offeraward);
			chatRoomLayout.setVisibility(View.VISIBLE);
			dividerLine.setVisibility(View.VISIBLE);
		} else {
			titleBar.setTitleText(R.string.theme_normal);
			chatRoomLayout.setVisibility(View.GONE);
			dividerLine.setVisibility(View.GONE);
		}

		if (topicType == 2 && topic.beenInvolvedTopic()) {
			joinButton.setText(R.string.theme_been_involved);
		} else {
			joinButton.setText(R.string.theme_join);
		}

		if (topicType == 2) {
			SharedPreferences sp = PrefsUtil.getUserPreferences(this.getActivity(), "guide_sp", Context.MODE_PRIVATE);
			if (sp.getBoolean("guide_reward_topic", true)) {
				sp.edit().putBoolean("guide_reward_topic", false).commit();
				((BaseFragmentActivity) getActivity()).showGuide(R.drawable.guide_reward_topic);
			}
		} else {
			SharedPreferences sp = PrefsUtil.getUserPreferences(this.getActivity(), "guide_sp", Context.MODE_PRIVATE);
			if (sp.getBoolean("guide_normal_topic", true)) {
				sp.edit().putBoolean("guide_normal_topic", false).commit();
				((BaseFragmentActivity) getActivity()).showGuide(R.drawable.guide_normal_topic);
			}
		}
		topicContainer.load(getActivity(), topic.getId(), topicType);
		
		if(topicType == 2){
			ChatroomInfo ci = DataManager.getInstance().getChatroomManager().findChatroomByTopicId(topic.getId());
			if(ci == null){
				newMessageTip.setVisibility(View.VISIBLE);
				newMessageNum.setVisibility(View.GONE);
			}else{
				int unreadnum = IMManager.getInstance().getUnreadCount(ci.getImRoomId());
				if (unreadnum <= 0){
					newMessageNum.setVisibility(View.GONE);
				} else {
					newMessageNum.setVisibility(View.VISIBLE);
					if(unreadnum <= 99){
						newMessageNum.setText(unreadnum + "");
					} else {
						newMessageNum.setText(unreadnum + "+");
					}
				}
				newMessageTip.setVisibility(View.GONE);

				// 当用户在相应聊天室发完短视频后，自动向聊天室发送一条通知
				OpusRef opusRef = DataManager.getInstance().getPendingOpusRef();
				if( opusRef != null && opusRef.getTopicId() == topic.getId() ){
					DataManager.getInstance().clearPendingOpusRef();
					IMManager.getInstance().sendGroupMessage(ci.getImRoomId(), "我刚刚拍完视频参加了悬赏");
				}
			}
		}
	}

	@Override
	public void onShow() {

	};

	@Override
	public void onHide() {
		topicContainer.pauseTimers();
	};

	@Override
	public void onSuccess(ParseResult result) {

	}

	@Override
	public void onError(ParseResult result) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View ret = super.onCreateView(inflater, container, savedInstanceState);

		if (topic != null && topic.getType() == 2) {
			IMManager.getInstance().addListener(this);
		}

		return ret;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (topicContainer != null) {
			topicContainer.cancelTimer();
		}

		unregisterRecordReceiver(getActivity());
		DataManager.getInstance().clearFollowState();

		if (topic != null && topic.getType() == 2) {
			IMManager.getInstance().removeListener(this);
		}
	}

	@Override
	public void onMessage(EMMessage message) {
		if(topic.getType() == 2){
			
			ChatroomInfo ci = DataManager.getInstance().getChatroomManager().findChatroomByTopicId(topic.getId());
			if(ci == null){
				newMessageNum.setText("");
			}else{
				int unreadnum = IMManager.getInstance().getUnreadCount(ci.getImRoomId());
				if (unreadnum <= 0){
					newMessageNum.setVisibility(View.GONE);
				} else {
					newMessageNum.setVisibility(View.VISIBLE);
					newMessageNum.setText(unreadnum + "");
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		topicContainer.onActivityResult(requestCode, resultCode, data);
	}

	public void bindTopicHeader() {
		if (topicType == 2) {
			topicGuideView.findViewById(R.id.topic_head).setBackgroundResource(R.drawable.topic_reward_head);
			topicGuideView.findViewById(R.id.topic_knows_bth).setBackgroundResource(R.drawable.topic_reward_tip_button);
			((CheckBox) topicGuideView.findViewById(R.id.topic_knows_checkbox)).setButtonDrawable(R.drawable.topic_reward_tip_checkbox);
		} else {
			topicGuideView.findViewById(R.id.topic_head).setBackgroundResource(R.drawable.topic_normal_head);
			topicGuideView.findViewById(R.id.topic_knows_bth).setBackgroundResource(R.drawable.topic_normal_tip_button);
			((CheckBox) topicGuideView.findViewById(R.id.topic_knows_checkbox)).setButtonDrawable(R.drawable.topic_normal_tip_checkbox);
		}

		TextView textView = (TextView) topicGuideView.findViewById(R.id.topic_content);

		TopicInfo topicInfo = topicContainer.getTopicInfo();

		if (!TextUtils.isEmpty(topicInfo.getDescription())) {
			if (topicInfo.getDescription().length() < 10) {
				textView.setGravity(Gravity.CENTER_HORIZONTAL);
			}
			textView.setText(topicInfo.getDescription());
		} else {
			textView.setGravity(Gravity.CENTER_HORIZONTAL);
			textView.setText(topicInfo.getName());
		}

	}

	@Override
	public void onClick(View v) {
		if (v == chatRoomLayout) {
			TopicNavigator.trackVisit(this.getActivity(), "click_to_chat_from_topic_detail");
			Navigator.openChatRoom(this.getActivity(), topic.getId(), topic.getName());
		} else if (v == joinButton) {

			if (DataManager.getInstance().getUserManager().isGuest()) {
				SessionHandler.startLoginActivity(this.getActivity());
			} else {

				SharedPreferences sp = PrefsUtil.getUserPreferences(this.getActivity(), "guide_sp", Context.MODE_PRIVATE);

				boolean needGuide = topicType == 2 ? sp.getBoolean("guide_reward_topic_tip", true) : sp.getBoolean("guide_normal_topic_tip", true);

				if (needGuide) {
					bindTopicHeader();

					topicGuideView.findViewById(R.id.topic_knows_bth).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							CheckBox checkButton = (CheckBox) topicGuideView.findViewById(R.id.topic_knows_checkbox);
							if (checkButton.isChecked()) {

								SharedPreferences sp = PrefsUtil.getUserPreferences(getActivity(), "guide_sp", Context.MODE_PRIVATE);

								if (topicType == 2) {
									sp.edit().putBoolean("guide_reward_topic_tip", false).commit();
								} else {
									sp.edit().putBoolean("guide_normal_topic_tip", false).commit();
								}
							}
							topicGuideView.setVisibility(View.INVISIBLE);

							joinTopic();
						}
					});

					topicGuideView.setVisibility(View.VISIBLE);
				}

				if (!needGuide) {
					joinTopic();
				}
			}

		} else if (v == invitationButton) {

			if (DataManager.getInstance().getUserManager().isGuest()) {
				SessionHandler.startLoginActivity(this.getActivity());
			} else {

				if (topicContainer.getTopicInfo() != null) {
					if (topicContainer.getTopicInfo().getType() == 2) {
						TopicNavigator.trackVisit(this.getActivity(), "click_invite_offer_reward_topic");
					} else {
						TopicNavigator.trackVisit(this.getActivity(), "click_invite_normal_topic");
					}

					ShareHelper.showTopicShareDialog(this.getActivity(), getResources().getString(R.string.theme_invitation), topicContainer.getTopicInfo());
				}
			}
		}
	}

	final void joinTopic() {

		if (DataManager.getInstance().getUserManager().isGuest()) {
			SessionHandler.startLoginActivity(getActivity());
		} else {
			TopicInfo topicInfo = topicContainer.getTopicInfo();

			if (topicInfo != null && topicInfo.getType() == 2 && topicInfo.beenInvolvedTopic()) {
				Toast.makeText(getActivity(), R.string.theme_reward_join_tip, Toast.LENGTH_SHORT).show();
			} else {
				if (topicInfo.getType() == 2) {
					TopicNavigator.trackVisit(getActivity(), "click_join_offer_reward_topic");
				} else {
					TopicNavigator.trackVisit(getActivity(), "click_join_normal_topic");
				}

				TopicNavigator.startRecord(getActivity(), recordResultAction, topic);
			}
		}
	}

	private void registerRecordReceiver(final Context context) {
		topicReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context receiverContext, Intent intent) {
				// The publish screen opens from the activity the receiver was registered on.
				if (intent.getAction().equals(recordResultAction)) {
					TopicNavigator.startSendOpus(context, topicContainer.getTopicInfo(), intent);
				}
			}
		};
		IntentFilter filter = new IntentFilter(recordResultAction);
		context.registerReceiver(topicReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
	}

	public void unregisterRecordReceiver(final Context context) {
		try {
			if (topicReceiver != null) {
				context.unregisterReceiver(topicReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
