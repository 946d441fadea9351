/*
 * Opens a topic by its id extra and picks the screen to show for it. The topic comes from the
 * repository cache. If it is missing, a load starts, and onSuccess reads the cache again and makes
 * the same choice. showTopic either hands off to a web page and finishes, or puts one of three
 * fragments into main_layout. The destroyed flag stops a late load result from touching a finished
 * activity.
 */
package com.ixviria.star.ui.themelist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.ixviria.common.activity.BaseFragment;
import com.ixviria.common.activity.BaseFragmentActivity;
import com.ixviria.common.component.ActionTitleBar;
import com.ixviria.star.R;
import com.ixviria.star.component.video.SingleMediaPlayer3;
import com.ixviria.star.data.bean.TopicInfo;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.ui.settings.JSWebViewActivity;

public class ThemeDetailActivity extends BaseFragmentActivity implements ResponseCallback {
    private long topicId;
    private BaseFragment contentFragment;
    private TopicInfo topic;
    private boolean destroyed = false;
    /**
     * Set in onCreate to the newest instance; nothing here clears it.
     */
    public static ThemeDetailActivity current;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_detail);
        current = this;
        ActionTitleBar titleLayout = (ActionTitleBar) this
                .findViewById(R.id.title_layout);
        titleLayout.setBackButton(new View.OnClickListener() {
            public void onClick(View v) {
                ThemeDetailActivity.this.finish();
            }
        }, "    ");
        // With no id extra the id is 0, and 0 is still looked up and loaded.
        topicId = getIntent().getLongExtra("id", 0);
        topic = DataManager.getInstance().getTopicRepository().getCachedTopicInfo(topicId);
        if (topic == null) {
            // The loading state is shown only when loadTopicInfo returns true; the answer then
            // arrives in onSuccess or onError.
            if (DataManager.getInstance().getTopicRepository().loadTopicInfo(0, this, topicId)) {
                setPageState(0);
            }
        } else {
            showTopic(topic);
        }
    }

    private void showTopic(TopicInfo topic) {
        // The checks run in order, so state 4 comes before expiry: a type 2 topic in state 4 gets
        // RewardFailFragment even if it has expired.
        if (topic.getType() == 2 && topic.getState() == 4) {
            RewardFailFragment fragment = new RewardFailFragment();
            fragment.setTopic(topic);
            contentFragment = fragment;
        } else if (topic.getType() == 2 && topic.isRewardTopicExpired()) {
            if(!TextUtils.isEmpty(topic.getResultPageUrl())) {//如果有结果页直接跳入
                Intent intent = new Intent(this, JSWebViewActivity.class);
                intent.putExtra("url", topic.getResultPageUrl());
                startActivity(intent);
                // finish followed by return skips the fragment transaction, so contentFragment
                // stays unset.
                this.finish();
                return;
            }
            RewardResultListFragment fragment = new RewardResultListFragment();
            fragment.selectTopic(topic);
            contentFragment = fragment;
        } else {
            // Every other topic opens its detail page URL if it has one; otherwise it gets
            // ThemeListFragment.
            if(!TextUtils.isEmpty(topic.getDetailPageUrl())) {
                Intent intent = new Intent(this, JSWebViewActivity.class);
                intent.putExtra("url", topic.getDetailPageUrl());
                startActivity(intent);
                this.finish();
                return;
            }
            ThemeListFragment fragment = new ThemeListFragment();
            fragment.setTopic(topic);
            contentFragment = fragment;
        }
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.main_layout, contentFragment);
        // commit is asynchronous, so the fragment is attached after the current message has been
        // handled.
        transaction.commit();
    }

    public void onSuccess(ParseResult result) {
        // A load can answer after onDestroy; returning here keeps showTopic from committing a
        // fragment then.
        if (destroyed) {
            return;
        }
        // The result object is not read; the repository cache is the only source of the topic.
        TopicInfo topic = DataManager.getInstance().getTopicRepository().getCachedTopicInfo(topicId);
        if (topic != null) {
            // State 3 replaces the loading state 0 once the topic is found; state 1 is used when
            // it is still not cached, and on error.
            setPageState(3);
            showTopic(topic);
        } else {
            setPageState(1);
        }
    }

    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    public void onError(ParseResult result) {
        setPageState(1);
    }

    public void onPause() {
        super.onPause();

        // Releases every player in SingleMediaPlayer3 when the activity pauses, whichever fragment
        // is showing.
        SingleMediaPlayer3.releaseAll();
    }
}
