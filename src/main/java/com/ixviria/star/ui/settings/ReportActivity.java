/*
 * Shows the report reasons in a list, lets the user select one and sends the report. The activity
 * is its own ResponseCallback, so the reply hides the loading view. A success closes the screen,
 * while a failure leaves the user on it to try again.
 */
package com.ixviria.star.ui.settings;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.ixviria.common.activity.ActionBarActivity;
import com.ixviria.common.component.ActionTitleBar;
import com.ixviria.star.R;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.net.ResponseCallback;

/**
 * Reports an opus (extra "opusId", long): the user picks one reason from the list, which
 * ReportReasonAdapter draws from reasons and selectedPosition, and sends it with reportOpus. The
 * report type is the reason's place in the list counted from 1; the reason's text goes as content.
 */
public class ReportActivity extends ActionBarActivity implements ResponseCallback {

	/**
	 * Filled from the report_reasons array in onCreate; the adapter reads it from here as well.
	 */
	String[] reasons;

	/** -1 until a reason is picked. */
	int selectedPosition = -1;

	private long opusId;

	private ReportReasonAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);

		ActionTitleBar actionTitleBar = (ActionTitleBar) findViewById(R.id.title_layout);
		actionTitleBar.setBackButton(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		}, "  ");
		actionTitleBar.setTitleText(R.string.report_title);

		// A missing extra gives opusId 0, and that value is still sent.
		opusId = getIntent().getLongExtra("opusId", 0L);
		reasons = getResources().getStringArray(R.array.report_reasons);

		ListView listView = (ListView) findViewById(R.id.report_reason_list);
		adapter = new ReportReasonAdapter(this);
		listView.setAdapter(adapter);
		// A tap only records the choice. notifyDataSetChanged makes the adapter redraw so the
		// marked row follows selectedPosition.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectedPosition = position;
				adapter.notifyDataSetChanged();
			}
		});

		findViewById(R.id.report_send).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sending with no choice only warns and starts no request.
				if (selectedPosition < 0) {
					Toast.makeText(ReportActivity.this, R.string.report_choose_reason, Toast.LENGTH_SHORT).show();
				} else if (DataManager.getInstance().getOpusListManager().reportOpus(0, ReportActivity.this,
						opusId, selectedPosition + 1, reasons[selectedPosition])) {
					// showLoading runs only when reportOpus returns true, so a request that did
					// not start leaves no spinner. Example: with the third reason picked, position
					// 2 is sent as type 3 with reasons[2] as content.
					showLoading();
				}
			}
		});
	}

	@Override
	public void onSuccess(ParseResult result) {
		hideLoading();
		finish();
	}

	@Override
	public void onError(ParseResult result) {
		// Only the loading view is removed. The selection stays, so the user can press send again.
		hideLoading();
	}
}
