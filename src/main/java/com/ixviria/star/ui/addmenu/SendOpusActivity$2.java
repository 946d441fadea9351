package com.ixviria.star.ui.addmenu;

import android.text.Editable;

import com.ixviria.common.util.ThreadUtil;

class SendOpusActivity$2 implements android.text.TextWatcher {

    final SendOpusActivity activity;

    SendOpusActivity$2(SendOpusActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    //EditText输入框文字改变时的回调方法
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Only a real change of title clears the topic and restarts the 500 ms delay. The search
        // then runs once typing pauses for half a second.
        if (null == activity.title || !activity.title.equals(text.toString())) {
            activity.title = text.toString();
            activity.topic = null;
            ThreadUtil.removeFromMain(activity.searchRunnable);
            ThreadUtil.postToMainDelayed(activity.searchRunnable, 500L);
        }
    }

    public void afterTextChanged(Editable editable) {
    }
}
