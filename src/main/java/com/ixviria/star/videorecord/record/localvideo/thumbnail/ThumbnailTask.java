/*
 * Builds the thumbnail drawable in the background from the loader's current fields. It then hands
 * the drawable to the callback on the main thread.
 */
package com.ixviria.star.videorecord.record.localvideo.thumbnail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.ixviria.star.videorecord.common.TimedBitmapDrawable;
import com.ixviria.star.videorecord.ui.BitmapUtils;

class ThumbnailTask extends AsyncTask {
    final ThumbnailLoader loader;

    ThumbnailTask(ThumbnailLoader thumbnailloader) {
        loader = thumbnailloader;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        Drawable obj;
        loader.loading = true;
        // Sources are tried in order. A filePath gives the frame at time 0. An imagePath is
        // decoded, scaled and cropped to width by height, then given rounded corners. Otherwise
        // the thumbnail is looked up by mediaId.
        if (loader.filePath != null) {
            obj = new BitmapDrawable(BitmapUtils.getVideoFrame(0L, loader.width, loader.height, loader.filePath));
        } else if (loader.imagePath != null) {
            Bitmap bitmap = BitmapUtils.toRoundedCorners(BitmapUtils.scaleAndCropBitmap(
                    BitmapFactory.decodeFile(loader.imagePath), loader.width, loader.height));
            obj = new TimedBitmapDrawable(bitmap, loader.mediaId);
        } else {
            obj = BitmapUtils.getVideoThumbnail(loader.context, loader.mediaId, loader.width, loader.height);
        }
        return obj;
    }

    @Override
    protected void onPostExecute(Object params) {
        // A newer request sets cancelled before this runs, so stale results and null drawables are
        // dropped.
        if (!loader.cancelled && params != null) {
            if (loader.callback != null) {
                loader.callback.onLoaded((Drawable) params);
            }
            super.onPostExecute(params);
        }
    }
}
