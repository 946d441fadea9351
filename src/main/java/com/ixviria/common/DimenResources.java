/*
 * Holds a second fixed table of named int constants, separate from the colour table, with no
 * methods and no state beyond the values themselves. Callers pick an entry by name; nothing here
 * interprets the numbers. Values span 2131100648 to 2131100845, each used once. As in the colour
 * table, the file lists entries by name text while the numbers follow their own order.
 */
package com.ixviria.common;

/**
 * Final and field-only like ColorResources; the fields are compile-time constants, so readers
 * embed the numbers and must be rebuilt to see a change.
 */
public final class DimenResources {

    /**
     * abc_action_bar_content_inset_material is 2131100661 while the next entry is 2131100649,
     * showing that file order does not follow value order.
     */
    public static final int abc_action_bar_content_inset_material = 2131100661;

    public static final int abc_action_bar_default_height_material = 2131100649;

    public static final int abc_action_bar_default_padding_end_material = 2131100662;

    public static final int abc_action_bar_default_padding_start_material = 2131100663;

    public static final int abc_action_bar_icon_vertical_padding_material = 2131100675;

    public static final int abc_action_bar_overflow_padding_end_material = 2131100676;

    public static final int abc_action_bar_overflow_padding_start_material = 2131100677;

    public static final int abc_action_bar_progress_bar_size = 2131100650;

    public static final int abc_action_bar_stacked_max_height = 2131100678;

    public static final int abc_action_bar_stacked_tab_max_width = 2131100679;

    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131100680;

    public static final int abc_action_bar_subtitle_top_margin_material = 2131100681;

    public static final int abc_action_button_min_height_material = 2131100682;

    public static final int abc_action_button_min_width_material = 2131100683;

    public static final int abc_action_button_min_width_overflow_material = 2131100684;

    /**
     * Smallest value in the class, 2131100648, although the entry sits well down the abc_ list.
     */
    public static final int abc_alert_dialog_button_bar_height = 2131100648;

    public static final int abc_button_inset_horizontal_material = 2131100685;

    public static final int abc_button_inset_vertical_material = 2131100686;

    public static final int abc_button_padding_horizontal_material = 2131100687;

    public static final int abc_button_padding_vertical_material = 2131100688;

    /**
     * The capitals in abc_config_prefDialogWidth are part of the name, so references must match
     * that exact casing.
     */
    public static final int abc_config_prefDialogWidth = 2131100653;

    /**
     * From abc_control_corner_material through abc_search_view_preferred_width the values run
     * 2131100689 to 2131100708 without a gap.
     */
    public static final int abc_control_corner_material = 2131100689;

    public static final int abc_control_inset_material = 2131100690;

    public static final int abc_control_padding_material = 2131100691;

    public static final int abc_dialog_list_padding_vertical_material = 2131100692;

    public static final int abc_dialog_min_width_major = 2131100693;

    public static final int abc_dialog_min_width_minor = 2131100694;

    public static final int abc_dialog_padding_material = 2131100695;

    public static final int abc_dialog_padding_top_material = 2131100696;

    public static final int abc_disabled_alpha_material_dark = 2131100697;

    public static final int abc_disabled_alpha_material_light = 2131100698;

    public static final int abc_dropdownitem_icon_width = 2131100699;

    public static final int abc_dropdownitem_text_padding_left = 2131100700;

    public static final int abc_dropdownitem_text_padding_right = 2131100701;

    public static final int abc_edit_text_inset_bottom_material = 2131100702;

    public static final int abc_edit_text_inset_horizontal_material = 2131100703;

    public static final int abc_edit_text_inset_top_material = 2131100704;

    public static final int abc_floating_window_z = 2131100705;

    public static final int abc_list_item_padding_horizontal_material = 2131100706;

    public static final int abc_panel_menu_list_width = 2131100707;

    public static final int abc_search_view_preferred_width = 2131100708;

    /**
     * abc_search_view_text_min_width (2131100654) and abc_switch_padding (2131100664) interrupt
     * that run; the abc_text_size_ entries then resume at 2131100709.
     */
    public static final int abc_search_view_text_min_width = 2131100654;

    public static final int abc_switch_padding = 2131100664;

    public static final int abc_text_size_body_1_material = 2131100709;

    public static final int abc_text_size_body_2_material = 2131100710;

    public static final int abc_text_size_button_material = 2131100711;

    public static final int abc_text_size_caption_material = 2131100712;

    public static final int abc_text_size_display_1_material = 2131100713;

    public static final int abc_text_size_display_2_material = 2131100714;

    public static final int abc_text_size_display_3_material = 2131100715;

    public static final int abc_text_size_display_4_material = 2131100716;

    public static final int abc_text_size_headline_material = 2131100717;

    public static final int abc_text_size_large_material = 2131100718;

    public static final int abc_text_size_medium_material = 2131100719;

    public static final int abc_text_size_menu_material = 2131100720;

    public static final int abc_text_size_small_material = 2131100721;

    public static final int abc_text_size_subhead_material = 2131100722;

    /**
     * The two _toolbar text sizes take 2131100651 and 2131100652, outside the 2131100709 to
     * 2131100723 run of the other abc_text_size_ entries.
     */
    public static final int abc_text_size_subtitle_material_toolbar = 2131100651;

    public static final int abc_text_size_title_material = 2131100723;

    public static final int abc_text_size_title_material_toolbar = 2131100652;

    public static final int card_bottom_icon_container_size = 2131100728;

    public static final int card_bottom_icon_size = 2131100729;

    /**
     * The four dialog_fixed_ entries are consecutive, 2131100655 to 2131100658; 2131100659 and
     * 2131100660 are used by no entry here.
     */
    public static final int dialog_fixed_height_major = 2131100655;

    public static final int dialog_fixed_height_minor = 2131100656;

    public static final int dialog_fixed_width_major = 2131100657;

    public static final int dialog_fixed_width_minor = 2131100658;

    /**
     * dimen_1_block to dimen_3_block are 2131100737 to 2131100739, followed directly by the
     * disabled_alpha_ pair and divider_height up to 2131100742.
     */
    public static final int dimen_1_block = 2131100737;

    public static final int dimen_2_block = 2131100738;

    public static final int dimen_3_block = 2131100739;

    public static final int disabled_alpha_material_dark = 2131100740;

    public static final int disabled_alpha_material_light = 2131100741;

    public static final int divider_height = 2131100742;

    /**
     * The font_ entries split into two number ranges: font_28p, font_30p, font_34p, font_36p and
     * font_40p to font_50p use 2131100666 to 2131100674, and the rest use 2131100748 to
     * 2131100759.
     */
    public static final int font_18p = 2131100748;

    public static final int font_20p = 2131100749;

    public static final int font_24p = 2131100750;

    /**
     * font_24sp is an entry separate from font_24p, with value 2131100751 against 2131100750.
     */
    public static final int font_24sp = 2131100751;

    public static final int font_26p = 2131100752;

    public static final int font_28p = 2131100666;

    public static final int font_30p = 2131100667;

    public static final int font_32p = 2131100753;

    public static final int font_34p = 2131100668;

    public static final int font_35p = 2131100754;

    public static final int font_36p = 2131100669;

    public static final int font_38p = 2131100755;

    public static final int font_40p = 2131100670;

    public static final int font_42p = 2131100671;

    public static final int font_45p = 2131100672;

    public static final int font_48p = 2131100673;

    public static final int font_50p = 2131100674;

    public static final int font_52p = 2131100756;

    public static final int font_56p = 2131100757;

    public static final int font_58p = 2131100758;

    public static final int font_90p = 2131100759;

    /**
     * The head_ entries run 2131100760 to 2131100765 in file order, then the highlight_alpha_ trio
     * resumes at 2131100768.
     */
    public static final int head_icon_margin_left = 2131100760;

    public static final int head_icon_margin_t_b = 2131100761;

    public static final int head_icon_size = 2131100762;

    public static final int head_name_margin_left = 2131100763;

    public static final int head_name_text_size = 2131100764;

    public static final int head_time_text_size = 2131100765;

    public static final int highlight_alpha_material_colored = 2131100768;

    public static final int highlight_alpha_material_dark = 2131100769;

    public static final int highlight_alpha_material_light = 2131100770;

    /**
     * The notification_ entries take 2131100779 to 2131100781; the next listed value jumps to
     * 2131100797.
     */
    public static final int notification_large_icon_height = 2131100779;

    public static final int notification_large_icon_width = 2131100780;

    public static final int notification_subtext_size = 2131100781;

    /**
     * The sz_ entries are ordered by name text, so sz_10px follows sz_100px and sz_13px follows
     * sz_125px; their values still rise by one at each line from 2131100797 to 2131100839.
     */
    public static final int sz_100px = 2131100797;

    public static final int sz_10px = 2131100798;

    public static final int sz_110px = 2131100799;

    public static final int sz_115px = 2131100800;

    public static final int sz_120px = 2131100801;

    public static final int sz_124px = 2131100802;

    public static final int sz_125px = 2131100803;

    public static final int sz_13px = 2131100804;

    public static final int sz_146px = 2131100805;

    public static final int sz_150px = 2131100806;

    public static final int sz_156px = 2131100807;

    public static final int sz_160px = 2131100808;

    public static final int sz_165px = 2131100809;

    public static final int sz_180px = 2131100810;

    public static final int sz_18px = 2131100811;

    public static final int sz_190px = 2131100812;

    public static final int sz_200px = 2131100813;

    public static final int sz_20px = 2131100814;

    public static final int sz_235px = 2131100815;

    public static final int sz_245px = 2131100816;

    public static final int sz_250px = 2131100817;

    public static final int sz_25px = 2131100818;

    public static final int sz_270px = 2131100819;

    public static final int sz_275px = 2131100820;

    public static final int sz_28px = 2131100821;

    public static final int sz_300px = 2131100822;

    /**
     * sz_38dp and sz_77dp share the sz_ run and its numbering, with 2131100823 and 2131100834,
     * despite their different suffix.
     */
    public static final int sz_38dp = 2131100823;

    public static final int sz_400px = 2131100824;

    public static final int sz_40px = 2131100825;

    public static final int sz_42px = 2131100826;

    public static final int sz_430px = 2131100827;

    public static final int sz_48px = 2131100828;

    public static final int sz_51px = 2131100829;

    public static final int sz_55px = 2131100830;

    public static final int sz_57px = 2131100831;

    public static final int sz_600px = 2131100832;

    public static final int sz_75px = 2131100833;

    public static final int sz_77dp = 2131100834;

    public static final int sz_78px = 2131100835;

    public static final int sz_80px = 2131100836;

    public static final int sz_81px = 2131100837;

    public static final int sz_820px = 2131100838;

    public static final int sz_90px = 2131100839;

    /**
     * The three tab_ entries continue the sequence at 2131100840 to 2131100842, straight after
     * sz_90px.
     */
    public static final int tab_text_padding = 2131100840;

    public static final int tab_underline_def_width = 2131100841;

    public static final int tabs_underline_height = 2131100842;

    /**
     * title_height is 2131100844, so no entry in this class is assigned 2131100843.
     */
    public static final int title_height = 2131100844;

    /**
     * Largest value in the class, 2131100845.
     */
    public static final int title_icon_height = 2131100845;
}
