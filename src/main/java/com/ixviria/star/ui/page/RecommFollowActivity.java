/*
 * Lets the user pick recommended users and follow them all in one submission. Users come from the
 * activity-and-follow loader, either already cached at creation or loaded by a recommend request
 * tagged 0. The adapter keeps the per-row selection and reports the count back through
 * SelectionCountListener, which relabels the commit button. Pressing commit sends the selected ids
 * with the tag 1, and a success for that tag finishes the activity.
 */
package com.ixviria.star.ui.page;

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

import java.util.ArrayList;

public class RecommFollowActivity extends ActionBarActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ResponseCallback, SelectionCountListener {
	private ActionTitleBar titleBar;
	private RefreshListView listView;
	private RecommFollowAdapter adapter;
	private TextView commitButton;
	private ArrayList<UserInfo> users = new ArrayList<UserInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_recommend_follow);

		titleBar = (ActionTitleBar) findViewById(R.id.title_layout);
		titleBar.setBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		}, "    ");
		titleBar.setTitleText("推荐关注");

		commitButton = (TextView) findViewById(R.id.commitBtn);
		commitButton.setOnClickListener(this);

		listView = (RefreshListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);

		// The selection listener must be set before setUsers is reached, because setUsers calls it
		// at once to label the commit button.
		adapter = new RecommFollowAdapter(this);
		adapter.setSelectionListener(this);
		listView.setAdapter(adapter);
		users = DataManager.getInstance().getActivityAndFollowLoader().getUnfollowedUsers();
		if (users.size() == 0) {
			// requestFollowRecommend reports whether a request actually started; only then does
			// the page enter state 0, otherwise the page stays as it is.
			boolean isLoading = DataManager.getInstance().getActivityAndFollowLoader().requestFollowRecommend(0, this);
			if (isLoading) {
				setPageState(0);
			}
		} else {
			adapter.setUsers(users);
		}
	}

	public void onSuccess(ParseResult result) {
		// type 1 is the answer to the follow submission
		if (result.getType() == 1) {
			finish();
		} else {
			// Any other type is the recommend list answer: the list is reloaded, which also resets
			// every row to selected.
			users = DataManager.getInstance().getActivityAndFollowLoader().getUnfollowedUsers();
			adapter.setUsers(users);
			if (users.size() == 0) {
				setPageState(2);
			} else {
				setPageState(3);
			}
		}
	}

	public void onError(ParseResult result) {
		// A failed follow submission (type 1) leaves the page state unchanged and the activity
		// open.
		if (result.getType() != 1) {
			if (users.size() == 0) {
				setPageState(1);
			} else {
				setPageState(3);
			}
		}
	}

	public void onClick(View view) {
		if (view == commitButton) {
			DataManager.getInstance().getUserRepository().followUsers(1, this, adapter.getSelectedUserIds());
		}
	}

	public void onItemClick(AdapterView<?> adapter, View view, int index, long id) {
		// The item is taken from the AdapterView's own adapter, because the parameter named
		// adapter hides the field.
		UserInfo user = (UserInfo) adapter.getAdapter().getItem(index);
		Navigator.openUserDetail(this, user.getUserId());
	}

	@Override
	public void onSelectedCountChanged(int count) {
		if (commitButton != null) {
			// For example, a count of 3 gives the label text followed by (3).
			commitButton.setText("完成(" + count + ")");
		}
	}
}
