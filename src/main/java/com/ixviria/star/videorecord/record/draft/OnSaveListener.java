/*
 * Receives whether VideoDraftStore.saveVideo copied both files and wrote the JSON ini.
 */
package com.ixviria.star.videorecord.record.draft;

public interface OnSaveListener {
	void onSaved(boolean success);
}
