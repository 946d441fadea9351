/*
 * Handles message 1, which ThumbnailLoader posts on this handler. It cancels any previous task
 * without interrupting it, clears the loader's cancelled flag, and starts a new ThumbnailTask for
 * the current mediaId.
 */
package com.ixviria.star.videorecord.record.localvideo.thumbnail;

import android.os.Handler;
import android.os.Message;

class ThumbnailHandler extends Handler {
    final ThumbnailLoader loader;

    ThumbnailHandler(ThumbnailLoader thumbnailloader) {
        loader = thumbnailloader;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // start a fresh load task for the current media id
                if (loader.task != null) {
                    loader.task.cancel(false);
                }
                // This runs only after the old task is cancelled, so only the new task's result
                // can be delivered.
                loader.cancelled = false;
                loader.task = new ThumbnailTask(loader);
                loader.task.execute(Long.valueOf(loader.mediaId));
                break;
            default:
                break;
        }
    }
}
