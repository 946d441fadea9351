/*
 * Builds a row of square thumbnail views for one video, one for each equal slice of its duration.
 * prepare reads the video's duration, size and rotation, then creates one ImageView per segment
 * with a ThumbnailItem in its tag. frameAt grabs a frame for a position with a fresh
 * MediaMetadataRetriever and crops it. nextIndex and running are shared with the strip's handler
 * and draw task, which walk the views in order.
 */
package com.ixviria.star.videorecord.record.videocut.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixviria.star.videorecord.DimenRes;
import com.ixviria.star.videorecord.common.VideoPathManager;
import com.ixviria.star.videorecord.record.localvideo.thumbnail.FileUtils;
import com.ixviria.star.videorecord.ui.BitmapUtils;
import com.zalsaza.mediarecord2.MediaProbe;
import com.zalsaza.mediarecord2.MediaSnapshot;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ThumbnailStrip
{
    private String videoPath;
    private MediaSnapshot snapshot;
    private String snapshotDir;
    private int videoWidth;
    private int videoHeight;
    private double duration;
    private int thumbSize;
    List<View> thumbViews = new ArrayList<View>();

    private final int origin = 0;
    
    public ThumbnailStrip(Context context, String videoPath, int segment)
    {
        prepare(context, videoPath, segment);
    }

    private void prepare(Context context, String videoPath, int segment)
    {
        // The directory name carries the segment count, so strips with different counts keep
        // separate cached JPEGs, each named by index.
        snapshotDir = VideoPathManager.getInstance().getImageDir()
                + File.separator
                + "snapshot"
                + segment
                + File.separator;
        FileUtils.ensureDirectory(snapshotDir, true);

        this.videoPath = videoPath;
        snapshot = new MediaSnapshot(null);

        MediaProbe probe = new MediaProbe(null);
        com.zalsaza.mediarecord2.MediaInfo params = probe.getMediaInfo(videoPath);
        probe.release();

        // When the media info can't be read, no views are created and getViews returns an empty
        // list.
        if (params != null)
        {
            duration = params.duration;
            // swap width and height when the rotation is an odd multiple of 90 degrees
            if (params.rotation / 90.0 % 2.0 == 0.0)
            {
                // Rotation 180 gives 180 / 90 % 2 = 0 and keeps the sizes; 90 or 270 gives 1 and
                // reaches the swap below.
                videoWidth = params.width;
                videoHeight = params.height;
            }
            else
            {
                videoHeight = params.width;
                videoWidth = params.height;
            }
            int size = context.getResources().getDimensionPixelSize(
                    DimenRes.video_record_progress_preview_size);
            snapshot.setSnapshotImageSize(size, size);

            for (int i = 0; i < segment; i++)
            {
                final ImageView view = new ImageView(context);
                thumbSize = context
                        .getResources()
                        .getDimensionPixelSize(
                                DimenRes.video_record_progress_preview_size);
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        thumbSize, thumbSize));
                ThumbnailItem item = new ThumbnailItem(view, this.videoPath,
                        snapshotDir, i, segment, duration, thumbSize);
                item.setCropSize(videoWidth, videoHeight);
                item.setUseCrop(mUseCrop);
                // The item rides in the view's tag, which ties each view to the loader for its
                // cell.
                view.setTag(item);
                thumbViews.add(view);
            }
        }
    }
    
    /**
     * Works like the three-argument constructor, but mUseCrop is set before prepare so that every
     * item created there receives it.
     */
    public ThumbnailStrip(Context context, String videoPath2, int count, boolean useCrop)
    {
        mUseCrop = useCrop;
        prepare(context, videoPath2, count);
    }

    public void stop()
    {
        running = false;
    }

    public void release()
    {
        stop();
        snapshot.release();
    }

    public List<View> getViews()
    {
        return thumbViews;
    }

    Handler handler = new StripHandler(this);
    private boolean mUseCrop = false;
    
    final Drawable frameAt(int pos)
    {
        Bitmap bmp = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try
        {
            // If setDataSource or getFrameAtTime throws, the catches below leave bmp null, and
            // that null is passed on to createCroppedDrawable.
            retriever.setDataSource(videoPath);
            // The frame time is the position's share of the duration, scaled by 1000; for example,
            // duration 8.0 at position 1 of 4 gives 2000.
            long time = (long) (duration * 1000.0 * pos / thumbViews.size());
            bmp = retriever.getFrameAtTime(time);
        }
        catch (IllegalArgumentException ex)
        {

        }
        catch (RuntimeException e)
        {

        }
        finally
        {
            // Releasing in finally frees the retriever whether or not a frame was read.
            try
            {
                retriever.release();
            }
            catch (Exception ex)
            {

            }
        }
        return BitmapUtils.createCroppedDrawable(bmp, thumbSize, thumbSize);
    }
    
    int nextIndex = 0;
    boolean running = false;
}
