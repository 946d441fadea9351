package com.ixviria.star.ui.addmenu;

import android.view.View;
import android.widget.AdapterView;

import com.ixviria.star.data.bean.TopicInfo;

class SendOpusActivity$4 implements android.widget.AdapterView.OnItemClickListener {

    final SendOpusActivity activity;

    SendOpusActivity$4(SendOpusActivity activity) {
        this.activity = activity;
    }

    /**
     * The title field is set before setText. The text watcher then sees an equal title and keeps
     * this topic instead of clearing it.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getAdapter().getItem(position);
        if (item instanceof TopicInfo) {
            activity.title = ((TopicInfo) item).getName();
            activity.topic = (TopicInfo) item;
            activity.titleInput.setText(activity.title);
            activity.titleInput.setSelection(activity.title.length());
            activity.topicTipList.setVisibility(View.INVISIBLE);
        }
    }
}
