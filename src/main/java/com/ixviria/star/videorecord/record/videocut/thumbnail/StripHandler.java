/*
 * Steps through the strip's views on the main thread while the strip is running, driven by message
 * 0. A view whose tag holds a task starts that task, and the tag is cleared so the task is not
 * started again. A view without a tag is skipped, and the next index is checked 10 ms later.
 */
package com.ixviria.star.videorecord.record.videocut.thumbnail;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class StripHandler extends Handler {
    final ThumbnailStrip strip;

    StripHandler(ThumbnailStrip thumbnailStrip) {
        this.strip = thumbnailStrip;
    }

    public void handleMessage(Message message) {
        if (message.what == 0) {
            if (this.strip.nextIndex < this.strip.thumbViews.size()) {
                if (this.strip.running) {
                    View view = this.strip.thumbViews
                            .get(this.strip.nextIndex);
                    if (view.getTag() != null) {
                        ((StripDrawTask) view.getTag())
                                .execute(new Object[] { Integer
                                        .valueOf(this.strip.nextIndex) });
                        view.setTag(null);
                    } else {
                        ++this.strip.nextIndex;
                        this.strip.handler.sendEmptyMessageDelayed(0, 10L);
                    }
                }
            }
        }
    }
}
