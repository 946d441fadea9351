/*
 * A LinearLayout that lists past search keywords loaded from the cache store and always appends a
 * clear-history row at the end. After inflation it connects its inner ListView to a HistoryAdapter
 * and loads the keys, and show reloads them. Taps on a keyword row or the clear row go to the
 * HistoryListener. That listener must be set before the first tap, because it is called without a
 * null check.
 */
package com.ixviria.star.ui.searchPerson;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixviria.star.R;
import com.ixviria.star.data.database.LocalDataStore;
import com.ixviria.star.data.manager.DataManager;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryLayout extends LinearLayout {

    private LocalDataStore store;
    
    private ListView listView;
    
    /**
     * Stored keys followed by the clear-history entry. The adapter reads this list and the
     * inflater field directly.
     */
    List<String> keywords = new ArrayList<String>();
    
    HistoryAdapter adapter;
    
    LayoutInflater inflater;
    
    HistoryListener listener;
    

    public SearchHistoryLayout(Context context) {
        super(context);
    }

    public SearchHistoryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public void setListener(HistoryListener listener){
    	this.listener = listener;
    }
    
    @Override
    public void onFinishInflate() {
    	super.onFinishInflate();
    	store = DataManager.getInstance().getCacheStore();
    	inflater = LayoutInflater.from(getContext());
    	listView = (ListView) findViewById(R.id.listView);
    	listView.setAdapter(adapter = new HistoryAdapter(this));
    	listView.setFadingEdgeLength(0);
    	listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
    	listView.setCacheColorHint(Color.TRANSPARENT);
    	listView.setVerticalFadingEdgeEnabled(false);
    	listView.setVerticalScrollBarEnabled(false);
    	listView.setFooterDividersEnabled(false);
    	
    	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				adapter.notifyDataSetChanged();
				// Every row before the last is a keyword. With stored keys [a, b] the list is [a,
				// b, clear], so positions 0 and 1 select a keyword and position 2 clears the
				// history.
				if (position < keywords.size() - 1){
					String key = keywords.get(position);
					listener.onKeywordSelected(key);
				}
				if (position == keywords.size() - 1){
					clearHistory();
					listener.onHistoryClear();
				}
			}
		});
    	getKeys();
    }
    
    
    public void show(){
    	setVisibility(View.VISIBLE);
    	getKeys();
    }
    
    public void addKeyword(String kw){
    	// Returns without saving if a matching entry is found in the scanned range. The saved key
    	// is not added to keywords here, so it appears only after getKeys reloads the list, for
    	// example on the next show.
    	for (int i = 1; i < keywords.size(); i++) {
    		if (keywords.get(i).equals(kw))
    			return;
		}
    	DataManager.getInstance().getCacheStore().saveSearchKey(kw);
    	adapter.notifyDataSetChanged();
    }
    
    private void getKeys(){
    	keywords.clear();
    	ArrayList<String> kw = DataManager.getInstance().getCacheStore().loadSearchKeys();
    	if (kw.size() > 0)
    		keywords.addAll(kw);
    	// last entry is the "clear history" row
    	keywords.add("清除记录");
    	adapter.notifyDataSetChanged();
    }
    
    
    public void clearHistory(){
    	DataManager.getInstance().getCacheStore().clearSearchKeys();
    	keywords.clear();
    	adapter.notifyDataSetChanged();
    }
    
    
    /**
     * True only when at least one stored key comes before the clear-history entry. After
     * clearHistory the list is empty, so this returns false.
     */
    public boolean hasHistory(){
    	return keywords.size() > 1;
    }

}
