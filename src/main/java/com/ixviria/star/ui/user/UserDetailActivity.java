/*
 * Hosts a user's profile page: it inflates the profile container as its content and passes it the
 * user id and starting tab index from the launching intent, both defaulting to 0. Pausing stops
 * video playback through the container. Leaving by back press or by destruction clears the shared
 * page state exactly once.
 */
package com.ixviria.star.ui.user;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.ixviria.common.activity.ActionBarActivity;
import com.ixviria.star.R;
import com.ixviria.star.data.manager.DataManager;

/**
 * 用户中心,个人中心,查看他人主页
 * 
 */
public class UserDetailActivity extends ActionBarActivity {
	private int userId;
	private UserDetailContainer container;
	/**
	 * Set on the first leave, so the back press and the onDestroy that normally follows it do not
	 * both clear the page state.
	 */
	private boolean leaveReported = false;
	private int index;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		container = (UserDetailContainer)LayoutInflater.from(this).inflate(R.layout.user_others_detail_layout,null);
		setContentView(container);
		userId = getIntent().getIntExtra("userId", 0);
		index = getIntent().getIntExtra("index", 0);
		// The container keeps this activity for its back button and for posting the blurred
		// background to the UI thread.
		container.bindUser(userId,index, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		container.stopVideo();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (!leaveReported) {
			leaveReported = true;
			DataManager.getInstance().clearPageState();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (!leaveReported) {
			leaveReported = true;
			DataManager.getInstance().clearPageState();
		}
	}
}
