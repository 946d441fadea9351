/*
 * Receives the controller's finished-export path and event-4000 progress values.
 */
package com.ixviria.star.videorecord.record.videoedit;

public interface VideoEditListener {
	public void loadVideo(String videoPath);

	public void onVolumeChanged(float progress);
}
