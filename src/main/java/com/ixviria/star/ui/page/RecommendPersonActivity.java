/*
 * Lists recommended users to add as friends, each with its own follow button, plus an entry to the
 * person search screen. The list is the activity-and-follow loader's unfollowed users, either
 * cached at creation or loaded through a recommend request tagged 0. The tip text shows only when
 * there are users. Follow clicks are handled inside the adapter, so this activity only loads the
 * list, opens user details and opens search.
 */
package com.ixviria.star.ui.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixviria.common.activity.ActionBarActivity;
import com.ixviria.common.component.ActionTitleBar;
import com.ixviria.common.component.RefreshListView;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.UserInfo;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.ui.Navigator;
import com.ixviria.star.ui.searchPerson.SearchPersonActivity;

import java.util.ArrayList;

public class RecommendPersonActivity extends ActionBarActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ResponseCallback {
	private ActionTitleBar titleBar;
	private RefreshListView listView;
	private RecommendPersonAdapter adapter;
	private View searchView;
	private TextView tipView;
	private ArrayList<UserInfo> users = new ArrayList<UserInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_recommend_person);

		titleBar = (ActionTitleBar) findViewById(R.id.title_layout);
		titleBar.setBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		}, "    ");
		titleBar.setTitleText("加好友");

		listView = (RefreshListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);

		adapter = new RecommendPersonAdapter(this);
		listView.setAdapter(adapter);
		tipView = (TextView) findViewById(R.id.recommendTip);
		users = DataManager.getInstance().getActivityAndFollowLoader().getUnfollowedUsers();
		// The tip is hidden for an empty list and shown otherwise; the same rule is applied again
		// after every response.
		tipView.setVisibility(users.size() == 0 ? View.GONE : View.VISIBLE);
		if (users.size() == 0) {
			// A request is made only when nothing is cached, and the page enters state 0 only if
			// the loader reports that a request actually started.
			boolean isLoading = DataManager.getInstance().getActivityAndFollowLoader().requestFollowRecommend(0, this);
			if (isLoading) {
				setPageState(0);
			}
		} else {
			adapter.setUsers(users);
		}

		searchView = findViewById(R.id.toSearch);
		searchView.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws the rows on return so each follow button matches the user's current followed
		// flag.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public void onSuccess(ParseResult result) {
		// The response type is not checked: any success reloads the list from the loader.
		users = DataManager.getInstance().getActivityAndFollowLoader().getUnfollowedUsers();
		adapter.setUsers(users);
		tipView.setVisibility(users.size() == 0 ? View.GONE : View.VISIBLE);
		setPageState(3);
	}

	public void onError(ParseResult result) {
		tipView.setVisibility(users.size() == 0 ? View.GONE : View.VISIBLE);
		// Successes and errors both end in state 3, so even an empty list gets no separate empty
		// or error state here.
		setPageState(3);
	}

	public void onClick(View view) {
		if (view == searchView) {
			startActivity(new Intent(this, SearchPersonActivity.class));
		}
	}

	public void onItemClick(AdapterView<?> adapter, View view, int index, long id) {
		UserInfo user = (UserInfo) adapter.getAdapter().getItem(index);
		Navigator.openUserDetail(this, user.getUserId());
	}
}
