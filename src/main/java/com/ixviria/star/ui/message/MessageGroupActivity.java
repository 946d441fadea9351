package com.ixviria.star.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixviria.common.activity.ActionBarActivity;
import com.ixviria.common.component.ActionTitleBar;
import com.ixviria.star.R;
import com.ixviria.star.data.manager.DataManager;

/**
 * 消息分组界面
 */
public class MessageGroupActivity extends ActionBarActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_group);
		ActionTitleBar actionBar = (ActionTitleBar) findViewById(R.id.title_layout);
		actionBar.setBackButton(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		}, "  ");
		actionBar.setTitleText(R.string.message_title);
		
		findViewById(R.id.message_item_comment).setOnClickListener(this);
		findViewById(R.id.message_item_praise).setOnClickListener(this);
		findViewById(R.id.message_item_tip).setOnClickListener(this);
		findViewById(R.id.message_item_friend).setOnClickListener(this);
		findViewById(R.id.message_item_notify).setOnClickListener(this);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		updateUnreadCounts();
	}


	private void updateUnreadCounts(){
		int unreadCounts = DataManager.getInstance().getMessageManager().getUnreadCount(1);
		TextView unreadNumView = (TextView) findViewById(R.id.message_item_comment_unread_num);
		if(unreadCounts <= 0) {
			unreadNumView.setVisibility(View.INVISIBLE);
		}else if(unreadCounts >= 100) {
			unreadNumView.setText("...");
			unreadNumView.setVisibility(View.VISIBLE);
		}else{
			unreadNumView.setText("" + unreadCounts);
			unreadNumView.setVisibility(View.VISIBLE);
		}
		
		unreadCounts = DataManager.getInstance().getMessageManager().getUnreadCount(2);
		unreadNumView = (TextView) findViewById(R.id.message_item_praise_unread_num);
		if(unreadCounts <= 0) {
			unreadNumView.setVisibility(View.INVISIBLE);
		}else if(unreadCounts >= 100) {
			unreadNumView.setText("...");
			unreadNumView.setVisibility(View.VISIBLE);
		}else{
			unreadNumView.setText("" + unreadCounts);
			unreadNumView.setVisibility(View.VISIBLE);
		}
		
		unreadCounts = DataManager.getInstance().getMessageManager().getUnreadCount(3);
		unreadNumView = (TextView) findViewById(R.id.message_item_tip_unread_num);
		if(unreadCounts <= 0) {
			unreadNumView.setVisibility(View.INVISIBLE);
		}else if(unreadCounts >= 100) {
			unreadNumView.setText("...");
			unreadNumView.setVisibility(View.VISIBLE);
		}else{
			unreadNumView.setText("" + unreadCounts);
			unreadNumView.setVisibility(View.VISIBLE);
		}
		
		unreadCounts = DataManager.getInstance().getMessageManager().getUnreadCount(4);
		unreadNumView = (TextView) findViewById(R.id.message_item_friend_unread_num);
		if(unreadCounts <= 0) {
			unreadNumView.setVisibility(View.INVISIBLE);
		}else if(unreadCounts >= 100) {
			unreadNumView.setText("...");
			unreadNumView.setVisibility(View.VISIBLE);
		}else{
			unreadNumView.setText("" + unreadCounts);
			unreadNumView.setVisibility(View.VISIBLE);
		}
		
		unreadCounts = DataManager.getInstance().getMessageManager().getUnreadCount(5);
		unreadNumView = (TextView) findViewById(R.id.message_item_notify_unread_num);
		if(unreadCounts <= 0) {
			unreadNumView.setVisibility(View.INVISIBLE);
		}else if(unreadCounts >= 100) {
			unreadNumView.setText("...");
			unreadNumView.setVisibility(View.VISIBLE);
		}else{
			unreadNumView.setText("" + unreadCounts);
			unreadNumView.setVisibility(View.VISIBLE);
		}
	}


	@Override
	public void onClick(View v) {
		
		int messageType = -1;
		
		switch(v.getId()) {
		case R.id.message_item_comment:
			messageType = 1;
			break;
		case R.id.message_item_praise:
			messageType = 2;
			break;
		case R.id.message_item_tip:
			messageType = 3;
			break;
		case R.id.message_item_friend:
			messageType = 4;
			break;
		case R.id.message_item_notify:
			messageType = 5;
			break;
		}
		
		if(-1 != messageType) {
			Intent intent = new Intent(MessageGroupActivity.this, MessageActivity.class);
			intent.putExtra("type", messageType);
			startActivity(intent);
		}
	}
}
