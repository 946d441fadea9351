/*
 * Loads a thumbnail for one media item at a time and hands it to a ThumbnailCallback. loadImage
 * and loadVideo store the request in shared fields, mark any running task as cancelled, and post
 * message 1. The handler then starts a ThumbnailTask, which reads those same fields in the
 * background and delivers its result unless cancelled has been set again.
 */
package com.ixviria.star.videorecord.record.localvideo.thumbnail;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

public class ThumbnailLoader {
    Context context;
    AsyncTask task;
    public long mediaId = -1;
    String imagePath;
    int width;
    int height;
    ThumbnailCallback callback;
    boolean cancelled = false;
    boolean loading = false;
    String filePath;
    /**
     * Handler() binds to the Looper of the constructing thread, so the loader must be created on a
     * looper thread such as the main thread.
     */
    Handler handler = new ThumbnailHandler(this);

    public ThumbnailLoader(Context context, ThumbnailCallback callback) {
        this.context = context;
        this.task = new ThumbnailTask(this);
        this.callback = callback;
    }

    public void loadImage(String path, int id, int width, int height) {
        // The task sets loading when it starts, and only these methods clear it. So a repeated id
        // reloads once any task has started, and an unchanged id before that is ignored.
        if (id != mediaId || loading) {
            this.width = width;
            this.height = height;
            mediaId = id;
            loading = false;
            imagePath = path;
            try {
                // Removing the queued message first collapses rapid calls into a single task start
                // that uses the latest fields.
                this.handler.removeMessages(1);
                this.cancelled = true;
                this.handler.sendEmptyMessage(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void loadVideo(String path, long id, int width, int height) {
        if (id != mediaId || loading) {
            this.width = width;
            this.height = height;
            mediaId = id;
            filePath = path;
            loading = false;
            try {
                this.handler.removeMessages(1);
                this.cancelled = true;
                this.handler.sendEmptyMessage(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
