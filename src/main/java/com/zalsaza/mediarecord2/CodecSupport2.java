/*
 * Scans the platform codec list for an encoder that accepts video/avc and is not one of the
 * platform's own software codecs.
 */
package com.zalsaza.mediarecord2;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/**
 * Whether the device has a hardware H.264 encoder, as the platform's codec list tells.
 */
class CodecSupport2 {
    static boolean isHardwareSupported() {
        // The MediaCodecList(int) constructor and getCodecInfos need API 21 or later.
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            // Names starting with OMX.google. or c2.android. are the platform's software codecs,
            // so they do not count as hardware.
            if (!info.isEncoder() || info.getName().startsWith("OMX.google.") || info.getName().startsWith("c2.android.")) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if ("video/avc".equalsIgnoreCase(type)) {
                    return true;
                }
            }
        }
        return false;
    }
}
