// Stand-in for GPUImage's beauty filter (obfuscated name bt; no GL).
package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage's beauty filter (a GLES shader taking smoothing, tone, whitening level and
 * a flag), which is not here.
 */
public class bt extends GPUImageFilter {
    public bt(float smoothing, float tone, float level, boolean enabled) {
    }
}
