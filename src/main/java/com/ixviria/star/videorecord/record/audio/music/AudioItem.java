/*
 * One queried audio file: title, path, duration and its formatted text, plus the loader that
 * created it.
 */
package com.ixviria.star.videorecord.record.audio.music;

public class AudioItem {
    public String title;
    public String path;
    public long duration;
    public String durationText;
    final AudioLoader owner;

    public AudioItem(AudioLoader loader) {
        owner = loader;
    }
}
