/*
 * Builds a fixed set of nine built-in categories and at once starts a CategoryInitTask that fills
 * items in the background. The static musicDir is set from the root directory before the task
 * reads it. A listener set afterwards receives the result only if it is set before the task's
 * onPostExecute runs on the UI thread.
 */
package com.ixviria.star.videorecord.record.audio.music;

import android.content.Context;

import com.ixviria.star.videorecord.base.ResultCallback;
import com.ixviria.star.videorecord.common.VideoPathManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MusicListProvider {
    public static String musicDir;
    List<MusicCategory> categories = new ArrayList<MusicCategory>();
    List<MusicInfo> items = new ArrayList<MusicInfo>();
    ResultCallback listener;
    Context context;

    public MusicListProvider(Context context) {
        musicDir = VideoPathManager.getInstance().getRootDir();
        this.context = context;
        addCategory("水晶", "music/2");
        addCategory("女生", "music/5");
        addCategory("吉他", "music/8");
        addCategory("爵士", "music/6");
        addCategory("轻音乐", "music/4");
        addCategory("情侣", "music/3");
        addCategory("法文", "music/9");
        addCategory("节奏", "music/7");
        addCategory("说唱", "music/1");
        copyDefaults(context);
    }

    /**
     * The folder serves as both the asset path and the icon base; for example, "music/2" gives the
     * icon path music/2/icon_without_name.png.
     */
    private void addCategory(String name, String icon) {
        MusicCategory cat = new MusicCategory();
        cat.name = name;
        cat.folder = icon;
        cat.iconPath = icon + File.separator + "icon_without_name.png";
        categories.add(cat);
    }

    private void copyDefaults(Context context) {
        CategoryInitTask task = new CategoryInitTask(this);
        task.execute();
    }

    public void setListener(ResultCallback callback) {
        this.listener = callback;
    }
}
