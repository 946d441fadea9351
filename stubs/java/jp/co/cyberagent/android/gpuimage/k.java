// Stand-in for GPUImage's whitening filter (obfuscated name k; no GL).
package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage's whitening filter (a GLES shader), which is not here.
 */
public class k extends GPUImageFilter {
    public k() {
    }
}
