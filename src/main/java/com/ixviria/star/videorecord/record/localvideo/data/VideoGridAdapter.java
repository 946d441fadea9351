/*
 * Feeds the video grid, showing each video's formatted duration over a square thumbnail. As in the
 * folder adapter, each row view keeps a ThumbnailLoader in its tag, and its callback sets the
 * image background and fades it in. A load starts only when the background is not a
 * TimedBitmapDrawable stamped with this position.
 */
package com.ixviria.star.videorecord.record.localvideo.data;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixviria.star.videorecord.IdRes;
import com.ixviria.star.videorecord.IntegerIds;
import com.ixviria.star.videorecord.LayoutIds;
import com.ixviria.star.videorecord.common.TimedBitmapDrawable;
import com.ixviria.star.videorecord.record.localvideo.thumbnail.ThumbnailCallback;
import com.ixviria.star.videorecord.record.localvideo.thumbnail.ThumbnailLoader;

import java.util.ArrayList;
import java.util.List;

public class VideoGridAdapter extends BaseAdapter {

  private List<VideoItem> items = new ArrayList<>();
  private LayoutInflater inflater;
  private Context context;

  /**
   * Set by LocalVideoActivity to the screen width before any grid is built; if it is zero, every
   * requested thumbnail is 0 by 0.
   */
  public static int thumbSize;
  private Animation fadeIn;

  public VideoGridAdapter(List<VideoItem> items, Context context) {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    // A null list leaves the grid empty rather than failing.
    if (items != null) {
      this.items.addAll(items);
    }
    this.fadeIn = createFadeIn();
  }

  @Override public int getCount() {
    return items.size();
  }

  @Override public Object getItem(int position) {
    return items.get(position);
  }

  @Override public long getItemId(int position) {
    return position;
  }

  @Override public View getView(final int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = inflater.inflate(LayoutIds.local_video_file_grid_item, null);
    }
    Object item = getItem(position);
    if (item != null) {
      final VideoItem video = (VideoItem) item;
      TextView titleText = (TextView) convertView.findViewById(IdRes.video_duration);
      titleText.setText(video.durationText);
      final ImageView imageView = (ImageView) convertView.findViewById(IdRes.video_icon);
      Drawable current = imageView.getBackground();
      // The same position-stamp check as in the folder adapter skips reloading a cell that already
      // shows this video.
      boolean needVideoData = current == null
          || !(current instanceof TimedBitmapDrawable)
          || ((TimedBitmapDrawable) current).getTimestamp() != position;

      if (needVideoData) {
        // Clearing the background first keeps a recycled cell from showing another video's frame
        // while the new one loads; setBackground needs API 16.
        if (Build.VERSION.SDK_INT >= 16) {
          imageView.setBackground(null);
        } else {
          imageView.setBackgroundDrawable(null);
        }
        // Width and height are both the screen width divided by the column count; e.g. 1080 over 3
        // columns gives 360 by 360.
        int width = thumbSize / context.getResources().getInteger(IntegerIds.video_local_cols);
        int height = thumbSize / context.getResources().getInteger(IntegerIds.video_local_cols);
        //init or reuse  ThumbnailLoader
        final ThumbnailLoader loader = convertView.getTag() == null || !(convertView.getTag()
            instanceof ThumbnailLoader) ? null
            : (ThumbnailLoader) convertView.getTag();
        if (loader == null) {
          ThumbnailLoader thumbnailLoader = new ThumbnailLoader(context, new ThumbnailCallback() {
            @Override public void onLoaded(Drawable drawable) {
              if (Build.VERSION.SDK_INT >= 16) {
                imageView.setBackground(drawable);
              } else {
                imageView.setBackgroundDrawable(drawable);
              }
              // Each load builds a new 150 ms fade from transparent to opaque.
              imageView.startAnimation(createFadeIn());
            }
          });
          convertView.setTag(thumbnailLoader);
          // Requests the video's own path and media id at the computed size.
          thumbnailLoader.loadVideo(video.path, video.id, width, height);
        } else {
          loader.loadVideo(video.path, video.id, width, height);
        }
      }
    }
    return convertView;
  }

  public Animation createFadeIn() {
    AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
    animation.setDuration(150);
    return animation;
  }

}
