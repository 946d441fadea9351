/*
 * Enumerates media job kinds: snapshots, export, transcoding, concatenation, volume adjustment and
 * audio merging.
 */
package com.zalsaza.mediarecord2;

public enum MediaTaskType {
    // snapshot
    SNAPSHOT_SINGLE,
    SNAPSHOT_MULTIPLE,

    VIDEO_EXPORT,
    TRANSCODE_VIDEO,
    TRANSCODE_IMG,
    TRANSCODE_AUDIO,
    // concat
    CONCAT_VIDEO,
    CONCAT_IMG,
    CONCAT_AUDIO,

    ADJUST_VOLUME,

    MERGE_AUDIO,

}
