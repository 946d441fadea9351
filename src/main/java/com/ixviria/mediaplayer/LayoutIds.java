/*
 * Holds integer constants, one per named layout, which callers pass wherever a layout id is
 * expected. Every field is a public static final int set from a literal, so it is a compile-time
 * constant that the Java compiler copies into each class that uses it. A changed value therefore
 * reaches those classes only when they are recompiled too. The class has no methods and no state
 * beyond these constants.
 */
package com.ixviria.mediaplayer;

public final class LayoutIds {

    /**
     * The abc_ entries run consecutively from 0x7f040000 to 0x7f040017, one step per field.
     */
    public static final int abc_action_bar_title_item = 0x7f040000;
    public static final int abc_action_bar_up_container = 0x7f040001;
    public static final int abc_action_bar_view_list_nav_layout = 0x7f040002;
    public static final int abc_action_menu_item_layout = 0x7f040003;
    public static final int abc_action_menu_layout = 0x7f040004;
    public static final int abc_action_mode_bar = 0x7f040005;
    public static final int abc_action_mode_close_item_material = 0x7f040006;
    public static final int abc_activity_chooser_view = 0x7f040007;
    public static final int abc_activity_chooser_view_list_item = 0x7f040008;
    public static final int abc_alert_dialog_material = 0x7f040009;
    public static final int abc_dialog_title_material = 0x7f04000a;
    public static final int abc_expanded_menu_layout = 0x7f04000b;
    public static final int abc_list_menu_item_checkbox = 0x7f04000c;
    public static final int abc_list_menu_item_icon = 0x7f04000d;
    public static final int abc_list_menu_item_layout = 0x7f04000e;
    public static final int abc_list_menu_item_radio = 0x7f04000f;
    public static final int abc_popup_menu_item_layout = 0x7f040010;
    public static final int abc_screen_content_include = 0x7f040011;
    public static final int abc_screen_simple = 0x7f040012;
    public static final int abc_screen_simple_overlay_action_mode = 0x7f040013;
    public static final int abc_screen_toolbar = 0x7f040014;
    public static final int abc_search_dropdown_item_icons_2line = 0x7f040015;
    public static final int abc_search_view = 0x7f040016;
    public static final int abc_select_dialog_material = 0x7f040017;
    /**
     * Values stop being consecutive here: after 0x7f040017 the next field is 0x7f040020, and more
     * gaps follow, so a new constant cannot be assumed to take the next number.
     */
    public static final int activity_guide_layout = 0x7f040020;
    public static final int activity_net_layout = 0x7f04002f;
    public static final int activity_net_nodata_layout = 0x7f040030;
    public static final int activity_status = 0x7f040051;
    public static final int activity_title_layout = 0x7f040056;
    public static final int activity_title_layout_width_right_icon = 0x7f040057;
    public static final int activity_title_layout_width_right_icon_white = 0x7f040058;
    /**
     * The custom dialog ids, including dialog_chat_in_guide, run from 0x7f04006c to 0x7f040073
     * without gaps.
     */
    public static final int custom_edit_dialog2 = 0x7f04006c;
    public static final int custom_list_dialog = 0x7f04006d;
    public static final int custom_list_dialog_item_view = 0x7f04006e;
    public static final int custom_move_dialog = 0x7f04006f;
    public static final int custom_move_dialog2 = 0x7f040070;
    public static final int custom_move_dialog_item = 0x7f040071;
    public static final int custom_select_dialog = 0x7f040072;
    public static final int dialog_chat_in_guide = 0x7f040073;
    /**
     * emojicon_grid, emojicon_item and emojicons hold three consecutive values.
     */
    public static final int emojicon_grid = 0x7f0400a9;
    public static final int emojicon_item = 0x7f0400aa;
    public static final int emojicons = 0x7f0400ab;
    public static final int list_item_blank = 0x7f0400bc;
    /**
     * The eight notification ids are consecutive, 0x7f0400d0 through 0x7f0400d7.
     */
    public static final int notification_media_action = 0x7f0400d0;
    public static final int notification_media_cancel_action = 0x7f0400d1;
    public static final int notification_template_big_media = 0x7f0400d2;
    public static final int notification_template_big_media_narrow = 0x7f0400d3;
    public static final int notification_template_lines = 0x7f0400d4;
    public static final int notification_template_media = 0x7f0400d5;
    public static final int notification_template_part_chronometer = 0x7f0400d6;
    public static final int notification_template_part_time = 0x7f0400d7;
    public static final int photo_choose_dialog = 0x7f0400df;
    public static final int popup_dialog1 = 0x7f0400e6;
    public static final int popup_edit_dialog = 0x7f0400e7;
    /**
     * The two pull_to_refresh ids follow popup_edit_dialog directly.
     */
    public static final int pull_to_refresh_head = 0x7f0400e8;
    public static final int pull_to_refresh_load_more = 0x7f0400e9;
    public static final int select_dialog_item_material = 0x7f0400ec;
    public static final int select_dialog_multichoice_material = 0x7f0400ed;
    public static final int select_dialog_singlechoice_material = 0x7f0400ee;
    /**
     * support_simple_spinner_dropdown_item and the four tab ids form one consecutive run from
     * 0x7f040101 to 0x7f040105.
     */
    public static final int support_simple_spinner_dropdown_item = 0x7f040101;
    public static final int tab_content_item = 0x7f040102;
    public static final int tab_content_item_with_icon = 0x7f040103;
    public static final int tab_item = 0x7f040104;
    public static final int tab_item_type4 = 0x7f040105;

    /**
     * These three fields come after the tab ids but hold smaller values, 0x7f0400c5 to 0x7f0400c7,
     * and mediacontroller2 is the lowest of them although it is listed last. The order of fields
     * in the source has no effect on their values.
     */
    public static final int mediaplay_videoview = 0x7f0400c6;
    public static final int mediaplay_videoview3 = 0x7f0400c7;
    public static final int mediacontroller2 = 0x7f0400c5;


}
