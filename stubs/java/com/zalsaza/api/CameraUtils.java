// Stand-in for the media SDK's camera helper.
package com.zalsaza.api;

import android.hardware.Camera;
import android.os.Environment;

import java.io.File;
import java.util.List;

/**
 * Stand-in for the media SDK's camera helper (its source is not here), written from the calls
 * VideoRecord makes: find and open the back or front camera, name an output file, and choose a
 * preview size from the camera's list.
 */
public class CameraUtils {
    private static int find(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    public static boolean isCameraSupported(int facing) {
        return find(facing) >= 0;
    }

    public static Camera openBackCamera() {
        int id = find(Camera.CameraInfo.CAMERA_FACING_BACK);
        return id < 0 ? null : Camera.open(id);
    }

    public static Camera openFrontCamera() {
        int id = find(Camera.CameraInfo.CAMERA_FACING_FRONT);
        return id < 0 ? null : Camera.open(id);
    }

    /** type 1 a picture (.jpg), 2 a video (.mp4), named by the time */
    public static File getOutputMediaFile(int type) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        return new File(dir, (type == 1 ? "IMG_" : "VID_") + System.currentTimeMillis() + (type == 1 ? ".jpg" : ".mp4"));
    }

    /** the size with the ratio closest to width:height, the nearest area among those */
    public static Camera.Size getBestPreviewSize(List<Camera.Size> sizes, int width, int height) {
        Camera.Size best = null;
        double ratio = (double) width / height;
        for (Camera.Size size : sizes) {
            if (best == null || better(size, best, ratio, width * height)) {
                best = size;
            }
        }
        return best;
    }

    private static boolean better(Camera.Size size, Camera.Size best, double ratio, int area) {
        double d = Math.abs((double) size.width / size.height - ratio);
        double bestD = Math.abs((double) best.width / best.height - ratio);
        if (Math.abs(d - bestD) > 0.01) {
            return d < bestD;
        }
        return Math.abs(size.width * size.height - area) < Math.abs(best.width * best.height - area);
    }

    /** the largest size of the screen's ratio, else the best size */
    public static Camera.Size getFullScreenPreviewSize(List<Camera.Size> sizes, int width, int height) {
        Camera.Size max = getMaxRatioPreviewSize(sizes, width, height);
        return max != null ? max : getBestPreviewSize(sizes, width, height);
    }

    /** the largest size whose ratio is width:height; null when no size has that ratio */
    public static Camera.Size getMaxRatioPreviewSize(List<Camera.Size> sizes, int width, int height) {
        Camera.Size max = null;
        for (Camera.Size size : sizes) {
            if (size.width * height == size.height * width && (max == null || size.width > max.width)) {
                max = size;
            }
        }
        return max;
    }
}
