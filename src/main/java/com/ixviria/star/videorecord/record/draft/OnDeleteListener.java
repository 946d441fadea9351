/*
 * Receives the result of a draft delete, which both VideoDraftStore delete methods report as true.
 */
package com.ixviria.star.videorecord.record.draft;

public interface OnDeleteListener {
	void onDeleted(boolean success);
}
