/*
 * Camera access that ignores the requested id and reports a fixed facing of 0 and orientation of
 * 90.
 */
package jp.co.cyberagent.android.gpuimage.a.a;

import android.content.Context;
import android.hardware.Camera;

public class d implements b_2 {
    private final Context a;

    public d(Context context) {
        this.a = context;
    }

    @Override
    public Camera a(int id) {
        // The id is not passed on, so Camera.open() picks the first back-facing camera.
        return Camera.open();
    }

    @Override
    public void a(int id, c_2 descriptor) {
        descriptor.a = 0;
        descriptor.b = 90;
    }
}
