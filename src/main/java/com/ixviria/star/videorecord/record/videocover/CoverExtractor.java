/*
 * Reads a video's duration, rotation and display size once, at construction. It then captures a
 * frame at a chosen time, saves it as a JPEG at a cover path fixed at construction, and reports
 * that path (or null) to a CoverCallback. Call setCropSize and setCallback before captureCover:
 * otherwise the crop size is 0 by 0 and the result reaches no one.
 */
package com.ixviria.star.videorecord.record.videocover;

import android.graphics.Bitmap;

import com.ixviria.star.videorecord.common.VideoPathManager;
import com.ixviria.star.videorecord.ui.BitmapUtils;
import com.zalsaza.mediarecord2.MediaProbe;
import com.zalsaza.mediarecord2.MediaInfo;

public class CoverExtractor {
    private String videoPath;
    private String coverPath;
    private int videoWidth;
    private int videoHeight;
    private double duration;
    private double rotation;
    private int cropWidth;
    private int cropHeight;
    private CoverCallback callback;


    public CoverExtractor(String videoPath){
        this.videoPath = videoPath;
        this.coverPath = VideoPathManager.getInstance().getCoverPath();
        MediaProbe mediaProbe = new MediaProbe(null);
        MediaInfo mediaParams = mediaProbe.getMediaInfo(videoPath);
        mediaProbe.release();
        // If probing returns null, duration, rotation and both sizes keep their default of 0.
        if (mediaParams != null) {
            duration = mediaParams.duration;
            rotation = mediaParams.rotation;
            // width and height are swapped when the video is rotated by 90 or 270 degrees
            if ((rotation / 90) % 2 == 0) {
                videoWidth = mediaParams.width;
                videoHeight = mediaParams.height;
            } else {
                videoWidth = mediaParams.height;
                videoHeight = mediaParams.width;
            }
        }
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight(){
        return videoHeight;
    }

    public String getVideoPath(){
        return videoPath;
    }

    public double getDuration() {
        return duration;
    }

    public void setCropSize(int cropWidth, int cropHeight) {
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
    }

    public void release() {
    }

    public void captureCover(final int seekTime) {
        boolean success = false;
        Bitmap coverBitmap = BitmapUtils.captureVideoFrame(seekTime, cropWidth, cropHeight, videoPath, coverPath, videoWidth, videoHeight, true);
        if (coverBitmap != null) {
            success = BitmapUtils.saveBitmapAsJpeg(coverBitmap, coverPath);
        }
        // The callback runs synchronously on the caller's thread before captureCover returns.
        if (callback != null) {
            callback.onCoverReady(success ? coverPath : null);
        }
    }

    public void setCallback(CoverCallback callback) {
        this.callback = callback;
    }

}
