package com.ixviria.star.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixviria.common.activity.ActionBarActivity;
import com.ixviria.common.component.ActionTitleBar;
import com.ixviria.common.component.OnLoadMoreListener;
import com.ixviria.common.component.OnRefreshListener;
import com.ixviria.common.component.RefreshListView;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.MessageBaseInfo;
import com.ixviria.star.data.bean.MessageFriendInfo;
import com.ixviria.star.data.bean.MessageNotifyInfo;
import com.ixviria.star.data.bean.MessageOpusInfo;
import com.ixviria.star.data.bean.OpusInfo;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.ui.Navigator;
import com.ixviria.star.ui.settings.JSWebViewActivity;

import java.util.ArrayList;

/**
 * 消息分列表界面
 */
public class MessageActivity extends ActionBarActivity implements OnRefreshListener , OnLoadMoreListener, ResponseCallback{
	
	private MessageAdapter adapter;
	
	private RefreshListView listView;
	
	View footerView;
	
	int messageType;
	
	ArrayList<MessageBaseInfo> messages = new ArrayList<MessageBaseInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		messageType = getIntent().getIntExtra("type", -1);
		if(-1 == messageType) {
			finish();
		}
		int resId = getTitleResId();
		if(resId > 0) {
			ActionTitleBar actionBar = (ActionTitleBar) findViewById(R.id.title_layout);
			actionBar.setBackButton(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			}, "  ");
			actionBar.setTitleText(resId);
		}
		listView = (RefreshListView) findViewById(R.id.message_list);
		adapter = new MessageAdapter(this);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				//点击底部视图时不处理
				if(view == footerView) {
					return;
				}
				
				MessageBaseInfo baseInfo = (MessageBaseInfo) parent.getAdapter().getItem(position);
				
				switch(baseInfo.getMessageType()) {
				//评论
				case 1:
				//赞
				case 2:
				//赏
				case 3:
					MessageOpusInfo opusBaseInfo = (MessageOpusInfo) baseInfo;
					openOpusWithTopic(opusBaseInfo.getOpusInfo());
					break;
				//好友动态
				case 4:
					MessageFriendInfo friendInfo = (MessageFriendInfo) baseInfo;
					openUserProfile(friendInfo.getUserInfo().getUserId());
					break;
				//通知
				case 5:
					MessageNotifyInfo notifyInfo = (MessageNotifyInfo) baseInfo;
					handleNotify(notifyInfo);
					break;
				}
			}
		});
		
		if(DataManager.getInstance().getMessageManager().fetchUnreadMessages(0, MessageActivity.this, messageType)) {
			setPageState(0);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DataManager.getInstance().clearMessageState();
	};
	
	private int getTitleResId(){
		int result = -1;
		if(1 == messageType) {
			result = R.string.message_item_comment;
		}else if(2 == messageType) {
			result = R.string.message_item_praise;
		}else if(3 == messageType) {
			result = R.string.message_item_tip;
		}else if(4 == messageType) {
			result = R.string.message_item_friend;
		}else if(5 == messageType) {
			result = R.string.message_item_notify;
		}
		return result;
	}
	
	@Override
	public void onRetry() {
		super.onRetry();
		if(DataManager.getInstance().getMessageManager().fetchUnreadMessages(0, MessageActivity.this, messageType)) {
			setPageState(0);
		}
	}

	@Override
	public void onRefresh() {
		DataManager.getInstance().getMessageManager().refreshHistory(3, MessageActivity.this, messageType);
	}

	@Override
	public void onLoadMore() {
		DataManager.getInstance().getMessageManager().loadMoreHistory(4, MessageActivity.this, messageType);
	}
	
	@Override
	public void onSuccess(ParseResult result) {
		
		int state = result.getType();
		boolean hasMore = false;
		if(state == 0) {
			DataManager.getInstance().getMessageManager().clearUnreadCount(messageType);
            //清除通知栏的消息
            Intent intent = new Intent("cn.jpush.android.intent.ClearNotify");
            intent.putExtra("type", messageType);
            MessageActivity.this.sendBroadcast(intent);
			do 
			{
				DataManager.getInstance().getMessageManager().markMessagesRead(messageType);
				ArrayList<MessageBaseInfo> unreadMessages = DataManager.getInstance().getMessageManager().getUnreadMessages(messageType);
				if(unreadMessages.size() <= 0) {
					//没有未读的消息，则加载历史消息
					DataManager.getInstance().getMessageManager().refreshHistory(1, this, messageType);
					break;
				}else{
					//目前有未读的消息
					setPageState(3);
					messages.clear();
					messages.addAll(unreadMessages);
					adapter.notifyDataSetChanged();
					footerView = getLayoutInflater().inflate(R.layout.activity_message_item_foot, null);
					footerView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							DataManager.getInstance().getMessageManager().refreshHistory(2, MessageActivity.this, messageType);
							setPageState(0);
						}
					});
					listView.addFooterView(footerView);
					break;
				}
			}
			while(false);
		}else if(state == 2){
			listView.removeFooterView(footerView);
			ArrayList<MessageBaseInfo> unreadMessages = DataManager.getInstance().getMessageManager().getHistoryMessages(messageType);
			hasMore = DataManager.getInstance().getMessageManager().hasMoreHistory(messageType);
			messages.clear();
			messages.addAll(unreadMessages);
			listView.setAdapter(null);
			listView.setCanRefresh(true);
			listView.setOnRefreshListener(this);
			if(messages.size() > 0) {
				listView.setCanLoadMore(true);
				listView.setOnLoadMoreListener(this);
				listView.finishRefreshSetMore(true, hasMore);
			}
			adapter = new MessageAdapter(this);
			listView.setAdapter(adapter);
			if(messages.size() <= 0) {
				setPageState(2);
			}else{
				setPageState(3);
			}
		}else if(state == 1){
			ArrayList<MessageBaseInfo> historyMessages = DataManager.getInstance().getMessageManager().getHistoryMessages(messageType);
			hasMore = DataManager.getInstance().getMessageManager().hasMoreHistory(messageType);
			messages.clear();
			messages.addAll(historyMessages);
			listView.setAdapter(null);
			listView.setCanRefresh(true);
			listView.setOnRefreshListener(this);
			if(messages.size() > 0) {
				listView.setCanLoadMore(true);
				listView.setOnLoadMoreListener(this);
				listView.finishRefreshSetMore(true, hasMore);
			}
			adapter = new MessageAdapter(this);
			listView.setAdapter(adapter);
			if(messages.size() <= 0) {
				setPageState(2);
			}else{
				setPageState(3);
			}
		}else if(state == 3){
			ArrayList<MessageBaseInfo> refreshMessages = DataManager.getInstance().getMessageManager().getHistoryMessages(messageType);
			hasMore = DataManager.getInstance().getMessageManager().hasMoreHistory(messageType);
			listView.setCanLoadMore(messages.size() > 0);
			listView.setOnLoadMoreListener(this);
			listView.finishRefreshSetMore(true, hasMore);
			messages.clear();
			messages.addAll(refreshMessages);
			adapter.notifyDataSetChanged();
			if(messages.size() <= 0) {
				setPageState(2);
			}else{
				setPageState(3);
			}
		}else{
			ArrayList<MessageBaseInfo> loadMoreMessages = DataManager.getInstance().getMessageManager().getHistoryMessages(messageType);
			hasMore = DataManager.getInstance().getMessageManager().hasMoreHistory(messageType);
			messages.clear();
			messages.addAll(loadMoreMessages);
			adapter.notifyDataSetChanged();
			listView.finishLoadMoreSetMore(true, hasMore);
		}
		
	}

	@Override
	public void onError(ParseResult result) {
		int state = result.getType();
		if(state == 0) {
			
			setPageState(1);
			
		}else if(state == 2){

			//加载失败，切换看之前加载过的数据
			setPageState(3);
			
		}else if(state == 1){
			
			setPageState(1);
			
		}else if(state == 3){
			
			listView.finishRefreshSetMore(false, false);
		}else{
			
			listView.finishLoadMoreSetMore(false, false);
		}
	}
	
	/**
	 * 打开作品详情界面
	 */
	private void openOpusWithTopic(OpusInfo opusInfo) {
		if(opusInfo.getTopicInfo() != null) {
			Navigator.loadTopicAndOpen(MessageActivity.this, opusInfo.getId(), opusInfo.getTopicInfo().getId(), false, false);
		}
	}
	
	private void openOpus(long opusId, long topicId) {
		Navigator.loadTopicAndOpen(this, opusId, topicId, false, false);
	}
	
	private void openTopic(long topicId){
		Navigator.openTopicDetail(this, topicId);
	}
	
	private void openUserProfile(int userId) {
		Navigator.openUserDetail(this, userId);
	}

	/**
	 * 处理通知
	 */
	private void handleNotify(MessageNotifyInfo notifyMessage) {
		switch(notifyMessage.getActType()) {
		case 3:
			String url = notifyMessage.getUrl();
			if(url != null){
				Intent webIntent = new Intent(MessageActivity.this, JSWebViewActivity.class);
				webIntent.putExtra("url", url);
				startActivity(webIntent);
			}
			break;
		case 4:
			openTopic(notifyMessage.getTopicId());
			break;
		case 5:
			openOpus(notifyMessage.getOpusId(), notifyMessage.getTopicId());
			break;
			
		case 6:
			openUserProfile(notifyMessage.getUserId());
			break;
		}
	}
}
