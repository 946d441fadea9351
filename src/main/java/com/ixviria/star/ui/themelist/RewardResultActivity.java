/*
 * Lists the results of a reward topic below a single topic header. On each resume it records a
 * visit event, then takes the topic from the repository cache or requests it with reply type 0.
 * With a topic present, loadData binds the header and requests the reward opus list with reply
 * type 1 if the cached list is empty. onSuccess and onError route replies by type, and onPause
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

public class RewardResultActivity extends ActionBarActivity implements ResponseCallback {
    public RefreshListView listView;
    public BaseAdapter adapter;

    public ArrayList<OpusInfo> opusList = new ArrayList<OpusInfo>();
    public ThemeListTopView topView;
    private ActionTitleBar titleBar;

    TopicInfo topic;
    private long topicId;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_reward_result_list);
        
        topicId = getIntent().getLongExtra("id", 0);

        titleBar = (ActionTitleBar) findViewById(R.id.title_layout);
        titleBar.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, "    ");
        titleBar.setTitleText("悬赏结果");

        listView = (RefreshListView) findViewById(R.id.listView);
		listView.setRecyclerListener(new AbsListView.RecyclerListener() {
			@Override
			public void onMovedToScrapHeap(View view) {
				TopicNavigator.checkPlayingChildren(view);
			}
		});
        topView = (ThemeListTopView)LayoutInflater.from(this).inflate(R.layout.theme_list_title_item, null);
        listView.addHeaderView(topView);

        adapter = new RewardResultAdapter(this, this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    	// The visit is tracked on every resume, not only the first.
    	TopicNavigator.trackVisit(this, "click_previous_offer_reward_topic_detail");
        topic = DataManager.getInstance().getTopicRepository().getCachedTopicInfo(topicId);
        if(topic == null) {
        	if(DataManager.getInstance().getTopicRepository().loadTopicInfo(0, this, topicId)) {
        		setPageState(0);
        	}
        } else {
        	loadData();
        }
    }
    
    private void loadData() {
    	// Uses the topic field as it stands, so callers must set it first. onResume sets it from
    	// the cache, and onSuccess re-reads it before calling here.
    	topView.bindTopic(topic, 2);
		opusList = DataManager.getInstance().getOpusListManager().getRewardTopicOpus();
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
		setPageState(3);
		if(result.getType() == 0) {
			// This read must come before loadData, which binds whatever topic holds. After a type
			// 0 reply the field is still null until it is read here.
			topic = DataManager.getInstance().getTopicRepository().getCachedTopicInfo(topicId);
			this.loadData();
		} else if(result.getType() == 1) {
			// The list is re-read from the manager and the adapter is notified, so the loaded opus
			// appear.
			opusList = DataManager.getInstance().getOpusListManager().getRewardTopicOpus();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onError(ParseResult result) {
		setPageState(3);
		// A failed list request ends load-more. Any other failed request, such as the topic
		// request, ends refresh.
		if(result.getType() == 1) {
			listView.finishLoadMoreSetMore(false, false);
		} else {
			listView.finishRefreshSetMore(false, false);
		}
	}
}
