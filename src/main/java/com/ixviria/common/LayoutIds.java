/*
 * Gives code a fixed int handle for each layout it inflates. Every field is a public static final
 * int with a literal initializer, so each is a compile-time constant: it can be a switch case
 * label, and it is copied into each class that reads it, which must be rebuilt when a value
 * changes. The class holds no state and has no methods, so nothing depends on call order.
 */
package com.ixviria.common;

/**
 * Layout constants under short names, as literals; the layouts the code inflates are pinned to
 * these values in res/values/common_public.xml.
 */
public final class LayoutIds {

	/**
	 * Each value has to match the id that the resource build gives the layout of the same name. If
	 * it does not, inflating by this constant loads some other layout or fails with a
	 * resource-not-found error.
	 */
	public final static int	activity_status	= 2130968657;
	public final static int	tab_content_item_with_icon	=2130968835;
	public final static int	tab_content_item		    	= 2130968834;
	public final static int	notification_template_lines=2130968788;
	public final static int	pull_to_refresh_load_more 	= 2130968809;
	public final static int	popup_edit_dialog	        = 2130968807;
	public final static int	notification_template_big_media=2130968786;
	public final static int	emojicon_item		    	= 2130968746;
	public final static int	custom_move_dialog_item		= 2130968689;
	/**
	 * A value written on the line after the equals sign is still one constant; the line break does
	 * not change it.
	 */
	public final static int	notification_template_big_media_narrow=
	2130968787;
	public final static int	select_dialog_multichoice_material=
	2130968813;
	public final static int	notification_media_cancel_action=
	2130968785;
	public final static int	abc_list_menu_item_radio	=
	2130968591;
	public final static int	abc_list_menu_item_checkbox	= 2130968588;
	public final static int	abc_activity_chooser_view	=
	2130968583;
	public final static int	notification_template_part_time=
	2130968791;
	public final static int	tab_item_type4		    	= 2130968837;
	public final static int	custom_list_dialog_item_view= 2130968686;
	public final static int	popup_dialog1		    	= 2130968806;
	public final static int	select_dialog_item_material	=
	2130968812;
	public final static int	abc_expanded_menu_layout	=
	2130968587;
	public final static int	activity_title_layout	    =
	2130968662;
	public final static int	abc_screen_simple	        =
	2130968594;
	public final static int	custom_select_dialog	    =
	2130968690;
	public final static int	abc_action_bar_view_list_nav_layout=
	2130968578;
	public final static int	abc_search_view		        =
	2130968598;
	/**
	 * Fields are sorted neither by name nor by value, so search by name before adding a layout to
	 * avoid giving it a second constant.
	 */
	public final static int	custom_move_dialog	        = 2130968687;
	public final static int	custom_move_dialog2	        = 2130968688;
	public final static int	abc_action_mode_bar	        = 2130968581;
	public final static int	activity_title_layout_width_right_icon_white=
	2130968664;
	public final static int	abc_action_menu_item_layout	=
	2130968579;
	public final static int	notification_media_action	=
	2130968784;
	public final static int	abc_alert_dialog_material	=
	2130968585;
	public final static int	emojicons		        	= 2130968747;
	public final static int	abc_select_dialog_material	=
	2130968599;
	public final static int	support_simple_spinner_dropdown_item=
	2130968833;
	public final static int	abc_search_dropdown_item_icons_2line=
	2130968597;
	public final static int	custom_edit_dialog2	        = 2130968684;
	public final static int	activity_guide_layout	    =
	2130968608;
	public final static int	abc_list_menu_item_icon	    =
	2130968589;
	public final static int	abc_action_menu_layout	    =
	2130968580;
	public final static int	photo_choose_dialog	        = 2130968799;
	public final static int	abc_dialog_title_material	=
	2130968586;
	public final static int	abc_screen_simple_overlay_action_mode=
	2130968595;
	public final static int	abc_activity_chooser_view_list_item	=
	2130968584;
	public final static int	activity_net_layout	        = 2130968623;
	public final static int	notification_template_media	=
	2130968789;
	public final static int	select_dialog_singlechoice_material	=
	2130968814;
	public final static int	abc_action_bar_title_item	=
	2130968576;
	public final static int	notification_template_part_chronometer=
	2130968790;
	public final static int	tab_item		        	= 2130968836;
	public final static int	list_item_blank	            = 2130968764;
	public final static int	pull_to_refresh_head	    =
	2130968808;
	public final static int	abc_popup_menu_item_layout	= 2130968592;
	public final static int	activity_net_nodata_layout	=
	2130968624;
	public final static int	abc_list_menu_item_layout	=
	2130968590;
	public final static int	emojicon_grid		        = 2130968745;
	public final static int	dialog_chat_in_guide	    =
	2130968691;
	public final static int	custom_list_dialog	        = 2130968685;
	public final static int	activity_title_layout_width_right_icon=
	2130968663;
	public final static int	abc_screen_toolbar	        =
	2130968596;
	public final static int	abc_action_bar_up_container	=
	2130968577;
	public final static int	abc_action_mode_close_item_material	=
	2130968582;
	/**
	 * A new layout needs both a field here and a pin in common_public.xml, because the literal
	 * only stays right while the build keeps assigning that value.
	 */
	public final static int	abc_screen_content_include	=
	2130968593;

}
