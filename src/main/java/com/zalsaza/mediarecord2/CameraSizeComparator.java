/*
 * Orders Camera.Size values by width alone, widest first; height is ignored.
 */
package com.zalsaza.mediarecord2;

import android.hardware.Camera;

import java.util.Comparator;

public class CameraSizeComparator implements Comparator {
    final VideoRecord recorder;

    public CameraSizeComparator(VideoRecord recorder) {
        this.recorder = recorder;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareSizes((Camera.Size)lhs, (Camera.Size)rhs);
    }

    public int compareSizes(Camera.Size lhs , Camera.Size rhs) {
        // For example, lhs 640 wide and rhs 1280 wide give 640, a positive result, so 1280 sorts
        // first.
        return rhs.width-lhs.width;
    }
}
