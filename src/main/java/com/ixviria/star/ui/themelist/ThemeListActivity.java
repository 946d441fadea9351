/*
 * Shows one topic's list with join and invite buttons. The topic passed in the launching intent
 * sets the title, the button text and which guide flags apply. The container loads content on each
 * resume, and the topic it loads is preferred over the intent's copy afterwards. Joining may first
 * show a tip overlay whose checkbox decides whether it appears again. Joining then sends guests to
 * login or starts recording with a private broadcast action. The receiver registered in onCreate
 * and unregistered in onDestroy turns that broadcast into the send-opus step.
 */
package com.ixviria.star.ui.themelist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.ixviria.common.activity.ActionBarActivity;
import com.ixviria.common.component.ActionTitleBar;
import com.ixviria.star.R;
import com.ixviria.star.data.api.SessionHandler;
import com.ixviria.star.data.bean.TopicInfo;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.prefs.PrefsUtil;
import com.ixviria.star.share.ShareHelper;
import com.ixviria.star.share.TopicNavigator;

public class ThemeListActivity extends ActionBarActivity implements View.OnClickListener {

    private ActionTitleBar titleBar;
    ThemeListContainer container;
    private TextView joinButton;
    private TextView invitationButton;
    /**
     * Copied from the intent's topic; every branch in this class treats 2 as the reward variant
     * and any other value as the normal one.
     */
    int topicType;
    private TopicInfo topicInfo;
    private BroadcastReceiver resultReceiver;
    /**
     * Passed to the record start and used as the receiver's filter, so both sides must use this
     * same string for the result to reach the receiver.
     */
    final String resultAction = "action.kyh.RECORD_RESULT_ACTION_FROM_THEMELIST";
    /**
     * Stays null until the join tip is first filled in; onBackPressed checks for that null.
     */
    View guideView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_list);
        // The "topicInfo" extra is required, since its type and name are read straight away.
        topicInfo = (TopicInfo) getIntent().getSerializableExtra("topicInfo");
        topicType = topicInfo.getType();
        titleBar = (ActionTitleBar) findViewById(R.id.title_layout);
        titleBar.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, "    ");
        titleBar.setTitleText(topicInfo.getName());
        if (topicType == 2) {
            titleBar.setTitleText(R.string.theme_offeraward);
        } else {
            titleBar.setTitleText(R.string.theme_normal);
        }
        container = findViewById(R.id.themeListPage);
        joinButton = findViewById(R.id.joinBtn);
        invitationButton = findViewById(R.id.invitationBtn);
        joinButton.setOnClickListener(this);
        invitationButton.setOnClickListener(this);
        if (topicType == 2) {
            // A reward topic the user has already joined gets the "been involved" label; normal
            // topics always show the join label.
            if (topicInfo.beenInvolvedTopic()) {
                joinButton.setText(R.string.theme_been_involved);
            }else {
                joinButton.setText(R.string.theme_join);
            }
        }else {
            joinButton.setText(R.string.theme_join);
        }
        // The receiver lives from here until onDestroy, so it is still registered while the
        // recording screen is in front.
        registerResultReceiver(this);
        if(topicType == 2){
            // First-visit guides use one flag per type in "guide_sp"; it defaults to true and is
            // cleared with a synchronous commit before showing, so each guide appears once for
            // these user preferences.
            SharedPreferences sp = PrefsUtil.getUserPreferences(this, "guide_sp", Context.MODE_PRIVATE);
            boolean first = sp.getBoolean("guide_reward_topic", true);
            if(first){
                sp.edit().putBoolean("guide_reward_topic", false).commit();
                showGuide(R.drawable.guide_reward_topic);
            }
        }else {
            SharedPreferences sp = PrefsUtil.getUserPreferences(this, "guide_sp", Context.MODE_PRIVATE);
            boolean first =  sp.getBoolean("guide_normal_topic", true);
            if(first){
                sp.edit().putBoolean("guide_normal_topic", false).commit();
                showGuide(R.drawable.guide_normal_topic);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading on every resume, including the first one after onCreate, fetches the list again
        // whenever the screen returns to the front.
        container.load(this, topicInfo.getId(), topicType);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the load in onResume so the container's timers stop while the screen is in
        // the background.
        container.pauseTimers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterResultReceiver(this);
        // Follow state kept in the DataManager singleton is cleared when this screen is destroyed.
        DataManager.getInstance().clearFollowState();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        container.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Fills the tip overlay with the head, button and checkbox images for the topic type and with
     * the topic's text; it neither makes the overlay visible nor wires its button, which onClick
     * does after calling it.
     */
    public void showGuide(){
        guideView =  findViewById(R.id.topic_giude);
        int headPic = 0;
        int buttonPic = 0;
        int checkboxPic = 0;
        if(topicType == 2){
            headPic = R.drawable.topic_reward_head;
            buttonPic = R.drawable.topic_reward_tip_button;
            checkboxPic = R.drawable.topic_reward_tip_checkbox;
        }else {
            headPic = R.drawable.topic_normal_head;
            buttonPic = R.drawable.topic_normal_tip_button;
            checkboxPic = R.drawable.topic_normal_tip_checkbox;
        }

        guideView.findViewById(R.id.topic_head).setBackgroundResource(headPic);
        guideView.findViewById(R.id.topic_knows_bth).setBackgroundResource(buttonPic);
        ((CheckBox)guideView.findViewById(R.id.topic_knows_checkbox)).setButtonDrawable(checkboxPic);
        TextView textView = (TextView)guideView.findViewById(R.id.topic_content);
        // This local shadows the field and prefers the topic info loaded by the container, which may
        // be fresher than the intent extra; the extra is used until the container has loaded.
        TopicInfo topicInfo = container.getTopicInfo() != null ? container.getTopicInfo() : this.topicInfo;
        // A description under 10 characters is centred, so a 6-character one is centred while a
        // 40-character one keeps the layout's gravity; with no description the name is shown,
        // always centred.
        if(!TextUtils.isEmpty(topicInfo.getDescription())){
            if(topicInfo.getDescription().length() < 10){
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
            }
            textView.setText(topicInfo.getDescription());
        }else {
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setText(topicInfo.getName());
        }

    }


    @Override
    public void onBackPressed() {
        // Back first hides a visible guide overlay and only leaves the screen when no overlay is
        // showing.
        if(guideView != null && guideView.getVisibility() == View.VISIBLE){
            guideView.setVisibility(View.INVISIBLE);
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == joinButton) {
            SharedPreferences sp =  PrefsUtil.getUserPreferences(this, "guide_sp", Context.MODE_PRIVATE);
            // These tip flags are separate from the first-visit guide flags; they default to true,
            // so the tip shows on each join click until it is dismissed with the checkbox ticked.
            boolean first = topicType == 2 ?  sp.getBoolean("guide_reward_topic_tip", true) : sp.getBoolean("guide_normal_topic_tip", true);//指引
            if(first){
                showGuide();
                // The listener is set each time the tip is shown; the button saves "don't show
                // again" only if the box is ticked, then hides the overlay and joins, so joining
                // follows the tip in both cases.
                guideView.findViewById(R.id.topic_knows_bth).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        boolean isChecked =  ((CheckBox)guideView.findViewById(R.id.topic_knows_checkbox)).isChecked();
                        if(isChecked){
                            SharedPreferences sp = PrefsUtil.getUserPreferences(ThemeListActivity.this, "guide_sp", Context.MODE_PRIVATE);
                            if(topicType == 2){
                                sp.edit().putBoolean("guide_reward_topic_tip", false).commit();
                            }else {
                                sp.edit().putBoolean("guide_normal_topic_tip", false).commit();
                            }
                        }
                        guideView.setVisibility(View.INVISIBLE);
                        joinTopic();
                    }
                });
                guideView.setVisibility(View.VISIBLE);
            }
            // When the tip is shown, joining waits for its button; otherwise it happens at once.
            if(!first) {
                joinTopic();
            }
        }else if (view == invitationButton) {
            // Guests are sent to login; for others the share dialog opens only after the container
            // has loaded its topic, and before that the click does nothing.
            if (DataManager.getInstance().getUserManager().isGuest()) {
                SessionHandler.startLoginActivity(this);
            } else if (container.getTopicInfo() != null) {
                if (container.getTopicInfo().getType() == 2) {
                    TopicNavigator.trackVisit(this, "click_invite_offer_reward_topic");
                } else {
                    TopicNavigator.trackVisit(this, "click_invite_normal_topic");
                }
                ShareHelper.showTopicShareDialog(this, getResources().getString(R.string.theme_invitation), container.getTopicInfo());
            }
        }
    }

    //加入话题
    final void joinTopic(){
        // Guests go to login. A reward topic already joined only shows a toast. Any other case
        // logs a visit by type and starts recording with resultAction, so the result comes back as
        // a broadcast to the receiver.
        if(DataManager.getInstance().getUserManager().isGuest()) {
            SessionHandler.startLoginActivity(this);
        } else {
            TopicInfo topicInfo = container.getTopicInfo() != null ? container.getTopicInfo() : this.topicInfo;
            if (topicInfo != null && topicInfo.getType() == 2 && topicInfo.beenInvolvedTopic()) {
                Toast.makeText(this, R.string.theme_reward_join_tip, Toast.LENGTH_SHORT).show();
            } else {
                if (topicInfo.getType() == 2) {
                    TopicNavigator.trackVisit(this, "click_join_offer_reward_topic");
                } else {
                    TopicNavigator.trackVisit(this, "click_join_normal_topic");
                }
                TopicNavigator.startRecord(ThemeListActivity.this, resultAction, topicInfo);
            }
        }
    }

    private void registerResultReceiver(Context context) {
        resultReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Uses the container's loaded topic rather than the intent's copy when starting
                // the send step.
                if (action.equals(resultAction)) {
                    TopicNavigator.startSendOpus(context, container.getTopicInfo(), intent);
                }
            }

        };
        IntentFilter intentFilter = new IntentFilter(resultAction);
        // From Android 13 the export flag can be passed; RECEIVER_NOT_EXPORTED keeps broadcasts
        // from other apps away from this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(resultReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(resultReceiver, intentFilter);
        }
    }

    public void unregisterResultReceiver(Context context) {
        // Unregistering a receiver that is not registered throws; any exception is caught and
        // printed so onDestroy carries on.
        try {
            if (resultReceiver != null) {
                context.unregisterReceiver(resultReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
