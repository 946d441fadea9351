/*
 * Callback a download-and-use row fires when its use button is tapped.
 */
package com.ixviria.star.videorecord.record.audio.ui;

import com.ixviria.star.videorecord.record.audio.music.MusicInfo;

public interface MusicUseListener {
    void onMusicSelected(MusicInfo info);
}
