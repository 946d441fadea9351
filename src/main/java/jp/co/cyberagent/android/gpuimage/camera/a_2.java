/*
 * Hands opening and description of cameras to the object in cameras, and adds on top the
 * orientation arithmetic and size choice a preview needs. The orientation overloads read the
 * screen rotation, ask for the camera's description and combine the two. The static helpers need
 * no instance.
 */
package jp.co.cyberagent.android.gpuimage.camera;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.os.Environment;
import android.view.Surface;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.co.cyberagent.android.gpuimage.a.a.b_2;
import jp.co.cyberagent.android.gpuimage.a.a.c_2;
import jp.co.cyberagent.android.gpuimage.a.a.e;

/**
 * Camera helper: opens cameras by id, reads their facing and orientation, works out the display
 * orientation and picks a preview size.
 */
public class a_2 {
    private final b_2 cameras = new e();

    /**
     * The context is not kept.
     */
    public a_2(Context context) {
    }

    /** opens the camera with this id */
    public Camera a(int cameraId) {
        return cameras.a(cameraId);
    }

    /** fills facing and orientation of the camera into descriptor */
    public void a(int cameraId, c_2 descriptor) {
        cameras.a(cameraId, descriptor);
    }

    /** display orientation for rendering through GL, where a front camera's mirror is undone later */
    public int a(Activity activity, int cameraId) {
        return a(activity, cameraId, false);
    }

    /**
     * Degrees to turn the preview for the current screen rotation. A SurfaceView shows the front
     * camera mirrored, so its turn goes the other way.
     */
    public int a(Activity activity, int cameraId, boolean surfaceView) {
        int degrees;
        // Turns the display's rotation constant into degrees; any other value counts as 0.
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
                break;
        }
        c_2 info = new c_2();
        a(cameraId, info);
        if (info.a == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front-facing case: info.b of 270 with the screen at 90 gives (270+90)%360 = 0. With
            // the screen at 0 it gives 270, which the SurfaceView form turns into (360-270)%360 =
            // 90.
            int result = (info.b + degrees) % 360;
            return surfaceView ? (360 - result) % 360 : result;
        }
        // The +360 keeps the result non-negative: info.b of 90 with the screen at 270 gives
        // (90-270+360)%360 = 180.
        return (info.b - degrees + 360) % 360;
    }

    /**
     * The preview size for a width x height output: of the sizes with about the same shape (ratio
     * within 0.1), the smallest that covers it, else the largest; sizes of another shape only
     * when none has it.
     */
    public static Camera.Size a(List<Camera.Size> sizes, int width, int height) {
        double ratio = (double) width / height;
        Camera.Size best = null;
        long bestScore = Long.MAX_VALUE;
        for (Camera.Size size : sizes) {
            long area = (long) size.width * size.height;
            boolean covers = size.width >= width && size.height >= height;
            // Scores fall into three bands. A covering size scores its area, so smaller wins; a
            // non-covering size scores 2^40 minus its area, so larger wins; and a different shape
            // adds 2^42, which outweighs both. For 1280x720 with 1280x720 and 1920x1080 offered,
            // both cover and are 16:9, so 921600 beats 2073600.
            long score = (covers ? area : (1L << 40) - area)
                    + (Math.abs((double) size.width / size.height - ratio) > 0.1 ? 1L << 42 : 0);
            // Strict less-than keeps the earlier size on a tie, and an empty list returns null.
            if (score < bestScore) {
                bestScore = score;
                best = size;
            }
        }
        return best;
    }

    /** a new file for a picture (type 1) or a video (type 2) in the shared Camera folder */
    public static File b(int type) {
        // Both types share the folder and the time pattern, so two calls of the same type within
        // one second get the same File.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Camera");
        dir.mkdirs();
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        // Any type other than 1 gets a VID_ name ending in .mp4.
        return new File(dir, type == 1 ? "IMG_" + time + ".jpg" : "VID_" + time + ".mp4");
    }
}
