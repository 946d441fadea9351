package com.ixviria.star.ui.addmenu;

import android.view.View;

class SendOpusActivity$3 implements android.view.View.OnClickListener {

    final SendOpusActivity activity;

    SendOpusActivity$3(SendOpusActivity activity) {
        this.activity = activity;
    }

    /**
     * Goes through publish(), which refuses an empty title.
     */
    public void onClick(View view) {
        activity.publish();
    }
}
