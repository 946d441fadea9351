// Stand-in for GPUImage's OpenGL helpers (obfuscated name cp; no GL).
package jp.co.cyberagent.android.gpuimage;

import java.nio.IntBuffer;

/**
 * Stand-in for GPUImage's OpenGL helpers, which are not here.
 */
public class cp {
    /**
     * Loads the pixels into the texture textureId (a new texture when -1) and returns its id. No
     * GL texture is made here; the id passed in is returned.
     */
    public static int a(IntBuffer pixels, int width, int height, int textureId) {
        return textureId;
    }
}
