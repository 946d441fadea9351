/*
 * Callback the draft list adapter fires when a row's play view is tapped.
 */
package com.ixviria.star.videorecord.record.draft;

public interface ItemClickListener {
	void onItemSelected(RecordedVideo obj);
}
