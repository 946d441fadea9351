/*
 * Holds named int constants for text entries, for other classes to use wherever an int string id
 * is wanted. Most are initialized where they are declared, making them compile-time constants that
 * javac copies into each calling class. Five are blank finals set in the static block. Callers
 * read those from this class at run time, and the first such read initializes the class.
 */
package com.ixviria.star.videorecord;

public final class StringIds {
  public static final int abc_action_bar_home_description = 2131165184;

  public static final int abc_action_bar_home_description_format = 2131165185;

  public static final int abc_action_bar_home_subtitle_description_format = 2131165186;

  public static final int abc_action_bar_up_description = 2131165187;

  public static final int abc_action_menu_overflow_description = 2131165188;

  public static final int abc_action_mode_done = 2131165189;

  public static final int abc_activity_chooser_view_see_all = 2131165190;

  public static final int abc_activitychooserview_choose_application = 2131165191;

  public static final int abc_search_hint = 2131165192;

  public static final int abc_searchview_description_clear = 2131165193;

  public static final int abc_searchview_description_query = 2131165194;

  public static final int abc_searchview_description_search = 2131165195;

  public static final int abc_searchview_description_submit = 2131165196;

  public static final int abc_searchview_description_voice = 2131165197;

  public static final int abc_shareactionprovider_share_with = 2131165198;

  public static final int abc_shareactionprovider_share_with_application = 2131165199;

  public static final int abc_toolbar_collapse_description = 2131165200;

  public static final int app_name = 2131165690;

  public static final int audio_record = 2131165692;

  public static final int audio_record_edit = 2131165693;

  public static final int audio_record_start = 2131165694;

  public static final int audio_record_stop = 2131165695;

  public static final int cancle = 2131165702;

  public static final int chat_in_guide_lord = 2131165704;

  public static final int chat_in_guide_member = 2131165705;

  public static final int commit = 2131165711;

  public static final int finish = 2131165772;

  /**
   * Values do not follow declaration order. ok and save sit far below the ids around them, and
   * status_bar_notification_info_overflow sits right after the abc_ group, so no id may be derived
   * from a neighbour's value.
   */
  public static final int ok = 2131165545;

  public static final int operate_fail = 2131165855;

  public static final int p2refresh_doing_end_refresh = 2131165856;

  public static final int p2refresh_doing_head_refresh = 2131165857;

  public static final int p2refresh_end_click_load_more = 2131165858;

  public static final int p2refresh_end_load_more = 2131165859;

  public static final int p2refresh_end_nodata = 2131165860;

  public static final int p2refresh_head_load_more = 2131165861;

  public static final int p2refresh_pull_to_refresh = 2131165862;

  public static final int p2refresh_refresh_lasttime = 2131165863;

  public static final int p2refresh_release_refresh = 2131165864;

  public static final int pre = 2131165910;

  public static final int record_delete = 2131165915;

  public static final int refresh = 2131165916;

  public static final int save = 2131165379;

  public static final int self = 2131165950;

  /**
   * Blank final assigned in the static block; until then it reads as 0. Because it is not a
   * constant variable, it cannot serve as a switch case label.
   */
  public static final int send_oppus_arafts_item_title_on_null;

  public static final int settings = 2131166005;

  public static final int share_title = 2131166035;

  public static final int status_bar_notification_info_overflow = 2131165201;

  public static final int time_10_minute = 2131166071;

  public static final int time_12_hour = 2131166072;

  public static final int time_1_day = 2131166073;

  public static final int time_1_hour = 2131166074;

  public static final int time_day = 2131166075;

  public static final int time_hour = 2131166076;

  public static final int time_minute = 2131166077;

  public static final int video_arafts_edit_error = 2131166139;

  public static final int video_cover = 2131166140;

  public static final int video_cover_select_text = 2131166141;

  /**
   * Same pattern as send_oppus_arafts_item_title_on_null: declared here, valued below. A change to
   * its value there reaches callers without recompiling them.
   */
  public static final int video_local;

  public static final int video_music_click_to_download = 2131166143;

  public static final int video_music_click_to_update;

  public static final int video_music_down_load = 2131166145;

  public static final int video_music_down_load_more = 2131166146;

  public static final int video_music_hot = 2131166147;

  public static final int video_music_loaded = 2131166148;

  public static final int video_music_local = 2131166149;

  public static final int video_music_more = 2131166150;

  public static final int video_record_app_name = 2131166151;

  public static final int video_record_click_to_record = 2131166152;

  /**
   * Like video_record_edit further down, this field is a blank final sitting among
   * inline-initialized neighbours. Only its declaration, not its position, shows which kind it is.
   */
  public static final int video_record_cut;

  public static final int video_record_cut_finish = 2131166154;

  public static final int video_record_edit;

  public static final int video_record_edit_next = 2131166156;

  public static final int video_record_edit_tab_filter = 2131166157;

  public static final int video_record_edit_tab_music = 2131166158;

  public static final int video_record_five_minute = 2131166159;

  public static final int video_record_local = 2131166160;

  public static final int video_record_one_minute = 2131166161;

  public static final int video_record_ten_second = 2131166162;

  static {
    // Runs once at class initialization and gives each of the five blank finals its only
    // assignment; a missing or repeated assignment is a compile error. The lines may come in any
    // order, since none reads another field.
    send_oppus_arafts_item_title_on_null = 2131165956;
    video_local = 2131166142;
    video_music_click_to_update = 2131166144;
    video_record_cut = 2131166153;
    video_record_edit = 2131166155;
  }
}
