// Stand-in for GPUImage's bitmap renderer (obfuscated name bn; no GL).
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/**
 * Stand-in for GPUImage's renderer (draws a bitmap through a filter in GLES), which is not here.
 * It draws nothing.
 */
public class bn {
    public bn(GPUImageFilter filter) {
    }

    /** sets the filter */
    public void a(GPUImageFilter filter) {
    }

    /** drops the image */
    public void a() {
    }

    /** sets the image to draw */
    public void a(Bitmap bitmap, boolean recycle) {
    }
}
