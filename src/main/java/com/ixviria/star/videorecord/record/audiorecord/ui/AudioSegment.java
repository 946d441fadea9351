/*
 * One range, held as start and end fractions, plus a selection flag.
 */
package com.ixviria.star.videorecord.record.audiorecord.ui;

public class AudioSegment {
  public double start;
  public double end;
  public boolean selected = false;
}
