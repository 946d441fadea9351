// Stand-in for the GL effect library's camera holder.
package com.evterex.gleffect.camera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Pair;

import java.io.IOException;

/**
 * Stand-in for the GL effect library's camera holder (its source is not here), written from
 * CameraGLSurfaceView's calls: opens a camera (-1 the back one), previews it into a
 * SurfaceTexture and tells the preview size.
 */
public class CameraHolder {
    private Camera camera;
    private boolean backFront = true;
    private boolean previewing;

    public void openCamera(int cameraId) {
        if (camera != null) {
            return;
        }
        int id = cameraId;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; id < 0 && i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                id = i;
            }
        }
        id = Math.max(id, 0);
        Camera.getCameraInfo(id, info);
        backFront = info.facing == Camera.CameraInfo.CAMERA_FACING_BACK;
        camera = Camera.open(id);
    }

    public void startPreview(SurfaceTexture texture, OnConfigCameraListener listener) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewTexture(texture);
            camera.startPreview();
            previewing = true;
        } catch (IOException e) {
            previewing = false;
        }
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        previewing = false;
    }

    public boolean isBackFront() {
        return backFront;
    }

    public int getCameraNumber() {
        return Camera.getNumberOfCameras();
    }

    /** the preview's width and height; 0, 0 while no camera is open */
    public Pair<Integer, Integer> getPreviewSize() {
        if (camera == null) {
            return new Pair<Integer, Integer>(0, 0);
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        return new Pair<Integer, Integer>(size.width, size.height);
    }
}
