/*
 * Runs the loader's media query off the UI thread and refills the loader's shared audioItems list.
 * It then hands that list to the loader's listener on the UI thread.
 */
package com.ixviria.star.videorecord.record.audio.music;

import android.os.AsyncTask;

class AudioLoadTask extends AsyncTask {
    final AudioLoader owner;

    AudioLoadTask(AudioLoader loader) {
        owner = loader;
    }

    @Override
    protected Object doInBackground(Object... params) {
        owner.audioItems.clear();
        owner.audioItems.addAll(owner.queryAudio());
        return owner.audioItems;
    }

    @Override
    protected void onPostExecute(Object result) {
        if (owner.listener != null) {
            owner.listener.onResult(owner.audioItems, owner);
        }
    }
}
