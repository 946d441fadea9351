// Stand-in for GPUImage's frame callback (obfuscated name co).
package jp.co.cyberagent.android.gpuimage;

/**
 * Receives each frame GPUImage puts out: the bytes and the frame size.
 */
public interface co {
    void a(byte[] data, int width, int height);
}
