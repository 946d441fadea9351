/*
 * Lists hardware codec support levels that platform rules attach to matches.
 */
package com.zalsaza.mediarecord2;

public enum HwCodecType {
    UNKNOWN,
    NONE,
    OMX,
    MEDIACODEC,
    ALL
}
