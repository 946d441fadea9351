/*
 * Public way to build EncodeParams, whose constructor is not visible outside this package.
 */
package com.zalsaza.mediacodec.format;

public class EncodeParamsFactory {
    public static EncodeParams create(double frameRate, int width, int height) {
        return new EncodeParams(frameRate, width, height);
    }
}
