/*
 * Shows who tipped an opus in a paged list fed by the opus list manager's tip info. If the
 * manager's list has entries, onCreate uses it and only sets the no-more-data flag; otherwise it
 * shows state 0 and requests the first page. Every request, first load or load-more, is tagged 2
 * and answered here. On success, rewards is replaced by the manager's list, and the page state is
 * chosen by whether the list is empty.
 */
package com.ixviria.star.ui.page;

import android.os.Bundle;
import android.view.View;

import com.ixviria.common.activity.ActionBarActivity;
import com.ixviria.common.component.ActionTitleBar;
import com.ixviria.common.component.OnLoadMoreListener;
import com.ixviria.common.component.RefreshListView;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.RewardInfo;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;

import java.util.ArrayList;

public class RewardPeopleListActivity extends ActionBarActivity implements ResponseCallback {

	private ActionTitleBar titleBar;
	private RefreshListView listView;
	private RewardPeopleAdapter adapter;
	public ArrayList<RewardInfo> rewards = new ArrayList<RewardInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_title_list_page);

		titleBar = (ActionTitleBar) findViewById(R.id.title_layout);
		titleBar.setBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		}, "    ");
		titleBar.setTitleText("打赏记录");
		// A missing extra yields 0, which is still passed to every tip request.
		final long opusId = getIntent().getLongExtra("opusId", 0);

		listView = (RefreshListView) findViewById(R.id.listView);
		rewards = DataManager.getInstance().getOpusListManager().getTipInfoList();
		listView.setCanLoadMore(true);
		if (rewards.size() == 0) {
			setPageState(0);
			DataManager.getInstance().getOpusListManager().loadTipInfo(2, this, opusId);
		} else {
			boolean moreDate = DataManager.getInstance().getOpusListManager().hasMoreTipInfo();
			// Load-more starts enabled; a cached list is marked as having no more data when the
			// manager says so.
			listView.setNoMoreData(!moreDate);
		}
		// Load-more asks for the next page whether the list came from the cache or the first load.
		listView.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				DataManager.getInstance().getOpusListManager().loadTipInfo(2, RewardPeopleListActivity.this, opusId);
			}
		});
		adapter = new RewardPeopleAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	public void onSuccess(ParseResult result) {
		// The field is replaced with the manager's list before the rows are redrawn.
		rewards = DataManager.getInstance().getOpusListManager().getTipInfoList();
		adapter.notifyDataSetChanged();
		boolean moreDate = DataManager.getInstance().getOpusListManager().hasMoreTipInfo();
		if (result.getType() == 2) {
			// A success finishes the footer and passes on whether more pages exist; a failure
			// finishes it with both flags false.
			listView.finishLoadMoreSetMore(true, moreDate);
		}
		if (rewards.size() == 0) {
			setPageState(2);
		} else {
			setPageState(3);
		}
	}

	@Override
	public void onError(ParseResult result) {
		if (result.getType() == 2) {
			listView.finishLoadMoreSetMore(false, false);
		}
		// Only an empty list gets state 1; loaded rows stay visible with state 3.
		if (rewards.size() == 0) {
			setPageState(1);
		} else {
			setPageState(3);
		}
	}

}
