/*
 * Shows the user's spending records with pull-to-refresh and load-more, backed by the record list
 * cached in the user manager. The activity itself is the callback for every load. It passes
 * request code 0 for the first load, 1 for refresh and retry, and 2 for load-more, and onSuccess
 * and onError branch on result.getType() against those codes. After each success it re-reads the
 * cached list into records, which the adapter reads directly.
 */
package com.ixviria.star.ui.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ixviria.common.activity.ActionBarActivity;
import com.ixviria.common.component.ActionTitleBar;
import com.ixviria.common.component.OnLoadMoreListener;
import com.ixviria.common.component.OnRefreshListener;
import com.ixviria.common.component.RefreshListView;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.RMBChangeRecordInfo;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;

import java.util.ArrayList;

public class SpendRecordActivity extends ActionBarActivity implements ResponseCallback {

    private RefreshListView recordList;
    private SpendRecordAdapter recordAdapter;
    private LinearLayout tabTitleLayout;
    boolean initialLoad = true;
    /**
     * This field is replaced, not mutated, on each success, and the adapter reads it on every
     * call, so it must point at the current list before notifyDataSetChanged.
     */
    ArrayList<RMBChangeRecordInfo> records = new ArrayList<RMBChangeRecordInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_spend);
        ActionTitleBar actionTitleBar = (ActionTitleBar) findViewById(R.id.title_layout);
        actionTitleBar.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, "  ");
        actionTitleBar.setTitleText(R.string.wallet_spend_title);

        tabTitleLayout = (LinearLayout) findViewById(R.id.tabTitle);
        // The header row stays hidden until a load returns at least one record.
        tabTitleLayout.setVisibility(View.GONE);
        recordList = (RefreshListView)findViewById(R.id.wallet_spend_list);
        recordList.setCanRefresh(true);
        recordList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                DataManager.getInstance().getUserManager().listMoreRmbChangeRecords(2, SpendRecordActivity.this);
            }
        });
        recordList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                DataManager.getInstance().getUserManager().listRmbChangeRecordsFromStart(1, SpendRecordActivity.this);
            }
        });

        recordAdapter = new SpendRecordAdapter(this);
        recordList.setAdapter(recordAdapter);

        records = DataManager.getInstance().getUserManager().getRmbChangeRecords();
        // When cached records exist they show at once, and no request is sent and no page state is
        // set.
        if (records.size() == 0) {
            DataManager.getInstance().getUserManager().listRmbChangeRecordsFromStart(0, this);
            setPageState(0);
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Retry reuses code 1, so its result goes through the refresh branches of onSuccess and
        // onError.
        DataManager.getInstance().getUserManager().listRmbChangeRecordsFromStart(1, this);
    }

    @Override
    public void onSuccess(ParseResult result) {
        records = DataManager.getInstance().getUserManager().getRmbChangeRecords();
        recordAdapter.notifyDataSetChanged();

        boolean canLoadMore = DataManager.getInstance().getUserManager().hasMoreSpendRecords();
        if (result.getType() == 0) {
            // On the first load, load-more is switched on only when the manager reports more
            // records; it is not switched off otherwise.
            if (canLoadMore) {
                recordList.setCanLoadMore(true);
            }
        } else if (result.getType() == 1) {
            recordList.finishRefreshSetMore(true, canLoadMore);
        } else if (result.getType() == 2) {
            recordList.finishLoadMoreSetMore(true, canLoadMore);
        }

        // An empty list after any successful load sets page state 2; otherwise the header is shown
        // and state 3 is set.
        if (records.size() == 0) {
            setPageState(2);
        } else {
            tabTitleLayout.setVisibility(View.VISIBLE);
            setPageState(3);
        }
    }

    @Override
    public void onError(ParseResult result) {
        tabTitleLayout.setVisibility(View.GONE);
        if (result.getType() == 0) {
            setPageState(1);
        } else if (result.getType() == 1) {
            setPageState(1);
            recordList.finishRefreshSetMore(false, false);
        } else {
            recordList.finishLoadMoreSetMore(false, false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DataManager.getInstance().clearChatroomState();
    }
}
