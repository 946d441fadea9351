/*
 * Holds a fixed table of named int constants with no behaviour: nothing here reads, computes or
 * changes them, and the class has no state beyond these values. Callers refer to an entry by its
 * name, so the name-to-number mapping is the whole contract. The values lie between 2131427328 and
 * 2131427580 and are not in name order. No two entries share a number.
 */
package com.ixviria.common;

/**
 * Declared final so it cannot be subclassed; with no constructor written, Java still supplies a
 * public no-argument one, though an instance offers nothing beyond the static fields.
 */
public final class ColorResources {

    /**
     * All fields are compile-time constants, so their values are folded into any class that reads
     * them, and a changed number reaches callers only once those are rebuilt. Being constants,
     * they may also appear as switch case labels.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131427567;

    public static final int abc_background_cache_hint_selector_material_light = 2131427568;

    public static final int abc_color_highlight_material = 2131427569;

    /**
     * Smallest value in the table, 2131427328; the abc_ entries around it sit at 2131427567 to
     * 2131427576, so alphabetical position says nothing about numeric position.
     */
    public static final int abc_input_method_navigation_guard = 2131427328;

    public static final int abc_primary_text_disable_only_material_dark = 2131427570;

    public static final int abc_primary_text_disable_only_material_light = 2131427571;

    public static final int abc_primary_text_material_dark = 2131427572;

    public static final int abc_primary_text_material_light = 2131427573;

    public static final int abc_search_url_text = 2131427574;

    /**
     * abc_search_url_text_normal, _pressed and _selected take 2131427329 to 2131427331, right
     * after the smallest value, while abc_search_url_text itself is 2131427574.
     */
    public static final int abc_search_url_text_normal = 2131427329;

    public static final int abc_search_url_text_pressed = 2131427330;

    public static final int abc_search_url_text_selected = 2131427331;

    public static final int abc_secondary_text_material_dark = 2131427575;

    public static final int abc_secondary_text_material_light = 2131427576;

    /**
     * In every _dark/_light pair here the light value is exactly one above the dark one, for
     * example 2131427332 and 2131427333; renumbering one half breaks that pattern.
     */
    public static final int accent_material_dark = 2131427332;

    public static final int accent_material_light = 2131427333;

    public static final int activity_bg = 2131427334;

    public static final int activity_content_bg = 2131427335;

    public static final int activity_content_text_color = 2131427336;

    public static final int activity_dock_bg = 2131427337;

    public static final int activity_light_bg = 2131427338;

    public static final int activity_light_bg2 = 2131427339;

    public static final int activity_light_content_bg = 2131427340;

    public static final int activity_light_menubar_bg = 2131427341;

    public static final int activity_light_tab_bg = 2131427342;

    public static final int activity_light_title_bg = 2131427343;

    public static final int activity_menubar_bg = 2131427344;

    public static final int activity_menubar_text_normal = 2131427345;

    public static final int activity_menubar_text_press = 2131427346;

    public static final int activity_tab_bg = 2131427347;

    public static final int activity_title_bg = 2131427348;

    public static final int activity_title_bg2 = 2131427349;

    public static final int activity_title_bg_b = 2131427350;

    /**
     * Numbering jumps from 2131427350 to 2131427353 here, so 2131427351 and 2131427352 belong to
     * no constant in this class.
     */
    public static final int background_floating_material_dark = 2131427353;

    public static final int background_floating_material_light = 2131427354;

    public static final int background_material_dark = 2131427355;

    public static final int background_material_light = 2131427356;

    public static final int bright_foreground_disabled_material_dark = 2131427360;

    public static final int bright_foreground_disabled_material_light = 2131427361;

    public static final int bright_foreground_inverse_material_dark = 2131427362;

    public static final int bright_foreground_inverse_material_light = 2131427363;

    public static final int bright_foreground_material_dark = 2131427364;

    public static final int bright_foreground_material_light = 2131427365;

    public static final int button_material_dark = 2131427384;

    public static final int button_material_light = 2131427385;

    /**
     * From color_black on, values climb 2131427386, 2131427387, 2131427388, then skip to
     * 2131427393 for common_item_normal; gaps like this recur throughout.
     */
    public static final int color_black = 2131427386;

    public static final int commit_normal = 2131427387;

    public static final int commit_press = 2131427388;

    public static final int common_item_normal = 2131427393;

    public static final int common_item_pressed = 2131427394;

    public static final int common_item_selected = 2131427395;

    public static final int common_light_item_normal = 2131427396;

    public static final int common_light_item_normal2 = 2131427397;

    public static final int common_light_item_pressed = 2131427398;

    public static final int common_light_item_selected = 2131427399;

    public static final int dim_foreground_disabled_material_dark = 2131427401;

    public static final int dim_foreground_disabled_material_light = 2131427402;

    public static final int dim_foreground_material_dark = 2131427403;

    public static final int dim_foreground_material_light = 2131427404;

    public static final int foreground_material_dark = 2131427409;

    public static final int foreground_material_light = 2131427410;

    public static final int highlighted_text_material_dark = 2131427418;

    public static final int highlighted_text_material_light = 2131427419;

    public static final int hint_foreground_material_dark = 2131427420;

    public static final int hint_foreground_material_light = 2131427421;

    public static final int horizontal_divider = 2131427431;

    public static final int horizontal_vertical = 2131427432;

    public static final int light_common_drakgray = 2131427433;

    public static final int light_common_gray = 2131427434;

    public static final int light_common_lightgray = 2131427435;

    public static final int light_common_white = 2131427436;

    public static final int light_divider = 2131427437;

    public static final int light_money = 2131427438;

    /**
     * The material_ run is consecutive from 2131427445 to 2131427456 but follows name order as
     * text, so material_grey_50 comes after material_grey_300 with 2131427452.
     */
    public static final int material_blue_grey_800 = 2131427445;

    public static final int material_blue_grey_900 = 2131427446;

    public static final int material_blue_grey_950 = 2131427447;

    public static final int material_deep_teal_200 = 2131427448;

    public static final int material_deep_teal_500 = 2131427449;

    public static final int material_grey_100 = 2131427450;

    public static final int material_grey_300 = 2131427451;

    public static final int material_grey_50 = 2131427452;

    public static final int material_grey_600 = 2131427453;

    public static final int material_grey_800 = 2131427454;

    public static final int material_grey_850 = 2131427455;

    public static final int material_grey_900 = 2131427456;

    /**
     * page_bg_color and page_content_color are 2131427469 and 2131427474, leaving four numbers
     * between them that no entry uses.
     */
    public static final int page_bg_color = 2131427469;

    public static final int page_content_color = 2131427474;

    public static final int primary_dark_material_dark = 2131427476;

    public static final int primary_dark_material_light = 2131427477;

    public static final int primary_material_dark = 2131427478;

    public static final int primary_material_light = 2131427479;

    /**
     * primary_pinkred (2131427480) and primary_red (2131427481) sit inside the primary_ run,
     * between the primary_material pair and the primary_text pairs.
     */
    public static final int primary_pinkred = 2131427480;

    public static final int primary_red = 2131427481;

    public static final int primary_text_default_material_dark = 2131427482;

    public static final int primary_text_default_material_light = 2131427483;

    public static final int primary_text_disabled_material_dark = 2131427484;

    public static final int primary_text_disabled_material_light = 2131427485;

    public static final int prompt_text_color_red = 2131427486;

    public static final int ripple_material_dark = 2131427492;

    public static final int ripple_material_light = 2131427493;

    public static final int secondary_text_default_material_dark = 2131427494;

    public static final int secondary_text_default_material_light = 2131427495;

    public static final int secondary_text_disabled_material_dark = 2131427496;

    public static final int secondary_text_disabled_material_light = 2131427497;

    public static final int setting_item_divider = 2131427500;

    public static final int swipe_refresh_color1 = 2131427505;

    public static final int swipe_refresh_color2 = 2131427506;

    public static final int swipe_refresh_color3 = 2131427507;

    public static final int swipe_refresh_color4 = 2131427508;

    public static final int switch_thumb_disabled_material_dark = 2131427509;

    public static final int switch_thumb_disabled_material_light = 2131427510;

    /**
     * switch_thumb_material_dark and _light break the ascending run with 2131427579 and
     * 2131427580, the largest values here, while the _disabled and _normal neighbours use
     * 2131427509 to 2131427512.
     */
    public static final int switch_thumb_material_dark = 2131427579;

    public static final int switch_thumb_material_light = 2131427580;

    public static final int switch_thumb_normal_material_dark = 2131427511;

    public static final int switch_thumb_normal_material_light = 2131427512;

    /**
     * The tab_ entries run without gaps from 2131427513 to 2131427522, ten consecutive numbers for
     * ten names.
     */
    public static final int tab_light_selected_color = 2131427513;

    public static final int tab_light_selected_color2 = 2131427514;

    public static final int tab_light_unselected_color = 2131427515;

    public static final int tab_light_unselected_color2 = 2131427516;

    public static final int tab_selected_color = 2131427517;

    public static final int tab_selected_color2 = 2131427518;

    public static final int tab_unselected_color = 2131427519;

    public static final int tab_unselected_color2 = 2131427520;

    public static final int tab_user_detail_selected_color3 = 2131427521;

    public static final int tab_user_detail_unselected_color3 = 2131427522;

    /**
     * Last entry, 2131427542, well past the tab_ block; nothing in the class ties a constant's
     * place in the file to its number.
     */
    public static final int transparent = 2131427542;
}
