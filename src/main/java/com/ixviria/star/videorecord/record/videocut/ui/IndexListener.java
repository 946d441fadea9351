/*
 * Callback interface that hands its listener a changed integer index.
 */
package com.ixviria.star.videorecord.record.videocut.ui;

public interface IndexListener {
	public void onIndexChanged(int index);
}
