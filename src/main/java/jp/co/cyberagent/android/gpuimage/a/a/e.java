/*
 * Camera access by id through the API level 9 calls, which opens that camera and copies its
 * CameraInfo facing and orientation into the descriptor.
 */
package jp.co.cyberagent.android.gpuimage.a.a;

import android.annotation.TargetApi;
import android.hardware.Camera;

@TargetApi(value = 9)
public class e implements b_2 {
    @Override
    public Camera a(int id) {
        return Camera.open(id);
    }

    @Override
    public void a(int id, c_2 descriptor) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        descriptor.a = info.facing;
        descriptor.b = info.orientation;
    }
}
