// Stand-in for the media SDK's GPUImage filter table (no GLES shaders here).
package com.zalsaza.gpufilter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Stand-in for the SDK's table of GPUImage filters by name (GLES shaders), which is not here:
 * every name gives the plain filter, and adjusting it changes nothing.
 */
public class GPUImageFilterTools {
    public GPUImageFilter createFilterForName(Context context, String name, String param) {
        return new GPUImageFilter();
    }

    public static class FilterAdjuster {
        public FilterAdjuster(GPUImageFilter filter) {
        }

        public void adjust(int percentage) {
        }
    }
}
