/*
 * Plain holder pairing a segment's file path with its duration.
 */
package com.ixviria.star.videorecord.record.videocut.ui;

public class VideoSegment {

	public String path;
	public double duration;

}
