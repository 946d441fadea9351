/*
 * One video's row of media store data, with its duration kept both in milliseconds and as
 * two-decimal seconds text.
 */
package com.ixviria.star.videorecord.record.localvideo.data;

public class VideoItem {

  public String path;
  public String title;
  public String mimeType;

  public long id;
  public String folderName;
  public String durationText;
  public long durationMs;

  final LocalVideoLoader owner;

  public VideoItem(LocalVideoLoader owner) {
    this.owner = owner;
  }
}
