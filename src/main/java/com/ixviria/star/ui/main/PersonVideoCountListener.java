/*
 * Receives the loaded draft videos from VideoDraftStore and writes their count into
 * PersonFragment's videoNumText, replacing the count bindUserInfo showed first.
 */
package com.ixviria.star.ui.main;

import java.util.ArrayList;

import com.ixviria.star.videorecord.record.draft.OnLoadListener;
import com.ixviria.star.videorecord.record.draft.RecordedVideo;

class PersonVideoCountListener implements OnLoadListener {

    private final PersonFragment fragment;

    PersonVideoCountListener(PersonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoaded(ArrayList<RecordedVideo> videos) {
        fragment.videoNumText.setText("" + videos.size());
    }
}
