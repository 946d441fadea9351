/*
 * Lists the result of a reward topic below two headers: a topic view with a grey banner and a
 * failure view. onResume takes the topic from the repository cache, or requests it with reply type
 * 0. Once the topic is present, loadData binds the header and requests the reward opus list with
 * reply type 1 if the cached list is empty. onSuccess routes each reply by its type, and onPause
 * cancels the header countdown.
 */
package com.ixviria.star.ui.themelist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.ixviria.common.activity.ActionBarActivity;
import com.ixviria.common.component.ActionTitleBar;
import com.ixviria.common.component.RefreshListView;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.OpusInfo;
import com.ixviria.star.data.bean.TopicInfo;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.share.TopicNavigator;

import java.util.ArrayList;

public class RewardFailActivity extends ActionBarActivity implements ResponseCallback {
    private ActionTitleBar titleBar;
    private RefreshListView listView;
    private BaseAdapter adapter;

    ArrayList<OpusInfo> opusList = new ArrayList<OpusInfo>();
    private ThemeListTopView topView;
    private ThemeListTopViewFail failTopView;
    
    TopicInfo topic;
    private long topicId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_reward_fail_list);
        
        topicId = getIntent().getLongExtra("id", 0);

        titleBar = (ActionTitleBar) findViewById(R.id.title_layout);
        titleBar.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, "    ");
        titleBar.setTitleText(R.string.theme_reward_result);

        listView = (RefreshListView) findViewById(R.id.listView);
		// Rows moved to the scrap heap are passed to TopicNavigator.checkPlayingChildren.
		listView.setRecyclerListener(new AbsListView.RecyclerListener() {
			@Override
			public void onMovedToScrapHeap(View view) {
				TopicNavigator.checkPlayingChildren(view);
			}
		});
		
        // Both headers are added before setAdapter. topView gets the grey banner and failTopView
        // sits below it.
        topView = (ThemeListTopView)LayoutInflater.from(this).inflate(R.layout.theme_list_title_item, null);
        topView.setBannerBg(R.drawable.top_banner_bg_gray);
        listView.addHeaderView(topView);
        failTopView = (ThemeListTopViewFail)LayoutInflater.from(this).inflate(R.layout.theme_list_title_fail_item, null);
        listView.addHeaderView(failTopView);

        adapter = new RewardFailAdapter(this, this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        topic = DataManager.getInstance().getTopicRepository().getCachedTopicInfo(topicId);
        if(topic == null) {
        	// setPageState(0) is applied only when loadTopicInfo returns true. The reply later
        	// arrives in onSuccess with type 0.
        	if(DataManager.getInstance().getTopicRepository().loadTopicInfo(0, this, topicId)) {
        		setPageState(0);
        	}
        } else {
        	loadData();
        }
    }
    
    private void loadData() {
    	// Reads the cache again, so this method also works right after a type 0 reply, when the
    	// field was still null.
    	topic = DataManager.getInstance().getTopicRepository().getCachedTopicInfo(topicId);
    	topView.bindTopic(topic, 2);
    	opusList = DataManager.getInstance().getOpusListManager().getRewardTopicOpus();
        // The request is sent only when the list is empty, so a resume with opus already cached
        // reuses them.
        if(opusList.size() == 0) {
        	DataManager.getInstance().getOpusListManager().loadRewardTopicResult(1, this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        topView.cancelCountdown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DataManager.getInstance().clearFollowState();
    }

	@Override
	public void onSuccess(ParseResult result) {
		// setPageState(3) is applied for every reply type before the reply is routed.
		setPageState(3);
		if(result.getType() == 0) {
			this.loadData();
		} else if(result.getType() == 1) {
			opusList = DataManager.getInstance().getOpusListManager().getRewardTopicOpus();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onError(ParseResult result) {
		setPageState(3);
		// Only a failed type 1 list request ends the list's load-more state. A failed topic
		// request only updates the page state.
		if(result.getType() == 1) {
			listView.finishLoadMoreSetMore(false, false);
		}
	}
}
