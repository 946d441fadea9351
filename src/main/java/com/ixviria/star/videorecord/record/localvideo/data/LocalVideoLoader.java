/*
 * Groups the device's videos from the media store into folders named after each file's parent
 * directory. The constructor prepares a LoadVideosTask, and setCallback starts it. The task fills
 * the shared folders list through loadVideos and reports to the callback. release clears the
 * callback and context, so a late result goes nowhere.
 */
package com.ixviria.star.videorecord.record.localvideo.data;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;

import com.ixviria.star.videorecord.base.ResultCallback;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalVideoLoader {

  private Context context;

  private AsyncTask loadTask;

  ResultCallback callback;

  /**
   * Written by LoadVideosTask in the background and passed to the callback once the task finishes.
   */
  List<VideoFolder> folders = new ArrayList<>();

  public LocalVideoLoader(Context context) {
    this.context = context;
    this.loadTask = new LoadVideosTask(this);
  }

  public void setCallback(ResultCallback callback) {
    this.callback = callback;
    this.loadTask.execute();
  }

  /**
   * Rows without a file path are skipped; any exception, including a null cursor, is printed, and
   * the folders gathered so far are still returned.
   */
  final List<VideoFolder> loadVideos() {
    List<VideoFolder> videoFolders = new ArrayList<>();
    Map<String, VideoFolder> folders = new HashMap<>();

    Cursor cursor = null;
    try {
      cursor = context.getContentResolver()
          .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
      int totalCount = cursor.getCount();
      Log.w("VideoDataProvider", "totalCount = " + totalCount);
      cursor.moveToFirst();
      for (int i = 0; i < totalCount; i++) {
        if (cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA)) == null) {
          cursor.moveToNext();
          continue;
        }

        VideoItem item = new VideoItem(this);
        item.path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
        item.title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
        item.mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));
        item.id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
        item.folderName = getFolderName(item.path);
        long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
        DecimalFormat formater = new DecimalFormat("0.00");
        // Duration becomes seconds with two decimals, e.g. 65000 ms shows as "65.00".
        item.durationText = formater.format(duration / 1000.0);
        item.durationMs = duration;
        VideoFolder folder = folders.get(item.folderName);
        if (!item.folderName.equals("cache-kyh")) {//过滤掉我们自己的缓存
          if (folder == null) {
            folder = new VideoFolder(this);
            // The first video found in a folder supplies the folder's id and path, which the
            // folder list uses for the folder thumbnail.
            folder.id = item.id;
            folder.path = item.path;
            folder.name = item.folderName;
            folders.put(folder.name, folder);
          }

          folder.videos.add(item);
        }

        cursor.moveToNext();
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    // Folders come out in HashMap order, not sorted.
    videoFolders.addAll(folders.values());
    return videoFolders;
  }

  private String getFolderName(String filePath) {
    if (filePath == null) {
      return null;
    }
    // For example, /storage/Movies/clip.mp4 gives "Movies".
    return new File(filePath).getParentFile().getName();
  }

  public void release() {
    this.callback = null;
    this.context = null;
  }
}
