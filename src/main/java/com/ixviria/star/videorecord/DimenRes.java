/*
 * Holds int constants, grouped by name prefix (font_, sz_, abc_, dialog_, video_record_, head_,
 * tab_), that other code reads by name. The class has no methods and no mutable state. Most fields
 * get their value in the declaration, so they are compile-time constants that Java copies into
 * every class that reads them. Seven are blank finals, set in the static block at the end and read
 * from this class at run time.
 */
package com.ixviria.star.videorecord;

/**
 * Final, so it cannot be subclassed; no constructor is written, so Java supplies a default one,
 * but an instance carries nothing because every field is static.
 */
public final class DimenRes{
    /**
     * The digits in a name are not the value: font_18p does not hold 18 but the hex literal beside
     * it, so code that reads the int gets an identifier, not a font size.
     */
    public static final int font_18p = 0x7F06044C;
    public static final int font_52p = 0x7F060454;
    public static final int font_56p = 0x7F060455;
    public static final int font_58p = 0x7F060456;
    public static final int font_90p = 0x7F060457;
    public static final int font_24p = 0x7F06044E;
    /**
     * font_24sp and font_24p are separate fields with different literals; changing or removing one
     * leaves the other as it is, so a caller gets only the one it names.
     */
    public static final int font_24sp = 0x7F06044F;
    public static final int font_26p = 0x7F060450;
    public static final int font_32p = 0x7F060451;
    public static final int font_38p = 0x7F060453;
    public static final int font_35p = 0x7F060452;
    /**
     * Fields are sorted neither by name nor by value, so a field is found by searching for its
     * name; a new one may go anywhere in the class as long as its name is unique, which Java
     * enforces.
     */
    public static final int font_48p = 0x7F060401;

    public static final int font_42p = 0x7F0603FF;
    public static final int font_30p = 0x7F0603FB;
    public static final int font_40p = 0x7F0603FE;
    public static final int font_20p = 0x7F06044D;
    public static final int font_50p = 0x7F060402;
    public static final int font_34p = 0x7F0603FC;
    /**
     * The three dimen_N_block fields are declared apart, with 2 here and 3 and 1 a few lines down;
     * each has its own literal, and no other field in this class shares the dimen_ prefix.
     */
    public static final int dimen_2_block = 0x7F060442;

    public static final int font_45p = 0x7F060400;
    public static final int dimen_3_block = 0x7F060443;
    public static final int font_36p = 0x7F0603FD;
    public static final int font_28p = 0x7F0603FA;
    public static final int dimen_1_block = 0x7F060441;
    /**
     * The px suffix belongs only to the name: sz_20px is an int identifier like every other field,
     * and the list is unordered, with sz_20px declared before sz_78px and sz_275px.
     */
    public static final int sz_20px = 0x7F06048E;
    public static final int sz_78px = 0x7F0604A3;
    public static final int sz_275px = 0x7F060494;
    public static final int sz_270px = 0x7F060493;
    public static final int sz_245px = 0x7F060490;
    public static final int sz_235px = 0x7F06048F;
    public static final int sz_200px = 0x7F06048D;
    public static final int sz_400px = 0x7F060498;
    public static final int sz_190px = 0x7F06048C;
    public static final int sz_165px = 0x7F060489;
    public static final int sz_150px = 0x7F060486;
    public static final int sz_42px = 0x7F06049A;
    public static final int sz_57px = 0x7F06049F;
    public static final int sz_28px = 0x7F060495;
    public static final int sz_55px = 0x7F06049E;
    public static final int sz_125px = 0x7F060483;
    public static final int sz_115px = 0x7F060480;
    public static final int sz_110px = 0x7F06047F;
    public static final int sz_120px = 0x7F060481;
    public static final int sz_100px = 0x7F06047D;
    public static final int sz_430px = 0x7F06049B;
    public static final int sz_250px = 0x7F060491;
    public static final int sz_40px = 0x7F060499;
    public static final int sz_180px = 0x7F06048A;
    public static final int sz_10px = 0x7F06047E;
    public static final int sz_124px = 0x7F060482;
    public static final int sz_160px = 0x7F060488;
    public static final int sz_80px = 0x7F0604A4;
    public static final int sz_300px = 0x7F060496;
    public static final int sz_48px = 0x7F06049C;
    public static final int sz_90px = 0x7F0604A7;
    public static final int sz_156px = 0x7F060487;
    public static final int sz_146px = 0x7F060485;
    public static final int sz_600px = 0x7F0604A0;
    public static final int sz_75px = 0x7F0604A1;
    public static final int sz_820px = 0x7F0604A6;
    public static final int sz_81px = 0x7F0604A5;
    public static final int sz_51px = 0x7F06049D;
    public static final int sz_18px = 0x7F06048B;
    public static final int sz_25px = 0x7F060492;
    public static final int sz_13px = 0x7F060484;

    /**
     * The dp suffix changes nothing in how these two fields are declared or read; they are ints
     * like the px ones, and nothing in this class converts between the two.
     */
    public static final int sz_77dp = 0x7F0604A2;
    public static final int sz_38dp = 0x7F060497;

    /**
     * Every abc_ field is an int, including the alpha entries such as
     * abc_disabled_alpha_material_dark, which here holds an identifier and not a fractional alpha
     * value.
     */
    public static final int abc_action_bar_default_height_material = 0x7F0603E9;
    public static final int abc_alert_dialog_button_bar_height = 0x7F0603E8;
    public static final int abc_action_bar_progress_bar_size = 0x7F0603EA;
    public static final int abc_action_bar_default_padding_end_material = 0x7F0603F6;
    public static final int abc_action_bar_stacked_tab_max_width = 0x7F060407;
    public static final int abc_config_prefDialogWidth = 0x7F0603ED;
    public static final int abc_action_bar_content_inset_material = 0x7F0603F5;
    public static final int abc_text_size_title_material_toolbar = 0x7F0603EC;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7F060408;
    public static final int abc_search_view_text_min_width = 0x7F0603EE;
    public static final int abc_action_bar_default_padding_start_material = 0x7F0603F7;
    public static final int abc_action_bar_subtitle_top_margin_material = 0x7F060409;
    public static final int abc_text_size_subtitle_material_toolbar = 0x7F0603EB;
    public static final int abc_action_bar_stacked_max_height = 0x7F060406;
    public static final int abc_action_bar_overflow_padding_start_material = 0x7F060405;
    public static final int abc_switch_padding = 0x7F0603F8;
    public static final int abc_action_bar_overflow_padding_end_material = 0x7F060404;
    public static final int abc_action_bar_icon_vertical_padding_material = 0x7F060403;
    /**
     * The four dialog_fixed_ fields pair width and height with major and minor, and each of the
     * four has its own literal.
     */
    public static final int dialog_fixed_width_major = 0x7F0603F1;
    public static final int dialog_fixed_height_major = 0x7F0603EF;
    public static final int dialog_fixed_height_minor = 0x7F0603F0;
    public static final int dialog_fixed_width_minor = 0x7F0603F2;
    public static final int abc_text_size_small_material = 0x7F060431;
    public static final int abc_text_size_large_material = 0x7F06042E;
    public static final int abc_text_size_headline_material = 0x7F06042D;
    public static final int abc_text_size_medium_material = 0x7F06042F;
    public static final int abc_text_size_menu_material = 0x7F060430;
    public static final int abc_text_size_display_1_material = 0x7F060429;
    public static final int abc_text_size_display_2_material = 0x7F06042A;
    public static final int abc_text_size_body_1_material = 0x7F060425;
    public static final int abc_text_size_body_2_material = 0x7F060426;
    public static final int abc_text_size_display_3_material = 0x7F06042B;
    public static final int abc_text_size_title_material = 0x7F060433;
    public static final int abc_text_size_display_4_material = 0x7F06042C;
    public static final int abc_text_size_subhead_material = 0x7F060432;
    public static final int abc_text_size_caption_material = 0x7F060428;
    public static final int abc_text_size_button_material = 0x7F060427;
    /**
     * disabled_alpha_material_light has no abc_ prefix and is a different field from
     * abc_disabled_alpha_material_light, with a different literal; renaming or changing one does
     * not touch the other.
     */
    public static final int disabled_alpha_material_light = 0x7F060445;
    public static final int abc_dialog_list_padding_vertical_material = 0x7F060414;
    public static final int abc_floating_window_z = 0x7F060421;
    public static final int abc_panel_menu_list_width = 0x7F060423;
    public static final int abc_disabled_alpha_material_dark = 0x7F060419;
    public static final int abc_disabled_alpha_material_light = 0x7F06041A;
    public static final int abc_button_inset_vertical_material = 0x7F06040E;
    public static final int disabled_alpha_material_dark = 0x7F060444;
    public static final int highlight_alpha_material_colored = 0x7F060460;
    public static final int abc_button_inset_horizontal_material = 0x7F06040D;
    public static final int abc_dropdownitem_icon_width = 0x7F06041B;
    public static final int abc_control_padding_material = 0x7F060413;
    public static final int abc_search_view_preferred_width = 0x7F060424;
    public static final int abc_dialog_min_width_major = 0x7F060415;
    /**
     * notification_large_icon_height and notification_large_icon_width are declared apart, with
     * other fields between them, yet each keeps exactly the literal written beside it.
     */
    public static final int notification_large_icon_height = 0x7F06046B;
    public static final int highlight_alpha_material_dark = 0x7F060461;
    public static final int abc_action_button_min_height_material = 0x7F06040A;
    public static final int notification_subtext_size = 0x7F06046D;
    public static final int abc_control_corner_material = 0x7F060411;

    public static final int abc_edit_text_inset_top_material = 0x7F060420;
    public static final int divider_height = 0x7F060446;
    public static final int abc_action_button_min_width_material = 0x7F06040B;
    public static final int abc_list_item_padding_horizontal_material = 0x7F060422;
    public static final int abc_action_button_min_width_overflow_material = 0x7F06040C;
    public static final int abc_dialog_min_width_minor = 0x7F060416;
    public static final int notification_large_icon_width = 0x7F06046C;
    public static final int highlight_alpha_material_light = 0x7F060462;
    public static final int abc_control_inset_material = 0x7F060412;
    public static final int abc_dropdownitem_text_padding_right = 0x7F06041D;
    public static final int abc_edit_text_inset_bottom_material = 0x7F06041E;
    public static final int abc_dropdownitem_text_padding_left = 0x7F06041C;
    public static final int abc_dialog_padding_top_material = 0x7F060418;
    public static final int abc_dialog_padding_material = 0x7F060417;
    public static final int abc_edit_text_inset_horizontal_material = 0x7F06041F;
    public static final int abc_button_padding_horizontal_material = 0x7F06040F;
    public static final int abc_button_padding_vertical_material = 0x7F060410;
    /**
     * The video_ fields start here; like the rest they are inline compile-time constants, except
     * the blank finals declared further down.
     */
    public static final int video_cover_width = 0x7F0604B1;
    public static final int video_cover_height = 0x7F0604B0;
    public static final int video_item_height_middle = 0x7F0604B2;

    /**
     * The four video_record_edit_tab_ fields each carry their own literal; seletor is spelt this
     * way in both names, and callers must use the same spelling.
     */
    public static final int video_record_edit_tab_seletor_width = 0x7F0604BF;
    public static final int video_record_edit_tab_seletor_height = 0x7F0604BE;
    public static final int video_record_edit_tab_text_size = 0x7F0604C0;
    public static final int video_record_edit_tab_line = 0x7F0604BD;

    public static final int video_record_edit_item_text_size = 0x7F0604BB;
    public static final int video_record_edit_item_icon_size = 0x7F0604BA;
    public static final int video_record_edit_next_text_size = 0x7F0604BC;

    /**
     * Blank final with no initializer: Java requires the static block to assign it exactly once,
     * and compilation fails without that assignment. It is not a compile-time constant, so it
     * cannot be a switch case label or an annotation value, and each read goes through this class
     * at run time.
     */
    public static final int video_arafrts_item_check;
    public static final int video_audio_record_edit_point_width;

    /**
     * Inline-initialized, so its value is copied into classes that read it; changing this literal
     * only reaches those classes once they are recompiled, unlike the blank finals beside it.
     */
    public static final int video_record_progress_bar_height = 0x7F0604C3;
    /**
     * Blank final between two inline fields of the same video_record_progress_ group; its kind
     * shows only from the missing initializer, not from its name or position.
     */
    public static final int video_record_progress_cut_bar_height;
    public static final int video_record_progress_cut_control_view_height = 0x7F0604C5;
    public static final int video_record_progress_preview_margin;
    public static final int video_record_progress_preview_size;
    public static final int video_record_progress_preview_center_size = 0x7F0604C7;
    public static final int video_record_progress_preview_center_image_size = 0x7F0604C6;
    /**
     * video_record_thumb_height and video_record_thumb_width are both blank finals, so neither can
     * serve where Java needs a constant expression.
     */
    public static final int video_record_thumb_height;
    public static final int video_record_thumb_width;
    public static final int video_record_bar_height = 0x7F0604B5;
    public static final int video_record_bar_button_size = 0x7F0604B3;
    public static final int video_record_bar_button_size2 = 0x7F0604B4;
    public static final int video_record_bar_title_size = 0x7F0604B7;
    public static final int video_record_bar_padding_left_right = 0x7F0604B6;

    /**视频录制--底部三个tab**/
    public static final int video_record_time_radiogroup_width = 0x7F0604D0;
    /**
     * Declared under the three-tab comment together with the radio group and radio button sizes;
     * the value is an identifier, not a solid size in any unit.
     */
    public static final int video_record_time_solid_size = 0x7F0604D1;
    public static final int video_record_time_radio_height = 0x7F0604CD;
    public static final int video_record_time_radio_width = 0x7F0604CF;
    public static final int video_record_time_radio_text_size = 0x7F0604CE;

    /**
     * video_record_local_btn_size sits above the record and play button comment and is a separate
     * field from video_record_play_btn_size and video_record_record_btn_size.
     */
    public static final int video_record_local_btn_size = 0x7F0604C1;
    /**视频录制--录制键,播放键**/
    public static final int video_record_play_btn_size = 0x7F0604C2;
    public static final int video_record_record_btn_size = 0x7F0604CA;

    public static final int video_record_volume_control_bar_height = 0x7F0604D2;

    /**
     * video_record_cut_finish_btn_h and its text-size partner are two distinct ints; the name
     * suffix h is kept as it stands wherever callers refer to it.
     */
    public static final int video_record_cut_finish_btn_h = 0x7F0604B8;
    public static final int video_record_cut_finish_btn_text_size = 0x7F0604B9;

    /**
     * title_height and title_icon_height have different literals, so a caller that needs the icon
     * value must name title_icon_height.
     */
    public static final int title_height = 0x7F0604AC;
    public static final int title_icon_height = 0x7F0604AD;

    public static final int head_icon_size = 0x7F06045A;   		// 用户头像
    /**
     * The two head_icon_margin_ fields have no comment of their own; they sit between the head
     * icon size and the name and time text sizes, and each holds its own literal.
     */
    public static final int head_icon_margin_t_b = 0x7F060459;   
    public static final int head_icon_margin_left = 0x7F060458; 
    public static final int head_name_text_size = 0x7F06045C;  	// 用户名字
    public static final int head_time_text_size = 0x7F06045D;  	// 用户时间
    public static final int head_name_margin_left = 0x7F06045B;  
    /**
     * card_bottom_icon_size and card_bottom_icon_container_size are separate constants with
     * different literals; the trailing comment stands on the container line only.
     */
    public static final int card_bottom_icon_size = 0x7F060439;
    public static final int card_bottom_icon_container_size = 0x7F060438;  // 底部ICON
    
    /**
     * The tab_ and tabs_ fields differ in prefix, so tabs_underline_height and
     * tab_underline_def_width are found under different searches.
     */
    public static final int tabs_underline_height = 0x7F0604AA;
    public static final int tab_underline_def_width = 0x7F0604A9;
    public static final int tab_text_padding = 0x7F0604A8;

    static {
        // Runs once, when DimenRes is initialized, for example on the first read of a blank-final
        // field from another class; reads of the inline fields do not trigger it, because their
        // values are already copied into the reader. Each statement assigns a literal, so the
        // order here does not matter, and this block assigns all seven blank finals.
        video_arafrts_item_check = 0x7F0604AE;
        video_audio_record_edit_point_width = 0x7F0604AF;
        video_record_progress_cut_bar_height = 0x7F0604C4;
        video_record_progress_preview_margin = 0x7F0604C8;
        video_record_progress_preview_size = 0x7F0604C9;
        video_record_thumb_height = 0x7F0604CB;
        video_record_thumb_width = 0x7F0604CC;
    }

}
