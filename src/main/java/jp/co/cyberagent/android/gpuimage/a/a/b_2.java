/*
 * Abstracts opening a camera by id and describing its facing and orientation.
 */
package jp.co.cyberagent.android.gpuimage.a.a;

import android.hardware.Camera;

public interface b_2 {
    Camera a(int id);

    void a(int id, c_2 descriptor);
}
