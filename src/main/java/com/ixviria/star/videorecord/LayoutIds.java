/*
 * Holds named int constants, one per layout entry, for other classes to pass wherever an int
 * layout id is expected. Most are initialized where they are declared, which makes them
 * compile-time constants that javac copies into each calling class. Nineteen are blank finals
 * assigned in the static block instead. Callers read those from this class at run time, and the
 * first such read triggers this class's initialization.
 */
package com.ixviria.star.videorecord;

/**
 * Final and without instance members, so the class only holds static values. The implicit
 * constructor stays public, so nothing stops an instance from being created.
 */
public final class LayoutIds {
  public static final int abc_action_bar_title_item = 2130968576;

  public static final int abc_action_bar_up_container = 2130968577;

  public static final int abc_action_bar_view_list_nav_layout = 2130968578;

  public static final int abc_action_menu_item_layout = 2130968579;

  public static final int abc_action_menu_layout = 2130968580;

  public static final int abc_action_mode_bar = 2130968581;

  public static final int abc_action_mode_close_item_material = 2130968582;

  public static final int abc_activity_chooser_view = 2130968583;

  public static final int abc_activity_chooser_view_list_item = 2130968584;

  public static final int abc_alert_dialog_material = 2130968585;

  public static final int abc_dialog_title_material = 2130968586;

  public static final int abc_expanded_menu_layout = 2130968587;

  public static final int abc_list_menu_item_checkbox = 2130968588;

  public static final int abc_list_menu_item_icon = 2130968589;

  public static final int abc_list_menu_item_layout = 2130968590;

  public static final int abc_list_menu_item_radio = 2130968591;

  public static final int abc_popup_menu_item_layout = 2130968592;

  public static final int abc_screen_content_include = 2130968593;

  public static final int abc_screen_simple = 2130968594;

  public static final int abc_screen_simple_overlay_action_mode = 2130968595;

  public static final int abc_screen_toolbar = 2130968596;

  public static final int abc_search_dropdown_item_icons_2line = 2130968597;

  public static final int abc_search_view = 2130968598;

  public static final int abc_select_dialog_material = 2130968599;

  /**
   * Values do not follow declaration order and are not contiguous: the previous field holds
   * 2130968599 and this one 2130968608. Look each entry up by name rather than computing it from a
   * neighbour's value.
   */
  public static final int activity_guide_layout = 2130968608;

  public static final int activity_net_layout = 2130968623;

  public static final int activity_net_nodata_layout = 2130968624;

  public static final int activity_status = 2130968657;

  public static final int activity_title_layout = 2130968662;

  public static final int activity_title_layout_width_right_icon = 2130968663;

  public static final int activity_title_layout_width_right_icon_white = 2130968664;

  /**
   * Blank final: it has no value until the static block runs. Because it is not a constant
   * variable, it cannot appear as a switch case label, unlike the inline-initialized fields around
   * it.
   */
  public static final int audio_record_layout;

  public static final int custom_edit_dialog2 = 2130968684;

  public static final int custom_list_dialog = 2130968685;

  public static final int custom_list_dialog_item_view = 2130968686;

  public static final int custom_move_dialog = 2130968687;

  public static final int custom_move_dialog2 = 2130968688;

  public static final int custom_move_dialog_item = 2130968689;

  public static final int custom_select_dialog = 2130968690;

  public static final int dialog_chat_in_guide = 2130968691;

  public static final int emojicon_grid = 2130968745;

  public static final int emojicon_item = 2130968746;

  public static final int emojicons = 2130968747;

  public static final int list_item_blank = 2130968764;

  /**
   * This field and the three after it are also assigned in the static block. Changing a value
   * there reaches callers without recompiling them. Changing an inline-initialized field only
   * reaches callers once they are recompiled, because javac copied the old value into them.
   */
  public static final int local_audio_layout;

  public static final int local_video_file_grid_item;

  public static final int local_video_folder_list_item;

  public static final int local_video_layout;

  public static final int local_video_list_item = 2130968772;

  public static final int music_down_load_item_layout;

  public static final int music_down_load_layout = 2130968781;

  public static final int music_down_load_more_item_layout;

  public static final int music_play_layout = 2130968783;

  public static final int notification_media_action = 2130968784;

  public static final int notification_media_cancel_action = 2130968785;

  public static final int notification_template_big_media = 2130968786;

  public static final int notification_template_big_media_narrow = 2130968787;

  public static final int notification_template_lines = 2130968788;

  public static final int notification_template_media = 2130968789;

  public static final int notification_template_part_chronometer = 2130968790;

  public static final int notification_template_part_time = 2130968791;

  public static final int photo_choose_dialog = 2130968799;

  public static final int popup_dialog1 = 2130968806;

  public static final int popup_edit_dialog = 2130968807;

  public static final int pull_to_refresh_head = 2130968808;

  public static final int pull_to_refresh_load_more = 2130968809;

  public static final int record_time_seletor_layout = 2130968810;

  public static final int select_dialog_item_material = 2130968812;

  public static final int select_dialog_multichoice_material = 2130968813;

  public static final int select_dialog_singlechoice_material = 2130968814;

  public static final int support_simple_spinner_dropdown_item = 2130968833;

  public static final int tab_content_item = 2130968834;

  public static final int tab_content_item_with_icon = 2130968835;

  public static final int tab_item = 2130968836;

  public static final int tab_item_type4 = 2130968837;

  public static final int video_activity_title_layout = 2130968854;

  public static final int video_activity_title_with_next_layout = 2130968855;

  public static final int video_arafts_layout = 2130968856;

  /**
   * Starts a run of six blank finals, ending with video_edit_layout, that are interleaved with
   * inline-initialized neighbours. Whether a field is a constant variable can only be told from
   * its own declaration, not from its position.
   */
  public static final int video_arafts_list_item;

  public static final int video_cover_layout;

  public static final int video_cut_layout;

  public static final int video_cut_layout2;

  public static final int video_edit_filter_item;

  public static final int video_edit_layout;

  public static final int video_music_layout = 2130968863;

  public static final int video_music_list_hot_item;

  public static final int video_music_list_local_item;

  public static final int video_music_list_more_item;

  public static final int video_play_dialog_layout = 2130968867;

  /**
   * The last three fields are all blank finals. Their values continue the sequence of
   * video_play_dialog_layout just above, but that sequence is not something code may rely on.
   */
  public static final int video_record_layout;

  public static final int video_record_layout2;

  public static final int video_record_loading_layout;

  static {
    // Runs once, when the class is first initialized, and gives each blank final above its only
    // assignment. A missing or repeated assignment is a compile error. The order of these lines
    // does not matter, because none reads another field.
    audio_record_layout = 2130968680;
    local_audio_layout = 2130968768;
    local_video_file_grid_item = 2130968769;
    local_video_folder_list_item = 2130968770;
    local_video_layout = 2130968771;
    music_down_load_item_layout = 2130968780;
    music_down_load_more_item_layout = 2130968782;
    video_arafts_list_item = 2130968857;
    video_cover_layout = 2130968858;
    video_cut_layout = 2130968859;
    video_cut_layout2 = 2130968860;
    video_edit_filter_item = 2130968861;
    video_edit_layout = 2130968862;
    video_music_list_hot_item = 2130968864;
    video_music_list_local_item = 2130968865;
    video_music_list_more_item = 2130968866;
    video_record_layout = 2130968868;
    video_record_layout2 = 2130968869;
    // When a field is added to the blank-final group, it also needs its own assignment line in
    // this block.
    video_record_loading_layout = 2130968870;
  }
}
