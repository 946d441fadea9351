/*
 * Plain holder for one remote track; updated means a local copy exists with another update time.
 */
package com.ixviria.star.ui.downloadmusic;

public class MusicDownItem {
    public int id;
    public String name;
    public String updateTime;
    public String frontPageUrl;
    public String audioUrl;
    public boolean updated = false;

    public String styleName = "默认";
    public int style;

}
