/*
 * Background music entry: startTime delays the track, and volume weights it when the tracks are
 * merged.
 */
package com.zalsaza.mediarecord2;

class MusicTrack extends OverlayItem {
    float volume;

    public MusicTrack() {
    }
}
