// Stand-in for GPUImage (its GL classes are not here; renders nothing).
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;

/**
 * Stand-in for GPUImage (camera preview rendered through GLES filters onto a GLSurfaceView),
 * whose GL classes are not here. It renders nothing: the camera's preview frames go straight to
 * the frame callback, with the preview size.
 */
public class GPUImage {
    private GLSurfaceView surfaceView;
    private co frameCallback;

    /** the context pictures are read through */
    public final Context a;

    public GPUImage(Context context) {
        a = context;
    }

    /**
     * This only keeps the view, unlike GPUImage, whose setGLSurfaceView also sets the view's GLES
     * version, config chooser, renderer and render mode, so nothing is ever drawn on the view in
     * this stub.
     */
    public void setGLSurfaceView(GLSurfaceView view) {
        surfaceView = view;
    }

    /** the view set with setGLSurfaceView */
    public GLSurfaceView c() {
        return surfaceView;
    }

    /** filters are not drawn here */
    public void setFilter(GPUImageFilter filter) {
    }

    /** frames go to callback from now on; null stops them */
    public void a(co callback) {
        frameCallback = callback;
    }

    /**
     * The degrees and both flips are ignored in this stub, unlike GPUImage, which applies them as
     * the rotation and mirroring of the drawn preview.
     */
    public void setUpCamera(final Camera camera, int degrees, boolean flipHorizontal, boolean flipVertical) {
        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera cam) {
                co callback = frameCallback;
                if (callback != null && data != null) {
                    Camera.Size size = cam.getParameters().getPreviewSize();
                    callback.a(data, size.width, size.height);
                }
            }
        });
        camera.startPreview();
    }

    /** drops the camera image before the camera is opened again; nothing is kept here */
    public void b() {
    }

    /** the recording has ended; frame output stops */
    public void d() {
        frameCallback = null;
    }
}
