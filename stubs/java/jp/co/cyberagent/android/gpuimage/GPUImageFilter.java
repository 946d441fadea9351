package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage's base filter (a GLES shader program), whose GL classes are not here. It
 * draws nothing; the recorder and exporter stand-ins apply no filter.
 */
public class GPUImageFilter {
    public GPUImageFilter() {
    }

    public void destroy() {
    }
}
