/*
 * Runs LocalVideoLoader.loadVideos off the main thread and appends the result to the loader's
 * folders. It then hands that list back on the main thread to whatever callback is still set.
 */
package com.ixviria.star.videorecord.record.localvideo.data;

import android.os.AsyncTask;

class LoadVideosTask extends AsyncTask {

  final LocalVideoLoader loader;

  LoadVideosTask(LocalVideoLoader loader) {
    super();
    this.loader = loader;
  }

  @Override protected Object doInBackground(Object[] objects) {
    loader.folders.addAll(loader.loadVideos());
    return loader.folders;
  }

  @Override protected void onPostExecute(Object object) {
    if (loader.callback != null) {
      loader.callback.onResult(loader.folders, loader);
    }
  }
}
