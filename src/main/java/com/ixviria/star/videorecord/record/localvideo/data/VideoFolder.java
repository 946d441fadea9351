/*
 * One folder of videos; name, path and id come from its first video, and videos collects every
 * item sharing that parent folder name.
 */
package com.ixviria.star.videorecord.record.localvideo.data;

import java.util.ArrayList;
import java.util.List;

public class VideoFolder {

  public String name;
  public String path;
  public List<VideoItem> videos;
  public long id;

  final LocalVideoLoader owner;

  public VideoFolder(LocalVideoLoader owner) {
    this.owner = owner;
    this.videos = new ArrayList<VideoItem>();
  }
}
