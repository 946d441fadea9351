/*
 * Handles message 1 posted by an item, on the main thread. It starts a background load only while
 * the view exists, is visible and has no background yet, so loaded or hidden cells are skipped.
 */
package com.ixviria.star.videorecord.record.videocut.thumbnail;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ThumbnailHandler extends Handler {
    final ThumbnailItem owner;

    ThumbnailHandler(ThumbnailItem item) {
        this.owner = item;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
        case 1:
            if (this.owner.view != null
                    && this.owner.view.getVisibility() == View.VISIBLE
                    && owner.view.getBackground() == null) {
                (new ThumbnailLoadTask(this.owner)).execute(new Object[0]);
            }
            break;
        }

    }
}
