/*
 * A background task that produces a bitmap for one ImageView. On the worker thread, loadBitmap
 * tries the loader's cache under the data's string form, falls back to processBitmap, and caches
 * any result. On the UI thread, showBitmap passes the result to setImageWithFade. imageLoader must
 * be set before execution because both steps read it. The view counts only while its AsyncDrawable
 * still points back to this task, so a view bound to newer work is left untouched.
 */
package com.ixviria.common.imageloader;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * 在后台线程加载图片
 */
class BitmapWorkerTask extends AsyncTask {
    /**
     * The weak reference stops a running task from keeping the view alive.
     */
    private WeakReference<ImageView> imageViewReference;
    /**
     * data is set when the task starts working and is null until then; cancelPotentialWork
     * compares it to decide whether to cancel.
     */
    Object data;
    AbstractImageLoader imageLoader;

    BitmapWorkerTask(ImageView imageView) {
        imageViewReference = new WeakReference<ImageView>(imageView);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadBitmap(params);
    }

    @Override
    protected void onPostExecute(Object value) {// value is the return value of
        // method "doInBackground"
        showBitmap((Bitmap) value);
    }

    protected Bitmap loadBitmap(Object... params) {
        data = params[0];
        // String.valueOf turns null data into the string "null", so the cache key is never null.
        final String dataString = String.valueOf(data);
        Bitmap bitmap = null;

        // 先检查图片缓存
        if (imageLoader.cache != null && !isCancelled()
                && getAttachedImageView() != null
                && !imageLoader.exitTasksEarly) {
            // The cancel, attachment and exit-early checks are repeated before each slow step, so
            // a superseded task stops as soon as possible.
            bitmap = (imageLoader.cache).get(dataString);
        }

        if (bitmap == null && !isCancelled() && getAttachedImageView() != null
                && !imageLoader.exitTasksEarly) {
            bitmap = imageLoader.processBitmap(params[0]);
        }

        // 如果生成的图片存在，保存到缓存
        if (bitmap != null && imageLoader.cache != null) {
            (imageLoader.cache).put(dataString, bitmap);
        }

        return bitmap;
    }

    protected void showBitmap(Bitmap bitmap) {
        // A late result from a cancelled or exit-early task is dropped here on the UI thread.
        if (isCancelled() || imageLoader.exitTasksEarly) {
            bitmap = null;
        }
        final ImageView imageView = getAttachedImageView();
        if (bitmap != null && imageView != null) {
            imageLoader.setImageWithFade(imageView, bitmap);
        }
    }

    /**
     * Returns the ImageView associated with this task as long as the ImageView's
     * task still points to this task as well. Returns null otherwise.
     *
     * @return
     */
    private ImageView getAttachedImageView() {
        final ImageView imageView = imageViewReference.get();
        final BitmapWorkerTask bitmapWorkerTask = AbstractImageLoader.getBitmapWorkerTask(imageView);
        // This is a reference comparison: only the task that the view's drawable currently refers
        // to may return the view.
        if (this == bitmapWorkerTask) {
            return imageView;
        }
        return null;
    }


}
