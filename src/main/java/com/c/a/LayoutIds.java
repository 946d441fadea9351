/*
 * Gathers int constants named after layouts, so code can refer to a layout by a Java name instead
 * of a bare number. Every field except platform_list_page has a compile-time constant initializer,
 * and javac copies that value into each class that reads it. A changed value therefore reaches
 * those readers only after they are recompiled. platform_list_page is set in the static
 * initializer instead, so readers fetch it from this class at run time.
 */
package com.c.a;

/**
 * 对应layout布局文件里的ids
 *
 */
public final class LayoutIds {
	
		/**
		 * abc_action_bar_title_item through abc_select_dialog_material take consecutive values,
		 * 2130968576 up to 2130968599, one step per line in declaration order.
		 */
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
		 * From here the values jump, 2130968599 to 2130968608, and gaps remain between later
		 * entries, so no entry's value can be worked out from its position in the list.
		 */
		public static final int activity_guide_layout = 2130968608;
		public static final int activity_net_layout = 2130968623;
		public static final int activity_net_nodata_layout = 2130968624;
		public static final int activity_status = 2130968657;
		public static final int activity_title_layout = 2130968662;
		public static final int activity_title_layout_width_right_icon= 2130968663;
		public static final int activity_title_layout_width_right_icon_white= 2130968664;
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
		public static final int notification_media_action = 2130968784;
		public static final int notification_media_cancel_action = 2130968785;
		public static final int notification_template_big_media = 2130968786;
		public static final int notification_template_big_media_narrow = 2130968787;
		public static final int notification_template_lines = 2130968788;
		public static final int notification_template_media = 2130968789;
		public static final int notification_template_part_chronometer = 2130968790;
		public static final int notification_template_part_time = 2130968791;
		public static final int photo_choose_dialog = 2130968799;
		/**
		 * With no initializer, this field must be assigned exactly once in the static block for
		 * the class to compile. It is not a constant expression, so it cannot serve as a switch
		 * case label.
		 */
		public static final int platform_list_page;
		public static final int popup_dialog1 = 2130968806;
		public static final int popup_edit_dialog = 2130968807;
		public static final int pull_to_refresh_head = 2130968808;
		public static final int pull_to_refresh_load_more = 2130968809;
		public static final int select_dialog_item_material = 2130968812;
		public static final int select_dialog_multichoice_material = 2130968813;
		public static final int select_dialog_singlechoice_material = 2130968814;
		/**
		 * The six ssdk_oks_skyblue_* entries are consecutive, 2130968827 up to 2130968832, in the
		 * order listed.
		 */
		public static final int ssdk_oks_skyblue_editpage = 2130968827;
		public static final int ssdk_oks_skyblue_editpage_at_layout = 2130968828;
		public static final int ssdk_oks_skyblue_editpage_inc_image_layout = 2130968829;
		public static final int ssdk_oks_skyblue_share_actionbar = 2130968830;
		public static final int ssdk_oks_skyblue_share_platform_list = 2130968831;
		public static final int ssdk_oks_skyblue_share_platform_list_item = 2130968832;
		public static final int support_simple_spinner_dropdown_item = 2130968833;
		public static final int tab_content_item = 2130968834;
		public static final int tab_content_item_with_icon = 2130968835;
		public static final int tab_item = 2130968836;
		public static final int tab_item_type4 = 2130968837;

		static {
			// Runs once when the class is initialized. The value 2130968805 falls between
			// photo_choose_dialog (2130968799) and popup_dialog1 (2130968806), which matches where
			// the field is declared.
			platform_list_page = 2130968805;
		}
}
