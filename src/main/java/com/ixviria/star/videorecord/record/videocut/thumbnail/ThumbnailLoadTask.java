/*
 * Loads one item's frame off the main thread and shows it on the item's view with a 200 ms
 * fade-in. It then passes the view to the item's listener.
 */
package com.ixviria.star.videorecord.record.videocut.thumbnail;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.AlphaAnimation;

class ThumbnailLoadTask extends AsyncTask
{
    final ThumbnailItem owner;

    ThumbnailLoadTask(ThumbnailItem item)
    {
        this.owner = item;
    }

    protected void onPreExecute()
    {
        // Cancelling here makes the isCancelled check in doInBackground skip the load for a hidden
        // view.
        if (this.owner.view != null
                && owner.view.getVisibility() != View.VISIBLE)
            this.cancel(true);
    }

    protected Object doInBackground(Object[] params)
    {
        // Clearing loading first lets the item queue a new request while this one is still
        // running.
        this.owner.loading = false;
        if (!this.owner.cancelled && !this.isCancelled())
        {
            this.publishProgress(new Object[] { this.owner
                    .loadFrame(this.owner.index) });
        }

        return null;
    }

    protected void onProgressUpdate(Object[] values)
    {
        Drawable drawable = (Drawable) values[0];
        // A null frame leaves the view without a background, so a later startLoad tries again. A
        // view hidden in the meantime is also left unchanged.
        if (drawable != null)
            if (this.owner.view != null
                    && this.owner.view.getVisibility() == View.VISIBLE)
            {
                this.owner.view.setBackgroundDrawable(drawable);
                AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
                animation.setDuration(200L);
                this.owner.view.setAnimation(animation);
                if (this.owner.listener != null)
                    this.owner.listener.onLoaded(this.owner.view);
            }
    }

    protected void onPostExecute(Object result)
    {
    }
}
