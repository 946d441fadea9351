/*
 * Collects color resource ids as int constants so that code can name colors without going through
 * the generated resource class. Each value is only an id: it has to be resolved through the app's
 * Resources, for example with getColor, before it can serve as a color. Passing it straight to
 * setTextColor or setBackgroundColor would paint with the id's bits instead. The values are
 * literal copies, so they are right only while they match the ids the build assigns; a mismatch
 * makes a lookup return the wrong resource or fail with Resources.NotFoundException.
 */
package com.ixviria.star.videorecord;

/**
 * Color resource ids.
 */
public final class VideoRecordColors {
	/**
	 * As static final primitives with constant initializers, these are compile-time constants
	 * copied into every class that reads them, so a changed value here has no effect on callers
	 * until they are recompiled.
	 */
	public static final int common_light_item_normal = 0x7f0b0044;
	public static final int common_light_item_normal2 = 0x7f0b0045;
	public static final int common_light_item_pressed = 0x7f0b0046;
	public static final int common_light_item_selected = 0x7f0b0047;
	/**
	 * Three numbered refresh colors are grouped here, while swipe_refresh_color4 sits near the end
	 * of the class, so code that needs the whole set has to gather it from both places.
	 */
	public static final int swipe_refresh_color1 = 0x7f0b00b1;
	public static final int swipe_refresh_color2 = 0x7f0b00b2;
	public static final int swipe_refresh_color3 = 0x7f0b00b3;
	/**
	 * The ids are not ordered by name (activity_title_bg2 has a lower value than
	 * activity_title_bg_b), so one id cannot be reached from another by adding an offset.
	 */
	public static final int activity_title_bg = 0x7f0b0014;
	public static final int activity_title_bg_b = 0x7f0b0016;
	public static final int activity_title_bg2 = 0x7f0b0015;
	public static final int activity_menubar_bg = 0x7f0b0010;
	public static final int activity_menubar_text_normal = 0x7f0b0011;
	public static final int activity_menubar_text_press = 0x7f0b0012;
	public static final int activity_tab_bg = 0x7f0b0013;
	public static final int activity_content_text_color = 0x7f0b0008;
	public static final int activity_dock_bg = 0x7f0b0009;
	public static final int prompt_text_color_red = 0x7f0b009e;
	/**
	 * transparent is also a resource id with a nonzero value, not a color, so it too must be
	 * resolved before use.
	 */
	public static final int transparent = 0x7f0b00d6;
	public static final int color_black = 0x7f0b003a;
	public static final int activity_content_bg = 0x7f0b0007;
	public static final int activity_bg = 0x7f0b0006;
	/* common colors */
	public static final int light_common_white = 0x7f0b006c;
	public static final int light_common_gray = 0x7f0b006a;
	/**
	 * commit_normal and commit_press are separate ids, and choosing between them on touch is left
	 * to whatever code or selector uses them.
	 */
	public static final int commit_normal = 0x7f0b003b;
	public static final int commit_press = 0x7f0b003c;
	public static final int primary_red = 0x7f0b0099;
	public static final int primary_pinkred = 0x7f0b0098;

    /* page colors  */
    public static final int page_bg_color = 0x7f0b008d;

	/* video record colors */
    public static final int video_record_time_n = 0x7f0b00e8;
    /**
     * This pair and the pairs below are independent ids; nothing in this class links the two
     * members of a pair, so code that switches between them picks each id itself.
     */
    public static final int video_record_time_p = 0x7f0b00e9;
    public static final int video_record_music_text_color_p = 0x7f0b00e5;
    public static final int video_record_music_text_color_n = 0x7f0b00e4;
    public static final int video_record_red = 0x7f0b00e6;
    public static final int video_record_red2 = 0x7f0b00e7;

    /**
     * This group mixes numbered and named variants, and the numbers are only part of the names and
     * index nothing.
     */
    public static final int video_record_color_gray = 0x7f0b00e2;
    public static final int video_record_color_gray2 = 0x7f0b00e3;
    public static final int video_record_color3 = 0x7f0b00de;
    public static final int video_record_color4 = 0x7f0b00df;
    public static final int video_record_color5 = 0x7f0b00e0;
    public static final int video_record_white = 0x7f0b00eb;
    public static final int video_edit_tab_color_n = 0x7f0b00db;
    public static final int video_edit_tab_line_color = 0x7f0b00dc;
    public static final int video_main_color = 0x7f0b00dd;
    public static final int video_record_color_dark = 0x7f0b00e1;


    /* video time radio theme color */
    public static final int video_time_radio_p_color = 0x7f0b00ec;
    /**
     * Tab colors appear twice in the class, light variants here and plain ones in the later block,
     * and each has its own id.
     */
    public static final int tab_light_unselected_color = 0x7f0b00bb;
    public static final int tab_light_unselected_color2 = 0x7f0b00bc;
    public static final int tab_light_selected_color = 0x7f0b00b9;
    public static final int tab_light_selected_color2 = 0x7f0b00ba;
    public static final int horizontal_vertical = 0x7f0b0068;

    public static final int video_divider_color = 0x7f0b00da;
    public static final int horizontal_divider = 0x7f0b0067;

    /**
     * The long block from here on follows the same pattern, and every entry is still an id to
     * resolve, not a color value.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f0b00ef;
    public static final int abc_background_cache_hint_selector_material_light = 0x7f0b00f0;
    public static final int abc_color_highlight_material = 0x7f0b00f1;
    public static final int abc_input_method_navigation_guard = 0x7f0b0000;
    public static final int abc_primary_text_disable_only_material_dark = 0x7f0b00f2;
    public static final int abc_primary_text_disable_only_material_light = 0x7f0b00f3;
    public static final int abc_primary_text_material_dark = 0x7f0b00f4;
    public static final int abc_primary_text_material_light = 0x7f0b00f5;
    public static final int abc_search_url_text = 0x7f0b00f6;
    public static final int abc_search_url_text_normal = 0x7f0b0001;
    public static final int abc_search_url_text_pressed = 0x7f0b0002;
    public static final int abc_search_url_text_selected = 0x7f0b0003;
    public static final int abc_secondary_text_material_dark = 0x7f0b00f7;
    public static final int abc_secondary_text_material_light = 0x7f0b00f8;
    public static final int accent_material_dark = 0x7f0b0004;
    public static final int accent_material_light = 0x7f0b0005;
    public static final int activity_light_bg = 0x7f0b000a;
    public static final int activity_light_bg2 = 0x7f0b000b;
    public static final int activity_light_content_bg = 0x7f0b000c;
    public static final int activity_light_menubar_bg = 0x7f0b000d;
    public static final int activity_light_tab_bg = 0x7f0b000e;
    public static final int activity_light_title_bg = 0x7f0b000f;
    /**
     * Names ending in _dark and _light come as pairs of distinct ids, and picking the member for
     * the current theme is up to the calling code.
     */
    public static final int background_floating_material_dark = 0x7f0b0019;
    public static final int background_floating_material_light = 0x7f0b001a;
    public static final int background_material_dark = 0x7f0b001b;
    public static final int background_material_light = 0x7f0b001c;
    public static final int bright_foreground_disabled_material_dark = 0x7f0b0020;
    public static final int bright_foreground_disabled_material_light = 0x7f0b0021;
    public static final int bright_foreground_inverse_material_dark = 0x7f0b0022;
    public static final int bright_foreground_inverse_material_light = 0x7f0b0023;
    public static final int bright_foreground_material_dark = 0x7f0b0024;
    public static final int bright_foreground_material_light = 0x7f0b0025;
    public static final int button_material_dark = 0x7f0b0038;
    public static final int button_material_light = 0x7f0b0039;
    public static final int common_item_normal = 0x7f0b0041;
    public static final int common_item_pressed = 0x7f0b0042;
    public static final int common_item_selected = 0x7f0b0043;
    public static final int dim_foreground_disabled_material_dark = 0x7f0b0049;
    public static final int dim_foreground_disabled_material_light = 0x7f0b004a;
    public static final int dim_foreground_material_dark = 0x7f0b004b;
    public static final int dim_foreground_material_light = 0x7f0b004c;
    public static final int foreground_material_dark = 0x7f0b0051;
    public static final int foreground_material_light = 0x7f0b0052;
    public static final int highlighted_text_material_dark = 0x7f0b005a;
    public static final int highlighted_text_material_light = 0x7f0b005b;
    public static final int hint_foreground_material_dark = 0x7f0b005c;
    public static final int hint_foreground_material_light = 0x7f0b005d;
    public static final int light_common_drakgray = 0x7f0b0069;
    public static final int light_common_lightgray = 0x7f0b006b;
    public static final int light_divider = 0x7f0b006d;
    public static final int light_money = 0x7f0b006e;
    /**
     * These shades are distinct ids like the rest, and the number in each name is only part of the
     * name.
     */
    public static final int material_blue_grey_800 = 0x7f0b0075;
    public static final int material_blue_grey_900 = 0x7f0b0076;
    public static final int material_blue_grey_950 = 0x7f0b0077;
    public static final int material_deep_teal_200 = 0x7f0b0078;
    public static final int material_deep_teal_500 = 0x7f0b0079;
    public static final int material_grey_100 = 0x7f0b007a;
    public static final int material_grey_300 = 0x7f0b007b;
    public static final int material_grey_50 = 0x7f0b007c;
    public static final int material_grey_600 = 0x7f0b007d;
    public static final int material_grey_800 = 0x7f0b007e;
    public static final int material_grey_850 = 0x7f0b007f;
    public static final int material_grey_900 = 0x7f0b0080;
    public static final int page_content_color = 0x7f0b0092;
    public static final int primary_dark_material_dark = 0x7f0b0094;
    public static final int primary_dark_material_light = 0x7f0b0095;
    public static final int primary_material_dark = 0x7f0b0096;
    public static final int primary_material_light = 0x7f0b0097;
    public static final int primary_text_default_material_dark = 0x7f0b009a;
    public static final int primary_text_default_material_light = 0x7f0b009b;
    public static final int primary_text_disabled_material_dark = 0x7f0b009c;
    public static final int primary_text_disabled_material_light = 0x7f0b009d;
    public static final int ripple_material_dark = 0x7f0b00a4;
    public static final int ripple_material_light = 0x7f0b00a5;
    public static final int secondary_text_default_material_dark = 0x7f0b00a6;
    public static final int secondary_text_default_material_light = 0x7f0b00a7;
    public static final int secondary_text_disabled_material_dark = 0x7f0b00a8;
    public static final int secondary_text_disabled_material_light = 0x7f0b00a9;
    public static final int setting_item_divider = 0x7f0b00ac;
    /**
     * This is the fourth refresh color, kept apart from the three near the top of the class.
     */
    public static final int swipe_refresh_color4 = 0x7f0b00b4;
    public static final int switch_thumb_disabled_material_dark = 0x7f0b00b5;
    public static final int switch_thumb_disabled_material_light = 0x7f0b00b6;
    public static final int switch_thumb_material_dark = 0x7f0b00fb;
    public static final int switch_thumb_material_light = 0x7f0b00fc;
    public static final int switch_thumb_normal_material_dark = 0x7f0b00b7;
    public static final int switch_thumb_normal_material_light = 0x7f0b00b8;
    public static final int tab_selected_color = 0x7f0b00bd;
    public static final int tab_selected_color2 = 0x7f0b00be;
    public static final int tab_unselected_color = 0x7f0b00bf;
    public static final int tab_unselected_color2 = 0x7f0b00c0;
    public static final int tab_user_detail_selected_color3 = 0x7f0b00c1;
    public static final int tab_user_detail_unselected_color3 = 0x7f0b00c2;
    /**
     * A new color id added after this entry must use the value the build assigns, not the next
     * number after the highest one in this list.
     */
    public static final int video_record_transtale = 0x7f0b00ea;
}
