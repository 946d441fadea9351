/*
 * Search screen for people. The user types a keyword and runs the search from the keyboard action
 * or either search control, and results load page by page into a RefreshListView whose rows open
 * user details. A history panel of past keywords opens when the field is tapped. search stores the
 * keyword, clears the shown results and asks the user repository for a fresh list. The repository
 * then calls onSuccess or onError, which read results from the repository rather than from the
 * ParseResult.
 */
package com.ixviria.star.ui.searchPerson;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixviria.common.activity.ActionBarActivity;
import com.ixviria.common.component.OnLoadMoreListener;
import com.ixviria.common.component.RefreshListView;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.UserInfo;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.ui.Navigator;
import com.ixviria.star.ui.page.RecommendPersonAdapter;

import java.util.ArrayList;

public class SearchPersonActivity extends ActionBarActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, ResponseCallback,HistoryListener {

    private Button leftButton;
    private Button clearButton;
    private RefreshListView resultList;
    private RecommendPersonAdapter adapter;
    /**
     * Replaced by the repository's list on every successful response, so it holds the latest
     * results and does not accumulate them itself.
     */
    public ArrayList<UserInfo> users = new ArrayList<UserInfo>();
    EditText searchEdit;
    private TextView cancelButton;
    TextView searchButton;
    SearchHistoryLayout historyLayout;
    /**
     * The last submitted keyword. Load-more sends this value rather than the current field text,
     * so editing the field without searching keeps paging the earlier query.
     */
    String keyword;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_person);

        leftButton = (Button) findViewById(R.id.search_left);
        leftButton.setOnClickListener(this);
       
        searchEdit = (EditText) findViewById(R.id.search_edit);
        searchEdit.setHint("请输入搜索关键字！");
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Accepts both the IME search action and a hardware Enter key. keyEvent is null
                // for IME actions, which is why it is checked. Returning true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    search();
                    return true;
                }
                return false;
            }
        });
        searchEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the history panel only when stored keywords exist in addition to the clear
				// row.
				if (historyLayout.hasHistory())
					historyLayout.show();
			}
		});
        searchEdit.addTextChangedListener(textWatcher);
        
        clearButton = (Button) findViewById(R.id.clearInput);
        clearButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				searchEdit.setText("");
			}
		});
        
        
        cancelButton = (TextView) findViewById(R.id.cancelBtn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        
        historyLayout = (SearchHistoryLayout) findViewById(R.id.search_history);
        historyLayout.setListener(this);
        searchButton = (TextView) findViewById(R.id.toSearch);
        searchButton.setOnClickListener(this);
        
        resultList = (RefreshListView) findViewById(R.id.listView);
        resultList.setOnItemClickListener(this);
        adapter = new RecommendPersonAdapter(this);
        resultList.setAdapter(adapter);
        resultList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests the next page for the stored keyword, passing 2 as the first argument,
                // whereas a new search passes 1.
                DataManager.getInstance().getUserRepository()
                        .loadMoreSearchUsers(2, SearchPersonActivity.this, keyword);
                setPageState(0);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DataManager.getInstance().clearOpusState();
    }

    
    private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Shows the inline search control labelled with the typed text, and hides it when the
			// field is empty.
			if (s == null || s.toString().equals("")){
				searchButton.setVisibility(View.GONE);
			}else {
				searchButton.setVisibility(View.VISIBLE);
				searchButton.setText("搜索："+s.toString());
			}
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
    
    
    
    final void search()
    {
    	// Both overlays are hidden before the input is checked, so even an empty query closes the
    	// history panel.
    	searchButton.setVisibility(View.GONE);
    	historyLayout.setVisibility(View.GONE);
    	
        if (!TextUtils.isEmpty(searchEdit.getText())) {
        	keyword = searchEdit.getText().toString();
        	// The keyword is recorded in history and the old results are cleared before the
        	// request is sent, so stale rows disappear while the first page loads.
        	historyLayout.addKeyword(keyword);
        	users.clear();
            adapter.setUsers(users);
            DataManager.getInstance().getUserRepository().refreshSearchUsers(1, this, keyword);
        } else
            Toast.makeText(this, "请输入搜索关键字！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(ParseResult result) {
        users = DataManager.getInstance().getUserRepository().getSearchResults();
        adapter.setUsers(users);
        boolean more = DataManager.getInstance().getUserRepository().hasMoreSearchResults();
        // Only a result whose type is 1 updates setCanLoadMore. Every success, whatever its type,
        // ends the load-more state using the repository's has-more flag.
        if (result.getType() == 1) {
            resultList.setCanLoadMore(more);
        }
        resultList.finishLoadMoreSetMore(true, more);
        setPageState(3);
    }

    @Override
    public void onError(ParseResult result) {
        // A failure keeps the current results but still ends the load-more indicator, passing
        // false as the success flag.
        resultList.finishLoadMoreSetMore(false,
                DataManager.getInstance().getUserRepository().hasMoreSearchResults());
        setPageState(3);
    }

    @Override
    public void onClick(View v) {
        if (v == leftButton || v == searchButton)
            search();
    }
    
    @Override
    public void onHistoryClear() {
    	historyLayout.setVisibility(View.GONE);
    }
    
    @Override
    public void onKeywordSelected(String kw) {
    	// Setting the text fires the text watcher, so the search control shows the keyword. The
    	// search itself does not run until the user starts it.
    	searchEdit.setText(kw);
    	historyLayout.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the item from the list's reported adapter rather than from users, so that adapter
        // resolves the position.
        UserInfo user = (UserInfo) parent.getAdapter().getItem(position);
        Navigator.openUserDetail(this, user.getUserId());
    }
}
