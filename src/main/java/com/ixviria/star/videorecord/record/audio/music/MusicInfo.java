/*
 * Plain data holder for one music entry, shared by the music lists and loaders. All fields are
 * public and mutable, and LocalMusicLoader fills path, coverPath and configPath from files on
 * disk.
 */
package com.ixviria.star.videorecord.record.audio.music;

import java.io.Serializable;

/**
 * One song in the music lists. type: 0 the "more" entry, 2 bundled, 3 on the device, 4
 * downloaded, 5 on the server (path and coverPath are then URLs).
 */
public class MusicInfo implements Serializable {
    public int id;
    public int type;
    public String name;
    public String path;
    public String coverPath;
    public String configPath;
    public long duration;
    public String durationText;
    public boolean selected;
    public int style;
    public String styleName;
    public String updateTime;
    public boolean needUpdate;
}
