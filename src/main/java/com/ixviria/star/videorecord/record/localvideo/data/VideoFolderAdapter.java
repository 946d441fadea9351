/*
 * Feeds the folder list, showing each folder's name, its video count in parentheses and a
 * thumbnail. Rows are recycled: each row view keeps one ThumbnailLoader in its tag, reused on
 * later binds, whose callback sets the image background and fades it in. A thumbnail is requested
 * only when the row's current background is not a TimedBitmapDrawable stamped with this position.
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

import com.ixviria.star.videorecord.DimenRes;
import com.ixviria.star.videorecord.IdRes;
import com.ixviria.star.videorecord.LayoutIds;
import com.ixviria.star.videorecord.common.TimedBitmapDrawable;
import com.ixviria.star.videorecord.record.localvideo.thumbnail.ThumbnailCallback;
import com.ixviria.star.videorecord.record.localvideo.thumbnail.ThumbnailLoader;

import java.util.ArrayList;
import java.util.List;

public class VideoFolderAdapter extends BaseAdapter {

  private List<VideoFolder> folders = new ArrayList<>();
  private LayoutInflater inflater;
  private Context context;

  public VideoFolderAdapter(List<VideoFolder> folders, Context context) {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    // The list is copied, so later additions to or removals from the caller's list do not show
    // here.
    this.folders.addAll(folders);
  }

  @Override public int getCount() {
    return folders.size();
  }

  @Override public Object getItem(int position) {
    return folders.get(position);
  }

  @Override public long getItemId(int position) {
    return position;
  }

  @Override public boolean areAllItemsEnabled() {
    return true;
  }

  @Override public boolean isEnabled(int pos) {
    return true;
  }

  @Override public View getView(final int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = inflater.inflate(LayoutIds.local_video_folder_list_item, null);
    }
    Object item = getItem(position);
    if (item != null) {
      final VideoFolder folder = (VideoFolder) item;
      TextView titleText = (TextView) convertView.findViewById(IdRes.folder_title);
      titleText.setText(folder.name);
      TextView countText = (TextView) convertView.findViewById(IdRes.file_count);
      // For example, a folder with 12 videos shows "(12)".
      countText.setText("(" + folder.videos.size() + ")");
      final ImageView imageView = (ImageView) convertView.findViewById(IdRes.folder_icon);
      Drawable current = imageView.getBackground();
      // A background stamped with this position means the row already shows this folder's
      // thumbnail, so no reload starts.
      boolean needVideoThumb = current == null
          || !(current instanceof TimedBitmapDrawable)
          || ((TimedBitmapDrawable) current).getTimestamp() != position;

      if (needVideoThumb) {
        if (Build.VERSION.SDK_INT >= 16) {
          // The old background is cleared first so a recycled row does not show another folder's
          // image while loading; setBackground needs API 16, and older releases use
          // setBackgroundDrawable.
          imageView.setBackground(null);
        } else {
          imageView.setBackgroundDrawable(null);
        }
        int width = context.getResources().getDimensionPixelSize(DimenRes.video_record_thumb_width);
        int height = context.getResources().getDimensionPixelSize(DimenRes.video_record_thumb_height);

        //init or reuse  ThumbnailLoader
        final ThumbnailLoader loader = convertView.getTag() == null || !(convertView.getTag()
            instanceof ThumbnailLoader) ? null
            : (ThumbnailLoader) convertView.getTag();
        if (loader == null) {
          // The callback captures the imageView of the row it was created for; since the loader
          // stays with that row view, later loads on the row still update the same image.
          ThumbnailLoader thumbnailLoader = new ThumbnailLoader(context, new ThumbnailCallback() {
            @Override public void onLoaded(Drawable drawable) {
              if (Build.VERSION.SDK_INT >= 16) {
                imageView.setBackground(drawable);
              } else {
                imageView.setBackgroundDrawable(drawable);
              }
              imageView.startAnimation(createFadeIn());
            }
          });
          convertView.setTag(thumbnailLoader);
          // The folder's path and id are those of its first video, sized by the thumb dimension
          // resources.
          thumbnailLoader.loadVideo(folder.path, folder.id, width, height);
        } else {
          loader.loadVideo(folder.path, folder.id, width, height);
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
