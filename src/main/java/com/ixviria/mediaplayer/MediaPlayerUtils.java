/*
 * Empty final utility class with no members.
 */
package com.ixviria.mediaplayer;

public final class MediaPlayerUtils {
}
