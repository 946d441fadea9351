package com.ixviria.star.ui.addmenu;

class SendOpusActivity$6 implements Runnable {

    final SendOpusActivity activity;

    SendOpusActivity$6(SendOpusActivity activity) {
        this.activity = activity;
    }

    /**
     * Searches with the title as it is when the delay ends, not when the search was posted.
     */
    public void run() {
        activity.searchTopics(activity.title);
    }
}
