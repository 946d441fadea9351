/*
 * Notified by MusicListAdapter with the MusicInfo of a clicked row.
 */
package com.ixviria.star.videorecord.record.audio.music;

public interface MusicSelectListener {
    void onMusicSelected(MusicInfo info);
}
