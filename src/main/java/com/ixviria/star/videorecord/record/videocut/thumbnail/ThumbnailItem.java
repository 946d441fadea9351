/*
 * Holds one thumbnail cell's state and loads its frame on request. startLoad posts message 1 to
 * the item's handler, which starts a load task; the task calls loadFrame on a background thread
 * and shows the frame on the view. The loading flag stops repeat requests while one is queued.
 * cancel removes queued messages and sets cancelled, which the task checks before it loads.
 */
package com.ixviria.star.videorecord.record.videocut.thumbnail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

import com.ixviria.star.videorecord.ui.BitmapUtils;

import java.io.File;

public class ThumbnailItem
{
    View view;
    
    int index;
    private int count;
    
    OnThumbnailListener listener;
    
    /**
     * Set when a load is queued and cleared by the load task as it starts, so later startLoad
     * calls can queue again.
     */
    boolean loading = false;
    
    boolean cancelled = false;
    Handler handler = new ThumbnailHandler(this);
    
    String thumbDir;
    /**
     * Path of the JPEG written by a successful capture; once it is set, loadFrame decodes this
     * file instead of reading the video.
     */
    String cachePath;
    private Double duration;
    private String videoPath;
    private int thumbSize;
    private int cropWidth;
    private int cropHeight;
    
    public void setUseCrop(boolean flag)
    {
        mUseCrop = flag;
    }
    
    private boolean mUseCrop = false;
    
    public void startLoad()
    {
        // A background already on the view means a frame is shown, so nothing is queued.
        if (view.getBackground() == null)
        {
            if (!loading)
            {
                loading = true;
                cancelled = false;
                handler.sendEmptyMessage(1);
            }
        }
    }
    
    public void attach(OnThumbnailListener listener)
    {
        this.listener = listener;
        startLoad();
    }
    
    public void cancel()
    {
        cancelled = true;
        loading = false;
        
        handler.removeMessages(1);
    }
    
    public ThumbnailItem(View view, String videoPath, String snapshotDirPath,
            int index, int count, Double duration, int thumbSize)
    {
        thumbDir = snapshotDirPath;
        this.view = view;
        this.index = index;
        this.count = count;
        this.duration = duration;
        this.videoPath = videoPath;
        this.thumbSize = thumbSize;
    }
    
    /**
     * Decodes the cached thumbnail if there is one, otherwise captures the
     * frame from the video and caches it as a JPEG in the snapshot directory.
     */
    Drawable loadFrame(int position)
    {
        Bitmap result;
        // The frame time is this position's even share of the duration, scaled by 1000; for
        // example, duration 10.0 at position 3 of 10 gives 3000.
        long time = (long) (duration * 1000.0 * position / count);
        int size = thumbSize;
        String fileName = cachePath;
        String videoPath2 = videoPath;
        String fileName1 = thumbDir + File.separator + index + ".jpg";
        if (fileName != null)
        {
            result = BitmapFactory.decodeFile(fileName);
        }
        else
        {
            if (mUseCrop)
            {
                result = BitmapUtils.captureVideoFrame(time, size, size,
                        videoPath2, fileName1, cropWidth, cropHeight, false);
            }
            else
            {
                result = BitmapUtils.getVideoFrame(time, size, size,
                        videoPath2);
            }
            if (result != null)
            {
                // The cache path is kept only when the JPEG was written, so a failed write means a
                // fresh capture next time.
                if (BitmapUtils.saveBitmapAsJpeg(result, fileName1))
                {
                    cachePath = fileName1;
                }
            }
        }
        if (result == null)
        {
            // Leave the view without a background so that a later load tries this cell again.
            cachePath = null;
            return null;
        }
        return new BitmapDrawable(result);
    }

    public void setCropSize(int cropWidth, int cropHeight)
    {
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
    }
}
