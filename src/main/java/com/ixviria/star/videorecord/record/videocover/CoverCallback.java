/*
 * Receives the saved cover's path, or null when capturing or saving failed.
 */
package com.ixviria.star.videorecord.record.videocover;

public interface CoverCallback {
    void onCoverReady(String coverPath);
}
