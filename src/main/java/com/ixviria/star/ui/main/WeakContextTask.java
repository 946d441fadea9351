/*
 * A Runnable that calls MainActivity.checkPush with a weakly held context, and skips the call once
 * that context has been garbage collected.
 */
package com.ixviria.star.ui.main;

import android.content.Context;

import java.lang.ref.WeakReference;

class WeakContextTask implements Runnable {
    public WeakReference<Context> contextRef;

    /**
     * Held strongly, unlike the context.
     */
    final MainActivity activity;

    public WeakContextTask(MainActivity activity, Context context) {
        this.activity = activity;
        contextRef = new WeakReference<Context>(context);
    }

    @Override
    public void run() {
        if (contextRef != null && contextRef.get() != null) {
            activity.checkPush(contextRef.get());
        }
    }
}
