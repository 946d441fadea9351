package com.ixviria.common.imageloader;

import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

/**
 * A custom Drawable that will be attached to the imageView while the work is
 * in progress. Contains a reference to the actual worker task, so that it can
 * be stopped if a new binding is required, and makes sure that only the last
 * started worker task can bind its result.
 */
class AsyncDrawable extends BitmapDrawable {
    /**
     * This is weak so the drawable does not keep a finished task alive. get() returns null once
     * the task is collected.
     */
    private WeakReference<BitmapWorkerTask> workerReference;

    public BitmapWorkerTask getBitmapWorkerTask() {
        return workerReference == null ? null : workerReference.get();
    }
}
