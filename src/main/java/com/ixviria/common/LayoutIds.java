package com.ixviria.common;

/**
 * Layout constants under short names. Every entry but two copies the same-named field of
 * com.ixviria.coremodule.R.layout and follows that class. If a layout there is renamed or removed,
 * compilation fails here rather than keeping a stale number.
 */
public final class LayoutIds {

	public final static int	activity_status	= com.ixviria.coremodule.R.layout.activity_status;
	public final static int	tab_content_item_with_icon	=com.ixviria.coremodule.R.layout.tab_content_item_with_icon;
	public final static int	tab_content_item		    	= com.ixviria.coremodule.R.layout.tab_content_item;
	public final static int	notification_template_lines=com.ixviria.coremodule.R.layout.notification_template_lines;
	public final static int	pull_to_refresh_load_more 	= com.ixviria.coremodule.R.layout.pull_to_refresh_load_more;
	public final static int	popup_edit_dialog	        = com.ixviria.coremodule.R.layout.popup_edit_dialog;
	public final static int	notification_template_big_media=com.ixviria.coremodule.R.layout.notification_template_big_media;
	public final static int	emojicon_item		    	= com.ixviria.coremodule.R.layout.emojicon_item;
	public final static int	custom_move_dialog_item		= com.ixviria.coremodule.R.layout.custom_move_dialog_item;
	public final static int	notification_template_big_media_narrow=
	com.ixviria.coremodule.R.layout.notification_template_big_media_narrow;
	public final static int	select_dialog_multichoice_material=
	com.ixviria.coremodule.R.layout.select_dialog_multichoice_material;
	public final static int	notification_media_cancel_action=
	com.ixviria.coremodule.R.layout.notification_media_cancel_action;
	public final static int	abc_list_menu_item_radio	=
	com.ixviria.coremodule.R.layout.abc_list_menu_item_radio;
	/**
	 * This entry and custom_move_dialog are fixed literals, not references to
	 * com.ixviria.coremodule.R.layout. They keep the written value whatever that class holds and must
	 * be updated by hand to agree with it. As compile-time constants they are also inlined into
	 * callers, which need recompiling after a change.
	 */
	public final static int	abc_list_menu_item_checkbox	= 2130968588;
	public final static int	abc_activity_chooser_view	=
	com.ixviria.coremodule.R.layout.abc_activity_chooser_view;
	public final static int	notification_template_part_time=
	com.ixviria.coremodule.R.layout.notification_template_part_time;
	public final static int	tab_item_type4		    	= com.ixviria.coremodule.R.layout.tab_item_type4;
	public final static int	custom_list_dialog_item_view= com.ixviria.coremodule.R.layout.custom_list_dialog_item_view;
	public final static int	popup_dialog1		    	= com.ixviria.coremodule.R.layout.popup_dialog1;
	public final static int	select_dialog_item_material	=
	com.ixviria.coremodule.R.layout.select_dialog_item_material;
	public final static int	abc_expanded_menu_layout	=
	com.ixviria.coremodule.R.layout.abc_expanded_menu_layout;
	public final static int	activity_title_layout	    =
	com.ixviria.coremodule.R.layout.activity_title_layout;
	public final static int	abc_screen_simple	        =
	com.ixviria.coremodule.R.layout.abc_screen_simple;
	public final static int	custom_select_dialog	    =
	com.ixviria.coremodule.R.layout.custom_select_dialog;
	public final static int	abc_action_bar_view_list_nav_layout=
	com.ixviria.coremodule.R.layout.abc_action_bar_view_list_nav_layout;
	public final static int	abc_search_view		        =
	com.ixviria.coremodule.R.layout.abc_search_view;
	/**
	 * A literal like abc_list_menu_item_checkbox above, with the same rules.
	 */
	public final static int	custom_move_dialog	        = 2130968687;
	public final static int	custom_move_dialog2	        = com.ixviria.coremodule.R.layout.custom_move_dialog2;
	public final static int	abc_action_mode_bar	        = com.ixviria.coremodule.R.layout.abc_action_mode_bar;
	public final static int	activity_title_layout_width_right_icon_white=
	com.ixviria.coremodule.R.layout.activity_title_layout_width_right_icon_white;
	public final static int	abc_action_menu_item_layout	=
	com.ixviria.coremodule.R.layout.abc_action_menu_item_layout;
	public final static int	notification_media_action	=
	com.ixviria.coremodule.R.layout.notification_media_action;
	public final static int	abc_alert_dialog_material	=
	com.ixviria.coremodule.R.layout.abc_alert_dialog_material;
	public final static int	emojicons		        	= com.ixviria.coremodule.R.layout.emojicons;
	public final static int	abc_select_dialog_material	=
	com.ixviria.coremodule.R.layout.abc_select_dialog_material;
	public final static int	support_simple_spinner_dropdown_item=
	com.ixviria.coremodule.R.layout.support_simple_spinner_dropdown_item;
	public final static int	abc_search_dropdown_item_icons_2line=
	com.ixviria.coremodule.R.layout.abc_search_dropdown_item_icons_2line;
	public final static int	custom_edit_dialog2	        = com.ixviria.coremodule.R.layout.custom_edit_dialog2;
	public final static int	activity_guide_layout	    =
	com.ixviria.coremodule.R.layout.activity_guide_layout;
	public final static int	abc_list_menu_item_icon	    =
	com.ixviria.coremodule.R.layout.abc_list_menu_item_icon;
	public final static int	abc_action_menu_layout	    =
	com.ixviria.coremodule.R.layout.abc_action_menu_layout;
	public final static int	photo_choose_dialog	        = com.ixviria.coremodule.R.layout.photo_choose_dialog;
	public final static int	abc_dialog_title_material	=
	com.ixviria.coremodule.R.layout.abc_dialog_title_material;
	public final static int	abc_screen_simple_overlay_action_mode=
	com.ixviria.coremodule.R.layout.abc_screen_simple_overlay_action_mode;
	public final static int	abc_activity_chooser_view_list_item	=
	com.ixviria.coremodule.R.layout.abc_activity_chooser_view_list_item;
	public final static int	activity_net_layout	        = com.ixviria.coremodule.R.layout.activity_net_layout;
	public final static int	notification_template_media	=
	com.ixviria.coremodule.R.layout.notification_template_media;
	public final static int	select_dialog_singlechoice_material	=
	com.ixviria.coremodule.R.layout.select_dialog_singlechoice_material;
	public final static int	abc_action_bar_title_item	=
	com.ixviria.coremodule.R.layout.abc_action_bar_title_item;
	public final static int	notification_template_part_chronometer=
	com.ixviria.coremodule.R.layout.notification_template_part_chronometer;
	public final static int	tab_item		        	= com.ixviria.coremodule.R.layout.tab_item;
	public final static int	list_item_blank	            = com.ixviria.coremodule.R.layout.list_item_blank;
	public final static int	pull_to_refresh_head	    =
	com.ixviria.coremodule.R.layout.pull_to_refresh_head;
	public final static int	abc_popup_menu_item_layout	= com.ixviria.coremodule.R.layout.abc_popup_menu_item_layout;
	public final static int	activity_net_nodata_layout	=
	com.ixviria.coremodule.R.layout.activity_net_nodata_layout;
	public final static int	abc_list_menu_item_layout	=
	com.ixviria.coremodule.R.layout.abc_list_menu_item_layout;
	public final static int	emojicon_grid		        = com.ixviria.coremodule.R.layout.emojicon_grid;
	public final static int	dialog_chat_in_guide	    =
	com.ixviria.coremodule.R.layout.dialog_chat_in_guide;
	public final static int	custom_list_dialog	        = com.ixviria.coremodule.R.layout.custom_list_dialog;
	public final static int	activity_title_layout_width_right_icon=
	com.ixviria.coremodule.R.layout.activity_title_layout_width_right_icon;
	public final static int	abc_screen_toolbar	        =
	com.ixviria.coremodule.R.layout.abc_screen_toolbar;
	public final static int	abc_action_bar_up_container	=
	com.ixviria.coremodule.R.layout.abc_action_bar_up_container;
	public final static int	abc_action_mode_close_item_material	=
	com.ixviria.coremodule.R.layout.abc_action_mode_close_item_material;
	public final static int	abc_screen_content_include	=
	com.ixviria.coremodule.R.layout.abc_screen_content_include;

}
