package com.ixviria.star.ui.addmenu;

import android.view.View;

class SendOpusActivity$1 implements android.view.View.OnClickListener {

    final SendOpusActivity activity;

    SendOpusActivity$1(SendOpusActivity activity) {
        this.activity = activity;
    }

    /**
     * Closes the screen without publishing or saving a draft.
     */
    public void onClick(View view) {
        activity.finish();
    }
}
