/*
 * Declares no members; it is an empty final class in this package.
 */
package com.ixviria.star.videorecord;

public final class VideoRecordAttrs {
}
