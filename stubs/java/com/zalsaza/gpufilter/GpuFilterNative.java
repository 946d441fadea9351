// Stand-in for the native side of the media SDK's LibGpuFilter (no .so is here).
package com.zalsaza.gpufilter;

/**
 * Stand-in for the native side of LibGpuFilter (libycmedia's filter context, through which ffmpeg
 * called back into GPUImage), which is not here. The exporter stand-in runs no filters, so there
 * is no context to make or free.
 */
class GpuFilterNative {
    static void gpufilterctx(LibGpuFilter filter) {
    }

    static void gpufilterrelease(LibGpuFilter filter) {
    }
}
