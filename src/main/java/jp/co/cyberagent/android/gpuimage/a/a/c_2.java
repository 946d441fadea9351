/*
 * Carries a camera's facing in a and its orientation in b.
 */
package jp.co.cyberagent.android.gpuimage.a.a;

public class c_2 {
    public int b;
    public int a;
}
