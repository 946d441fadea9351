/*
 * One built-in category: display name, asset folder, audio path, icon and group.
 */
package com.ixviria.star.videorecord.record.audio.music;

public class MusicCategory {
    public String name;
    public String path;
    public String group = "其他";
    public String folder;
    public String iconPath;
}
