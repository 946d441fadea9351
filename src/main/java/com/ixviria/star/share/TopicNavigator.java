/*
 * Static helpers that open the recording and publishing screens for a topic, walk a view tree
 * while a SingleMediaPlayer3 is playing, and send a visit event named by account and database
 * state.
 */
package com.ixviria.star.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixviria.star.component.video.SingleMediaPlayer3;
import com.ixviria.star.data.bean.TopicInfo;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.ui.addmenu.SendOpusActivity;
import com.ixviria.star.videorecord.record.VideoRecordActivity;

public class TopicNavigator {
    public static void launchTopic(Activity activity, TopicInfo topicInfo, Intent data){

    }

    public static void startRecord(Context context, String action, TopicInfo topicInfo) {
        if (topicInfo != null) {
            // For type 2 topics with under 600000 ms (10 minutes) left, a short toast warns before
            // recording opens; recording starts either way.
            if (topicInfo.getType() == 2) {
                long remainingMilliseconds = topicInfo.getRemainingMilliseconds();
                if (remainingMilliseconds < 10 * 60 * 1000) {
                    Toast.makeText(context, "这个悬赏还剩下10分钟啦，要拍摄请抓紧时间", Toast.LENGTH_SHORT).show();
                }
            }
        }

        Intent intent = new Intent(context, VideoRecordActivity.class);
        // Only the action goes into the intent; topicInfo is not passed on.
        intent.putExtra("result_action", action);
        context.startActivity(intent);
    }

    public static void startSendOpus(Context context, TopicInfo topicInfo, Intent data) {
        Intent intent = new Intent(context, SendOpusActivity.class);
        // data must be non-null. Its thumb and video extras are copied unchanged, or null if
        // absent.
        intent.putExtra("thumb", data.getStringExtra("thumb"));
        intent.putExtra("video", data.getStringExtra("video"));
        intent.putExtra("topic", topicInfo);
        context.startActivity(intent);
    }

    public static void startSendOpusWithTitle(Context context, TopicInfo topicInfo, Intent data, String title) {
        Intent intent = new Intent(context, SendOpusActivity.class);
        intent.putExtra("thumb", data.getStringExtra("thumb"));
        intent.putExtra("video", data.getStringExtra("video"));
        intent.putExtra("title", title);
        intent.putExtra("topic", topicInfo);
        context.startActivity(intent);
    }

    public static void checkPlayingChildren(View view){

        // The walk runs only while some SingleMediaPlayer3 is playing, and each nested call checks
        // that again.
        if(SingleMediaPlayer3.isCurrentPlaying() && view instanceof ViewGroup){
            for(int i=0;i<((ViewGroup) view).getChildCount();i++){
                View childAt = ((ViewGroup) view).getChildAt(i);
                // Player views are not entered; other ViewGroups are searched recursively.
                if(!(childAt instanceof SingleMediaPlayer3) && childAt instanceof ViewGroup){
                    checkPlayingChildren(childAt);
                }
            }
        }
    }

    // Event name is prefixed by visitor state and new/old user state
    public static void trackVisit(Context context,String action){
        // For example, action share with a default account type and a fresh database gives
        // visiter_new_share; a non-default account with an older database gives old_share.
        String v = DataManager.getInstance().getUserRepository().isDefaultAccountType()
                ? DataManager.getInstance().getUserManager().isDbFresh()
                ? "visiter_new"+ "_" + action : "visiter_old" + "_" + action
                : DataManager.getInstance().getUserManager().isDbFresh()
                ? "new" + "_" + action : "old"  + "_" + action;

        com.analytics.agent.EventAgent.onEvent(context, v);
    }
}
