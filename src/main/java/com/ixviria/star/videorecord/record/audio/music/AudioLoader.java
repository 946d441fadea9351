/*
 * Queries the device's audio media store for playable files and delivers them through a
 * ResultCallback. startLoad stores the listener and runs the AudioLoadTask made in the
 * constructor. That task calls queryAudio in the background and copies its result into audioItems
 * before notifying the listener. An AsyncTask executes only once, so startLoad can run once per
 * loader. release drops the listener and the context.
 */
package com.ixviria.star.videorecord.record.audio.music;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.ixviria.star.videorecord.base.ResultCallback;
import com.ixviria.star.videorecord.ui.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class AudioLoader {
    private AsyncTask loadTask;
    ResultCallback listener;
    private Context context;
    private List<MusicInfo> musicItems;
    /**
     * Shared with AudioLoadTask, which clears and refills it; this is the list handed to the
     * listener.
     */
    List<AudioItem> audioItems = new ArrayList<AudioItem>();

    public AudioLoader(Context context, List<MusicInfo> items) {
        this.context = context;
        this.musicItems = items;
        loadTask = new AudioLoadTask(this);
    }

    public void startLoad(ResultCallback listener) {
        this.listener = listener;
        loadTask.execute();
    }

    final List<AudioItem> queryAudio() {
        List<AudioItem> audioItems = new ArrayList<AudioItem>();
        Cursor c = null;
        try {
            // Requests all columns, sorted by the media store's title_key column so rows come back
            // in title order.
            c = context.getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null,
                    null, "title_key");

            if (c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    // getColumnIndexOrThrow throws if a column is missing; the catch below then
                    // ends the scan, and the items already collected are still returned.
                    String title = c.getString(c.getColumnIndexOrThrow("title"));
                    String data = c.getString(c.getColumnIndexOrThrow("_data"));
                    long duration = c.getLong(c
                            .getColumnIndexOrThrow("duration"));

                    AudioItem audio = new AudioItem(this);
                    audio.path = data;
                    audio.title = title;
                    audio.duration = duration;
                    audio.durationText = TimeUtils.formatDuration(duration);

                    // Entries of 100 ms or less are skipped; for example, a duration of 80 is
                    // never added.
                    if (duration <= 100) {
                        c.moveToNext();
                        continue;
                    }

                    boolean needAppend = true;
                    // The linear scan keeps only the first entry per path, so duplicate rows for
                    // the same file appear once.
                    for (AudioItem itemAdded : audioItems) {
                        if (itemAdded.path.equals(audio.path)) {
                            needAppend = false;
                            break;
                        }
                    }

                    // Paths already present in the music list given to the constructor are
                    // excluded as well.
                    if (musicItems != null) {
                        boolean inMusic = false;
                        for (MusicInfo music : musicItems) {
                            if (music.path.equals(audio.path)) {
                                inMusic = true;
                                break;
                            }
                        }

                        if (inMusic) {
                            needAppend = false;
                        }
                    }

                    if (needAppend) {
                        audioItems.add(audio);
                    }
                    c.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // Returns whatever was gathered: an empty list when the cursor has no rows or the query
        // fails at once.
        return audioItems;
    }

    public void release() {
        // With the listener nulled, a task that finishes later notifies nobody, because
        // onPostExecute checks for null.
        listener = null;
        context = null;
    }
}
