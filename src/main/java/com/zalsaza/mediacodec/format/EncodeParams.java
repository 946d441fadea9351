/*
 * Immutable value holder. Its constructor is package-private, so code outside the package builds
 * it through EncodeParamsFactory.create.
 */
package com.zalsaza.mediacodec.format;

/**
 * Output settings of a MediaCodec transcode: frame rate and frame size.
 */
public class EncodeParams {
    public final double frameRate;
    public final int width;
    public final int height;

    EncodeParams(double frameRate, int width, int height) {
        this.frameRate = frameRate;
        this.width = width;
        this.height = height;
    }
}
