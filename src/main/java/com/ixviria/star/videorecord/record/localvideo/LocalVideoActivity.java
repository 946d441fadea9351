/*
 * Lets the user pick a device video by choosing a folder and then a video. LocalVideoLoader reads
 * the media store in the background and calls onResult, which fills the folder list. Tapping a
 * folder swaps in a grid of its videos. Tapping a video opens the next screen according to the
 * video's length and finishes this one. Back and the close button return from the grid to the list
 * before leaving.
 */
package com.ixviria.star.videorecord.record.localvideo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixviria.star.videorecord.IdRes;
import com.ixviria.star.videorecord.LayoutIds;
import com.ixviria.star.videorecord.StringIds;
import com.ixviria.star.videorecord.base.ResultCallback;
import com.ixviria.star.videorecord.common.BaseActivity;
import com.ixviria.star.videorecord.record.VideoRecordActivity;
import com.ixviria.star.videorecord.record.localvideo.data.LocalVideoLoader;
import com.ixviria.star.videorecord.record.localvideo.data.VideoFolder;
import com.ixviria.star.videorecord.record.localvideo.data.VideoFolderAdapter;
import com.ixviria.star.videorecord.record.localvideo.data.VideoGridAdapter;
import com.ixviria.star.videorecord.record.localvideo.data.VideoItem;
import com.ixviria.star.videorecord.record.videocut.VideoCutActivity2;
import com.ixviria.star.videorecord.ui.UiUtils;

import java.util.List;

public class LocalVideoActivity extends BaseActivity
    implements View.OnClickListener, AdapterView.OnItemClickListener, ResultCallback {

  private ListView folderList;
  private GridView videoGrid;
  private View closeButton;

  private LocalVideoLoader loader;

  private VideoFolderAdapter folderAdapter;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutIds.local_video_layout);

    TextView titleText = (TextView) findViewById(IdRes.bar_title);
    titleText.setText(StringIds.video_local);

    // Grid thumbnails are sized from this static width, so it is set before any grid adapter
    // exists.
    VideoGridAdapter.thumbSize = UiUtils.getScreenWidth(this);

    initViews();
    startLoading();
  }

  /**
   * setCallback both registers this activity and starts the load, and an AsyncTask can run only
   * once, so each loader gets a single setCallback.
   */
  private void startLoading() {
    loader = new LocalVideoLoader(this);
    loader.setCallback(this);
  }

  private void initViews() {
    folderList = (ListView) findViewById(IdRes.video_group_list);
    folderList.setOnItemClickListener(this);
    videoGrid = (GridView) findViewById(IdRes.video_list);
    videoGrid.setOnItemClickListener(this);
    closeButton = findViewById(IdRes.close);
    closeButton.setOnClickListener(this);
  }

  /**
   * Runs on the main thread once loading finishes; the token is the loader, and the list holds
   * VideoFolder objects.
   */
  @Override public void onResult(List videoFolders, Object token) {
    folderAdapter = new VideoFolderAdapter(videoFolders, this);
    folderList.setAdapter(folderAdapter);
  }

  /**
   * Both views share this listener, so the parent's id decides whether a folder or a video was
   * tapped.
   */
  @Override public void onItemClick(final AdapterView<?> parent, final View view, final int position,
      final long id) {
    if (parent.getId() == IdRes.video_group_list) {
      Adapter adapter = parent.getAdapter();
      if (adapter != null && adapter instanceof VideoFolderAdapter) {
        Object obj = ((VideoFolderAdapter) adapter).getItem(position);
        if (obj != null && obj instanceof VideoFolder) {
          VideoFolder folder = (VideoFolder) obj;
          videoGrid.setAdapter(new VideoGridAdapter(folder.videos, this));

          folderList.setVisibility(View.INVISIBLE);
          videoGrid.setVisibility(View.VISIBLE);
        }
      }
    } else if (parent.getId() == IdRes.video_list) {
      Adapter adapter = parent.getAdapter();
      if (adapter != null && adapter instanceof VideoGridAdapter) {
        Object obj = ((VideoGridAdapter) adapter).getItem(position);
        if (obj != null && obj instanceof VideoItem) {
          VideoItem video = (VideoItem) obj;
          // Videos shorter than 5000 ms, e.g. 4200 ms, go straight to VideoRecordActivity with
          // path and duration; those of 5000 ms or longer go to VideoCutActivity2, which gets only
          // the path.
          if (video.durationMs < 5000) {
            Intent intent = new Intent(this, VideoRecordActivity.class);
            intent.putExtra("local_path", video.path);
            intent.putExtra("duration", video.durationMs);
            startActivity(intent);
          } else {
            Intent intent = new Intent(this, VideoCutActivity2.class);
            intent.putExtra("video_path", video.path);
            startActivity(intent);
          }
          // Either way this screen closes, so backing out of the next screen does not return to
          // the picker.
          finish();
        }
      }
    }
  }

  @Override public void onBackPressed() {
    // While the grid is showing, back restores the folder list and drops the grid adapter instead
    // of leaving.
    if (folderList.getVisibility() != View.VISIBLE) {
      folderList.setVisibility(View.VISIBLE);
      videoGrid.setVisibility(View.INVISIBLE);
      videoGrid.setAdapter(null);
    } else {
      super.onBackPressed();
    }
  }

  @Override protected void onDestroy() {
    // Clearing the loader's callback keeps a load that finishes after destroy from calling into
    // this activity.
    loader.release();
    super.onDestroy();
  }

  /** Called when a view has been clicked. */
  @Override public void onClick(View v) {
    // Close goes through onBackPressed, so on the grid it returns to the folders rather than
    // closing.
    if (v.getId() == IdRes.close) {
      onBackPressed();
    }
  }
}
