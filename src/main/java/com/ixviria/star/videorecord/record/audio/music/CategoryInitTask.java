/*
 * Prepares the built-in music categories and builds the provider's full music list off the UI
 * thread. Each category's audio.mp3 is copied from its asset folder into the music directory if it
 * is absent. The locally loaded music is then combined with one type-2 entry per category and
 * appended to provider.items. Finally the provider's listener is notified.
 */
package com.ixviria.star.videorecord.record.audio.music;

import android.os.AsyncTask;

import com.ixviria.star.videorecord.ui.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

class CategoryInitTask extends AsyncTask {
    final MusicListProvider provider;

    CategoryInitTask(MusicListProvider provider) {
        this.provider = provider;
    }

    @Override
    protected Object doInBackground(Object... params) {
        for (MusicCategory cat : provider.categories) {
            // musicDir is set by the MusicListProvider constructor before this task runs; for
            // example, folder "music/2" gives <musicDir>music/2/audio.mp3.
            String dir = MusicListProvider.musicDir + cat.folder;
            cat.path = dir + File.separator + "audio.mp3";
            File file = new File(cat.path);
            cat.path = dir + File.separator + "audio.mp3";
            if (!file.exists()) {
                try {
                    FileUtils.copyAsset(provider.context, cat.folder, dir,
                            "audio.mp3");
                } catch (IOException e) {
                    // A failed copy is only logged; the category keeps its path and still gets a
                    // list entry.
                    e.printStackTrace();
                }
            }
        }

        List<MusicInfo> items = new LocalMusicLoader().load();
        for (MusicCategory cat : provider.categories) {
            MusicInfo info = new MusicInfo();
            info.type = 2;
            info.name = cat.name;
            info.path = cat.path;
            info.styleName = cat.group;
            items.add(info);
        }
        // The entries are appended rather than replacing the list, so they add to whatever
        // provider.items already holds.
        provider.items.addAll(items);
        return provider.items;
    }

    @Override
    protected void onPostExecute(Object result) {
        if (provider.listener != null) {
            provider.listener.onResult(provider.items, provider);
        }
    }
}
