// Stand-in for the media SDK's native probe (ffprobe; no .so is here).
package com.zalsaza.mediarecord2;

import android.media.MediaMetadataRetriever;
import android.os.Handler;

/**
 * Stand-in for the media SDK's native probe (ffprobe in libycmedia), which is not here: reads
 * width, height, rotation and duration with the platform's MediaMetadataRetriever. Returns null
 * when the file can't be read.
 */
public class MediaProbe {
    public MediaProbe(Handler handler) {
    }

    public MediaInfo getMediaInfo(String path) {
        if (path == null || !new java.io.File(path).isFile()) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration == null) {
                return null;
            }
            MediaInfo info = new MediaInfo();
            info.width = MediaBase.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            info.height = MediaBase.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            info.rotation = MediaBase.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            info.duration = MediaBase.parseInt(duration) / 1000.0;
            return info;
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public void release() {
    }
}
