// Stand-in for GPUImage's two-input filter (obfuscated name ce; no GL).
package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage's two-input filter (a second texture blended in by the fragment shader),
 * whose GL classes are not here. i is the second texture's id, -1 until one is loaded.
 */
public class ce extends GPUImageFilter {
    protected int i = -1;

    public ce(String fragmentShader) {
        super(null, fragmentShader);
    }
}
