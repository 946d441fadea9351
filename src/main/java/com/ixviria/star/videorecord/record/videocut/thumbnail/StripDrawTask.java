/*
 * Produces frames for the strip's views on a background thread, starting at the strip's nextIndex.
 * Each frame is applied as a view background with a 200 ms fade-in on the UI thread.
 */
package com.ixviria.star.videorecord.record.videocut.thumbnail;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.AlphaAnimation;

class StripDrawTask extends AsyncTask
{
    ThumbnailStrip strip;

    protected Object doInBackground(Object[] params)
    {
        int count = strip.thumbViews.size();

        for (int i = strip.nextIndex; i < count; ++i)
        {
            if (!strip.running)
            {
                // Saves the stopping point so that a later run resumes at this view instead of at
                // the first one.
                strip.nextIndex = i;
                break;
            }

            View view = strip.thumbViews.get(i);
            Drawable d = strip.frameAt(i);
            this.publishProgress(new Object[] { d, view });
        }

        return true;
    }

    protected void onProgressUpdate(Object[] values)
    {
        Drawable drawable = (Drawable) values[0];
        View view = (View) values[1];
        view.setBackgroundDrawable(drawable);
        AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
        animation.setDuration(200L);
        view.setAnimation(animation);
    }

    protected void onPostExecute(Object result)
    {
    }

}
