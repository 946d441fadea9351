package com.ixviria.star.ui.addmenu;

import android.view.View;

import com.ixviria.star.data.bean.TopicInfoGroup;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;

class SendOpusActivity$7 implements ResponseCallback {

    final SendOpusActivity activity;

    SendOpusActivity$7(SendOpusActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(ParseResult result) {
        // only the answer to the latest search is shown
        if (result.getType() == activity.requestId) {
            TopicInfoGroup group = (TopicInfoGroup) result.getData();
            // The list is cleared before refilling. A null group or null list therefore leaves no
            // suggestions and hides the list.
            activity.topicList.clear();
            if (null != group && group.getTopicInfoList() != null)
                activity.topicList.addAll(group.getTopicInfoList());
            if (activity.topicList.size() > 0) {
                if (View.VISIBLE != activity.topicTipList.getVisibility())
                    activity.topicTipList.setVisibility(View.VISIBLE);
                activity.topicAdapter.notifyDataSetChanged();
            } else if (View.INVISIBLE != activity.topicTipList.getVisibility())
                activity.topicTipList.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Search failures are ignored, and the shown suggestions stay as they are.
     */
    public void onError(ParseResult result) {
    }
}
