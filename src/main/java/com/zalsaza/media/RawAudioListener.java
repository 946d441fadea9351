/*
 * Read only the first size bytes of data; the array may be longer than that.
 */
package com.zalsaza.media;

/**
 * Every raw PCM buffer the microphone delivers, with the number of valid bytes.
 */
public interface RawAudioListener {
    void onAudioData(byte[] data, int size);
}
