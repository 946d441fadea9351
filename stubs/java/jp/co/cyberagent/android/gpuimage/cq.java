// Stand-in for GPUImage's offscreen pixel buffer (obfuscated name cq; no GL).
package jp.co.cyberagent.android.gpuimage;

import java.nio.ByteBuffer;

/**
 * Stand-in for GPUImage's offscreen pixel buffer (an EGL pbuffer a renderer draws into), which is
 * not here. Reading it leaves the caller's buffer as it was.
 */
public class cq {
    public cq(int width, int height) {
    }

    /** sets the renderer */
    public void a(bn renderer) {
    }

    /** destroys the buffer */
    public void a() {
    }

    /** reads the drawn pixels into out */
    public void a(ByteBuffer out) {
    }
}
