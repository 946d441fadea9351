/*
 * Callbacks a download row fires when a download restarts or succeeds.
 */
package com.ixviria.star.videorecord.record.audio.ui;

import com.ixviria.star.videorecord.record.audio.music.MusicInfo;

public interface DownloadListener {
    void onDownloadSucceeded(MusicInfo info);
    void onDownloadReset();
}
