// Stand-in for GPUImage's image loading task.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

/**
 * Stand-in for GPUImage's image loading task (it decodes a picture for the GPUImage it belongs
 * to), whose source is not here: subclasses decode the bitmap and tell its orientation.
 */
public abstract class c_2 {
    public c_2(GPUImage outer, GPUImage image) {
    }

    /** decodes the picture with these options */
    protected abstract Bitmap a(BitmapFactory.Options options);

    /** the picture's orientation in degrees */
    protected abstract int a() throws IOException;
}
