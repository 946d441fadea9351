/*
 * Gives code fixed int handles for the views it finds by id in inflated layouts, grouped roughly
 * by the component whose layout holds them. Most fields are bare literals. The last
 * pull-to-refresh ids are a literal plus an offset, which is still a constant expression and is
 * folded at compile time. The class has no state or methods. Each value must agree with the id the
 * resource build gives the view of the same name, or findViewById returns null or the wrong view.
 */
package com.ixviria.common;

/**
 * Int constants for view ids, looked up by name, all literals. Fields with literal
 * initializers are compile-time constants, which Java inlines into every class that reads them.
 * After changing one, recompile those callers or they keep the old number.
 */
public final class ViewIds {
    /**
     * Emoji_GridView starts with a capital letter, unlike the rest, and readers use this exact
     * spelling, so renaming it means renaming every reference.
     */
    public static final int Emoji_GridView=2131493375;
    public static final int action0=2131493488;
    public static final int action_bar=2131492936;
    public static final int action_bar_activity_content=2131492864;
    public static final int action_bar_container=2131492935;
    public static final int action_bar_root=2131492931;
    public static final int action_bar_spinner=2131492865;
    public static final int action_bar_subtitle=2131492908;
    public static final int action_bar_title=2131492907;
    public static final int action_context_bar=2131492937;
    public static final int action_divider=2131493492;
    public static final int action_menu_divider=2131492866;
    public static final int action_menu_presenter=2131492867;
    public static final int action_mode_bar=2131492933;
    public static final int action_mode_bar_stub=2131492932;
    public static final int action_mode_close_button=2131492909;
    public static final int activity_chooser_view_content=2131492910;
    public static final int alertTitle=2131492920;
    public static final int always=2131492898;
    public static final int baseline=2131492893;
    public static final int beginning=2131492895;
    public static final int bottom=2131492894;
    public static final int buttonPanel=2131492926;
    public static final int cancel_action=2131493489;
    //自定义
    public final static int btnRightLayout=2131493176;
    public final static int btnRight=2131493177;
    public final static int btnRight_text=2131493178;
    public final static int btnRigh_icon=2131493179;
    public final static int btnBack=2131493175;
    //自定义
    public static final int checkbox=2131492928;
    public static final int chronometer=2131493494;
    public static final int clamp=2131492903;
    public static final int collapseActionView=2131492899;
    public static final int commit=2131492959;
    public static final int contentPanel=2131492921;
    public static final int custom=2131492925;
    public static final int customPanel=2131492924;
    public static final int decor_content_parent=2131492934;
    public static final int default_activity_button=2131492913;
    public static final int disableHome=2131492879;
    public static final int edit_query=2131492938;
    public static final int emojicon_icon=2131493376;
    public static final int emojis_backspace=2131493384;
    public static final int emojis_pager=2131493385;
    public static final int emojis_tab=2131493377;
    public static final int emojis_tab_0_recents=2131493378;
    public static final int emojis_tab_1_people=2131493379;
    public static final int emojis_tab_2_nature=2131493380;
    public static final int emojis_tab_3_objects=2131493381;
    public static final int emojis_tab_4_cars=2131493382;
    public static final int emojis_tab_5_punctuation=2131493383;
    public static final int end=2131492896;
    public static final int end_padder=2131493498;
    public static final int expand_activities_button=2131492911;
    public static final int expanded_menu=2131492927;
    public static final int home=2131492871;
    public static final int homeAsUp=2131492880;
    public static final int icon=2131492915;
    public static final int ifRoom=2131492900;
    public static final int image=2131492912;
    public static final int info=2131493497;
    public static final int line1=2131493493;
    public static final int line3=2131493496;
    public static final int listMode=2131492876;
    public static final int list_item=2131492914;
    public static final int media_actions=2131493491;
    public static final int middle=2131492897;
    public static final int mirror=2131492904;
    public static final int multiply=2131492886;
    //加载状态页面
    public static final int net_no_data=2131493013;
    public static final int never=2131492901;
    public static final int none=2131492881;
    public static final int normal=2131492877;
    public static final int parentPanel=2131492917;
    public static final int play_num=2131493423;
    public static final int progress_circular=2131492872;
    public static final int progress_horizontal=2131492873;
    public static final int radio=2131492930;
    public static final int repeat=2131492905;
    public static final int screen=2131492887;
    public static final int scrollView=2131492922;
    public static final int search_badge=2131492940;
    public static final int search_bar=2131492939;
    public static final int search_button=2131492941;
    public static final int search_close_btn=2131492946;
    public static final int search_edit_frame=2131492942;
    public static final int search_go_btn=2131492948;
    public static final int search_mag_icon=2131492943;
    public static final int search_plate=2131492944;
    public static final int search_src_text=2131492945;
    public static final int search_voice_btn=2131492949;
    public static final int select_dialog_listview=2131492950;
    public static final int shortcut=2131492929;
    public static final int showCustom=2131492882;
    public static final int showHome=2131492883;
    public static final int showTitle=2131492884;
    public static final int split_action_bar=2131492874;
    public static final int src_atop=2131492888;
    public static final int src_in=2131492889;
    public static final int src_over=2131492890;
    public static final int status_bar_latest_event_content=2131493490;
    public static final int submit_area=2131492947;
    public static final int tab_icon=2131493642;
    public static final int tab_name=2131493641;
    public static final int tabMode=2131492878;
    public static final int text=2131493281;
    public static final int text2=2131493495;
    public static final int textSpacerNoButtons=2131492923;
    public static final int time=2131493310;
    public static final int title=2131492916;
    public static final int title_template=2131492919;
    public static final int topPanel=2131492918;
    public static final int up=2131492875;
    public static final int useLogo=2131492885;
    public static final int withText=2131492902;
    public static final int wrap_content=2131492906;
    public static final int close=2131492891;
    public static final int divider=2131493256;
    /**
     * cancel (2131493073) and cancel_action (2131493489) are different ids, so use the one the
     * inflated layout actually declares.
     */
    public static final int cancel=2131493073;

    //自定义
    public static final int dialog1_title=2131493573;
    public static final int dialog1_content=2131493574;
    public static final int dialog1_message=2131493575;
    public static final int dialog1_positive_button=2131493576;
    public static final int dialog1_negative_button=2131493577;

    public static final int status_bg=2131492989;
    public static final int guide_up=2131492981;
    public static final int guide_down=2131492982;

    //<!--公用组件-->
    public static final int net_loading=2131493012;//	加载数据
    public static final int net_fail=2131493010;//	网络链接失败
    public static final int net_refresh=2131493011;//刷新

    //<!--头像对话框组件-->
    public static final int openCamera=2131493552;
    public static final int openPhones=2131493551;

    //<!--自定义按钮框组件-->
    public static final int content=2131493072;

    //<!--自定义滑动对话框组件-->
    public static final int custom_reward=2131493251;
    public static final int dialog_content=2131493250;
    public static final int move_layout=2131493252;
    public static final int content_layout=2131493253;
    public static final int dialog_title=2131493257;
    /**
     * The six button ids are not one continuous run: button1 and button2 are 2131493254 and
     * 2131493255, divider takes 2131493256, dialog_title takes 2131493257, and button3 to button6
     * are 2131493258 to 2131493261. Code that reached button n by adding n minus 1 to button1
     * would land on divider for button3, so each button needs its own field.
     */
    public static final int button1=2131493254;
    public static final int button2=2131493255;
    public static final int button3=2131493258;
    public static final int button4=2131493259;
    public static final int button5=2131493260;
    public static final int button6=2131493261;

    /**
     * These ids are built on head_right's number. head_right is 2131493580; head_tipsTextView adds
     * 1 to get 2131493581, pull_to_refresh_progress adds 2 to get 2131493582, and load_more adds 3
     * to get 2131493583. Each expression repeats the literal instead of reading head_right, so
     * changing head_right leaves the other three where they were. That is why these, with
     * head_progressBar at 2131493579 and head_contentLayout at 2131493578, need to be changed
     * together.
     */
    public static final int head_progressBar=2131493579;
    public static final int head_tipsTextView=2131493580+1;
    public static final int load_more=2131493580+3;
    public static final int head_right=2131493580;
    public static final int head_contentLayout=2131493578;
    public static final int pull_to_refresh_progress=2131493580+2;

}
