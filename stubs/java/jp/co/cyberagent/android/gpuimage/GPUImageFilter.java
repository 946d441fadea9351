// Stand-in for GPUImage's base filter (no GL).
package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage's base filter (a GLES shader program), whose GL classes are not here. It
 * draws nothing; the recorder and exporter stand-ins apply no filter.
 */
public class GPUImageFilter {
    public GPUImageFilter() {
    }

    /** a filter of its own shaders; they are not compiled here */
    public GPUImageFilter(String vertexShader, String fragmentShader) {
    }

    /** builds the program (nothing to build here) */
    public void a() {
    }

    /** after the program is built: subclasses push their uniforms */
    public void b() {
    }

    /** when the filter is destroyed */
    public void d() {
    }

    /** the GL program id; 0, as no program is built */
    public int m() {
        return 0;
    }

    /** sets a float uniform */
    protected void a(int location, float value) {
    }

    /** sets a vec4 uniform */
    protected void b(int location, float[] value) {
    }

    /**
     * This does nothing in this stub, unlike GPUImage, whose destroy deletes the GL program and
     * then calls onDestroy.
     */
    public void destroy() {
    }
}
