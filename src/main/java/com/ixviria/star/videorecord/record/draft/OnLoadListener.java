/*
 * Receives the draft list once VideoDraftStore.loadVideos finishes scanning; the list is never
 * null.
 */
package com.ixviria.star.videorecord.record.draft;

import java.util.ArrayList;

public interface OnLoadListener {
	void onLoaded(ArrayList<RecordedVideo> list);
}
