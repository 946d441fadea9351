// Stand-in for the media SDK's native snapshot (no .so is here).
package com.zalsaza.mediarecord2;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;

import com.zalsaza.utils.FileUtils;

/**
 * Stand-in for the media SDK's native snapshot (ffmpeg in libycmedia), which is not here: takes
 * the frame with MediaMetadataRetriever.getFrameAtTime, scales it to the size set and writes it as
 * a JPEG.
 */
public class MediaSnapshot {
    private int width;
    private int height;

    public MediaSnapshot(Handler handler) {
    }

    public void setSnapshotImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public boolean captureSnapshot(String videoPath, String imagePath, double seconds) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            Bitmap frame = retriever.getFrameAtTime((long) (seconds * 1000000), MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (frame == null) {
                return false;
            }
            if (width > 0 && height > 0) {
                frame = Bitmap.createScaledBitmap(frame, width, height, true);
            }
            return FileUtils.saveBitmap(frame, Bitmap.CompressFormat.JPEG, imagePath, 90);
        } catch (RuntimeException e) {
            return false;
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
