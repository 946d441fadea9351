/*
 * Holds named int constants for other classes to use. Five are compile-time constants;
 * video_local_cols is assigned in the static block, so callers read it at run time.
 */
package com.ixviria.star.videorecord;

public final class IntegerIds {
  public static final int abc_config_activityDefaultDur = 2131361793;

  public static final int abc_config_activityShortDur = 2131361794;

  public static final int abc_max_action_buttons = 2131361792;

  public static final int cancel_button_image_alpha = 2131361795;

  public static final int status_bar_notification_info_maxnum = 2131361796;

  public static final int video_local_cols;

  static {
    video_local_cols = 2131361797;
  }
}
