/*
 * Holds int identifier constants named after views, panels and modes, such as surfaceView,
 * dialog1_title, the emojis_tab_ entries and the action_bar entries, for other code to read by
 * name. The class has no methods and no mutable state. Some fields are inline compile-time
 * constants; many are blank finals given literals in the static block at the end, which lists them
 * in name order. Inline ones can serve as switch case labels and are copied into reading classes,
 * while blank finals are read from this class at run time.
 */
package com.ixviria.star.videorecord;

/**
 * Final, with only static fields, so an instance would carry no data.
 */
public final class IdRes {
    /**
     * Blank final assigned in the static block below; because it is not a constant expression, a
     * switch over identifiers cannot use it as a case label and must compare with if instead.
     */
    public static final int surfaceView;
    public static final int record_fouce;
    public static final int proceed;
    /**
     * up is initialized inline, so it is a compile-time constant that switch case labels accept
     * and that reading classes hold as a copy.
     */
    public static final int up = 0x7F0C000B;
    public static final int video_duration;
    public static final int folder_icon;
    public static final int folder_title;

    /**
     * text_local, icon_local, text_hot and icon_hot are blank finals paired by suffix; each pair
     * member has its own literal in the static block.
     */
    public static final int text_local;
    public static final int icon_local;
    public static final int text_hot;
    public static final int icon_hot;
    public static final int local_video;

    public static final int progress_horizontal = 0x7F0C0009;
    /**
     * The five dialog1_ fields are split, with title, content, negative button and message here
     * and positive button a few lines below; all five are inline constants.
     */
    public static final int dialog1_title = 0x7F0C02C5;
    public static final int dialog1_content = 0x7F0C02C6;
    public static final int dialog1_negative_button = 0x7F0C02C9;
    public static final int dialog1_message = 0x7F0C02C7;
    public static final int time_content;
    /**
     * beginning, bottom, baseline, end and middle are inline constants spread through the class,
     * so all of them can appear as case labels.
     */
    public static final int beginning = 0x7F0C001F;
    public static final int ten_second_text;
    public static final int five_minute_text;
    public static final int one_minute_text;
    public static final int dialog1_positive_button = 0x7F0C02C8;
    public static final int icon;

    public static final int bottom = 0x7F0C001E;

    /**
     * five_minute and one_minute, like ten_second, have a matching _text field; every one of the
     * six is a blank final with its own literal.
     */
    public static final int five_minute;
    public static final int one_minute;

    public static final int video_view;
    public static final int baseline = 0x7F0C001D;
    public static final int ten_second;
    public static final int paused;
    /**
     * search_bar is inline and declared apart from the other search_ fields, which appear in the
     * name-sorted run further down.
     */
    public static final int search_bar = 0x7F0C004B;
    public static final int time_radiogroup;
    public static final int save;
    public static final int end = 0x7F0C0020;
    public static final int next;
    public static final int local_music;
    public static final int img;
    public static final int time_progress;
    public static final int music_progress;
    public static final int preview_bar;
    public static final int video_cut_control_bar;

    public static final int music_bar;
    public static final int close;
    public static final int duration;
    public static final int save_cup;
    public static final int file_count;
    public static final int divider;
    public static final int video_cut_scroller;
    public static final int music_duration;

    public static final int back_camera;

    public static final int music_pause;
    public static final int delete_record;
    public static final int whiteness_btn;

    /**
     * music_down_load_list is inline while most other music_ fields are blank finals, so among
     * them only this one and music_use_list can be case labels.
     */
    public static final int music_down_load_list = 0x7F0C0269;

    public static final int down_progress;
    public static final int guide_line;
    public static final int music_player;
    public static final int music_content;
    public static final int camera_control_layout;
    public static final int tab_name = 0x7F0C0309;
    public static final int dialog_title = 0x7F0C0189;
    public static final int music_tab;
    public static final int music_title;
    public static final int music_use;
    /**
     * arafts_list is an inline constant, kept under this spelling wherever callers name it.
     */
    public static final int arafts_list = 0x7F0C034D;
    public static final int music_use_list = 0x7F0C0268;
    public static final int tab_icon = 0x7F0C030A;

    /**
     * net_refresh, net_no_data, net_fail and net_loading are all inline and declared apart from
     * one another, each with its own literal.
     */
    public static final int net_refresh = 0x7F0C0093;
    public static final int dialog_view;
    public static final int video_record_layout;
    public static final int status_bg = 0x7F0C007D;
    public static final int net_no_data = 0x7F0C0095;
    public static final int net_fail = 0x7F0C0092;
    public static final int video_cut_bar;
    public static final int play;
    public static final int edit_record;
    public static final int guide_text;
    public static final int delete_text = 0x7F0C0352;
    public static final int net_loading = 0x7F0C0094;
    public static final int filter_group;
    public static final int tab_hot_music;
    public static final int check_image;
    public static final int item_content;
    public static final int front_camera;
    public static final int tipTextView;
    public static final int music_play;
    public static final int filter_content;
    public static final int check;
    public static final int music_down;
    public static final int edit;
    public static final int time_long;
    public static final int start_record;
    public static final int bar_title;
    public static final int video_list;
    public static final int play_num = 0x7F0C022F;
    public static final int guide_up = 0x7F0C0075;
    public static final int music_type;
    public static final int audio_content;
    public static final int check_flash;
    public static final int hot_music;
    public static final int audio_list;
    public static final int white_layout = 0x7F0C037F;
    public static final int center_image;

    public static final int flash_layout = 0x7F0C037D;
    public static final int roll_back;
    public static final int audio_bar;
    public static final int center;
    public static final int stop_record;
    public static final int dialog_content = 0x7F0C0182;
    public static final int video_filter;
    public static final int whiteness_bar;

    /**
     * From here to the end the fields are sorted by name in ASCII order, which puts the
     * capitalised Emoji_GridView before action0 and btnRigh_icon before btnRight; inline and
     * blank-final fields mix in this run.
     */
    public static final int Emoji_GridView = 0x7F0C01FF;
    public static final int action0 = 0x7F0C0270;
    public static final int action_bar = 0x7F0C0048;
    public static final int action_bar_activity_content = 0x7F0C0000;
    public static final int action_bar_container = 0x7F0C0047;
    public static final int action_bar_root = 0x7F0C0043;
    public static final int action_bar_spinner = 0x7F0C0001;
    public static final int action_bar_subtitle = 0x7F0C002C;
    public static final int action_bar_title = 0x7F0C002B;
    public static final int action_context_bar = 0x7F0C0049;
    public static final int action_divider = 0x7F0C0274;
    public static final int action_menu_divider = 0x7F0C0002;
    public static final int action_menu_presenter = 0x7F0C0003;
    public static final int action_mode_bar = 0x7F0C0045;
    public static final int action_mode_bar_stub = 0x7F0C0044;
    public static final int action_mode_close_button = 0x7F0C002D;
    public static final int activity_chooser_view_content = 0x7F0C002E;
    /**
     * activity_title is a blank final inside the sorted run; only the missing initializer, not its
     * position, shows that it is set in the static block.
     */
    public static final int activity_title;
    public static final int alertTitle = 0x7F0C0038;
    public static final int always = 0x7F0C0022;
    public static final int btnBack = 0x7F0C0137;
    public static final int btnRigh_icon = 0x7F0C013B;
    public static final int btnRight = 0x7F0C0139;
    public static final int btnRightLayout = 0x7F0C0138;
    public static final int btnRight_text = 0x7F0C013A;
    public static final int button1 = 0x7F0C0186;
    public static final int button2 = 0x7F0C0187;
    public static final int button3 = 0x7F0C018A;
    public static final int button4 = 0x7F0C018B;
    public static final int button5 = 0x7F0C018C;
    public static final int button6 = 0x7F0C018D;
    public static final int buttonPanel = 0x7F0C003E;
    public static final int cancel = 0x7F0C00D1;
    public static final int cancel_action = 0x7F0C0271;
    public static final int check_white;
    public static final int checkbox = 0x7F0C0040;
    public static final int chronometer = 0x7F0C0276;
    /**
     * clamp, mirror and repeat are inline constants within the sorted run.
     */
    public static final int clamp = 0x7F0C0027;
    public static final int collapseActionView = 0x7F0C0023;
    public static final int commit = 0x7F0C005F;
    public static final int content = 0x7F0C00D0;
    public static final int contentPanel = 0x7F0C0039;
    public static final int content_layout = 0x7F0C0185;
    public static final int custom = 0x7F0C003D;
    public static final int customPanel = 0x7F0C003C;
    public static final int custom_reward = 0x7F0C0183;
    public static final int decor_content_parent = 0x7F0C0046;
    public static final int default_activity_button = 0x7F0C0031;
    public static final int delete = 0x7F0C0350;
    public static final int delete_image = 0x7F0C0351;
    public static final int disableHome = 0x7F0C000F;
    public static final int edit_query = 0x7F0C004A;
    public static final int emojicon_icon = 0x7F0C0200;
    public static final int emojis_backspace = 0x7F0C0208;
    public static final int emojis_pager = 0x7F0C0209;
    public static final int emojis_tab = 0x7F0C0201;
    /**
     * The digit after emojis_tab_ keeps the six tab fields in 0 to 5 order under the name sort,
     * and each has its own literal.
     */
    public static final int emojis_tab_0_recents = 0x7F0C0202;
    public static final int emojis_tab_1_people = 0x7F0C0203;
    public static final int emojis_tab_2_nature = 0x7F0C0204;
    public static final int emojis_tab_3_objects = 0x7F0C0205;
    public static final int emojis_tab_4_cars = 0x7F0C0206;
    public static final int emojis_tab_5_punctuation = 0x7F0C0207;
    public static final int end_padder = 0x7F0C027A;
    public static final int expand_activities_button = 0x7F0C002F;
    public static final int expanded_menu = 0x7F0C003F;
    public static final int filter_scroller = 0x7F0C023C;
    public static final int filter_tab;
    public static final int guide_down = 0x7F0C0076;
    public static final int head_contentLayout = 0x7F0C02CA;
    public static final int head_progressBar = 0x7F0C02CB;
    public static final int head_right = 0x7F0C02CC;
    public static final int head_tipsTextView = 0x7F0C02CD;
    public static final int home = 0x7F0C0007;
    public static final int homeAsUp = 0x7F0C0010;
    public static final int ifRoom = 0x7F0C0024;
    public static final int image = 0x7F0C0030;
    public static final int info = 0x7F0C0279;
    public static final int line1 = 0x7F0C0275;
    public static final int line3 = 0x7F0C0278;
    public static final int listMode = 0x7F0C000C;
    public static final int list_item = 0x7F0C0032;
    public static final int load_more = 0x7F0C02CF;
    public static final int media_actions = 0x7F0C0273;
    public static final int middle = 0x7F0C0021;
    public static final int mirror = 0x7F0C0028;
    public static final int move_layout = 0x7F0C0184;
    public static final int multiply = 0x7F0C0016;
    public static final int never = 0x7F0C0025;
    public static final int none = 0x7F0C0011;
    public static final int normal = 0x7F0C000D;
    public static final int openCamera = 0x7F0C02B0;
    public static final int openPhones = 0x7F0C02AF;
    public static final int parentPanel = 0x7F0C0035;
    public static final int progress_circular = 0x7F0C0008;
    public static final int pull_to_refresh_progress = 0x7F0C02CE;
    public static final int radio = 0x7F0C0042;
    public static final int repeat = 0x7F0C0029;
    public static final int screen = 0x7F0C0017;
    public static final int scrollView = 0x7F0C003A;
    public static final int search_badge = 0x7F0C004C;
    public static final int search_button = 0x7F0C004D;
    public static final int search_close_btn = 0x7F0C0052;
    public static final int search_edit_frame = 0x7F0C004E;
    public static final int search_go_btn = 0x7F0C0054;
    public static final int search_mag_icon = 0x7F0C004F;
    public static final int search_plate = 0x7F0C0050;
    public static final int search_src_text = 0x7F0C0051;
    public static final int search_voice_btn = 0x7F0C0055;
    public static final int select_dialog_listview = 0x7F0C0056;
    public static final int shortcut = 0x7F0C0041;
    public static final int showCustom = 0x7F0C0012;
    public static final int showHome = 0x7F0C0013;
    public static final int showTitle = 0x7F0C0014;
    public static final int split_action_bar = 0x7F0C000A;
    /**
     * src_atop, src_in and src_over are inline constants, as are multiply and screen earlier in
     * the run.
     */
    public static final int src_atop = 0x7F0C0018;
    public static final int src_in = 0x7F0C0019;
    public static final int src_over = 0x7F0C001A;
    /**
     * start is a blank final while end is inline, so end can be a case label and start cannot.
     */
    public static final int start;
    public static final int status_bar_latest_event_content = 0x7F0C0272;
    public static final int submit_area = 0x7F0C0053;
    public static final int tabMode = 0x7F0C000E;
    public static final int tab_local_music;
    public static final int text = 0x7F0C01A1;
    public static final int text2 = 0x7F0C0277;
    public static final int textSpacerNoButtons = 0x7F0C003B;
    public static final int time = 0x7F0C01BE;
    /**
     * title is a blank final, whereas title_layout and title_template beside it are inline.
     */
    public static final int title;
    public static final int title_layout = 0x7F0C0057;
    public static final int title_template = 0x7F0C0037;
    public static final int topPanel = 0x7F0C0036;
    public static final int update_time;
    public static final int useLogo = 0x7F0C0015;
    public static final int video_bg = 0x7F0C0358;
    public static final int video_cut_preview;
    public static final int video_filter_icon;
    public static final int video_filter_text;
    public static final int video_group_list;
    public static final int video_icon;
    public static final int video_music;
    public static final int video_music_icon;
    public static final int video_music_text;
    public static final int video_preview;
    public static final int video_preview_layout = 0x7F0C034E;
    public static final int video_preview_list;
    public static final int video_progress_bar;
    public static final int video_record_filter_layout = 0x7F0C038D;
    public static final int video_title = 0x7F0C0245;
    public static final int video_volume_content = 0x7F0C0385;
    public static final int video_volume_group;
    public static final int withText = 0x7F0C0026;
    public static final int wrap_content = 0x7F0C002A;

    static {
        // Assignments are listed in name order; each sets a literal, so the order has no effect on
        // the values, and any new blank final above needs exactly one assignment here or the class
        // does not compile.
        activity_title = 0x7F0C034B;
        audio_bar = 0x7F0C0365;
        audio_content = 0x7F0C0364;
        audio_list = 0x7F0C023D;
        back_camera = 0x7F0C037B;
        bar_title = 0x7F0C034A;
        camera_control_layout = 0x7F0C023B;
        center = 0x7F0C035B;
        center_image = 0x7F0C035C;
        check = 0x7F0C0353;
        check_flash = 0x7F0C037E;
        check_image = 0x7F0C0354;
        check_white = 0x7F0C0380;
        close = 0x7F0C001B;
        delete_record = 0x7F0C0169;
        dialog_view = 0x7F0C037A;
        divider = 0x7F0C0188;
        down_progress = 0x7F0C026A;
        duration = 0x7F0C0357;
        edit = 0x7F0C034C;
        edit_record = 0x7F0C0168;
        file_count = 0x7F0C0242;
        filter_content = 0x7F0C036D;
        filter_group = 0x7F0C036E;
        filter_tab = 0x7F0C0366;
        five_minute = 0x7F0C02D6;
        five_minute_text = 0x7F0C02D7;
        folder_icon = 0x7F0C0240;
        folder_title = 0x7F0C0241;
        front_camera = 0x7F0C037C;
        guide_line = 0x7F0C038C;
        guide_text = 0x7F0C0382;
        hot_music = 0x7F0C0377;
        icon = 0x7F0C0033;
        icon_hot = 0x7F0C0372;
        icon_local = 0x7F0C0375;
        img = 0x7F0C0390;
        item_content = 0x7F0C0355;
        local_music = 0x7F0C0378;
        local_video = 0x7F0C038B;
        music_bar = 0x7F0C026E;
        music_content = 0x7F0C036F;
        music_down = 0x7F0C026B;
        music_duration = 0x7F0C026F;
        music_pause = 0x7F0C0265;
        music_play = 0x7F0C0264;
        music_player = 0x7F0C026C;
        music_progress = 0x7F0C026D;
        music_tab = 0x7F0C0370;
        music_title = 0x7F0C0266;
        music_type = 0x7F0C0379;
        music_use = 0x7F0C0267;
        next = 0x7F0C0161;
        one_minute = 0x7F0C02D4;
        one_minute_text = 0x7F0C02D5;
        paused = 0x7F0C0389;
        play = 0x7F0C034F;
        preview_bar = 0x7F0C0359;
        proceed = 0x7F0C0388;
        record_fouce = 0x7F0C038E;
        roll_back = 0x7F0C0386;
        save = 0x7F0C038A;
        save_cup = 0x7F0C0363;
        // Assigned here, unlike end, which keeps its inline value; code that handles both must
        // treat start as a run-time value.
        start = 0x7F0C0387;
        start_record = 0x7F0C0166;
        stop_record = 0x7F0C0167;
        surfaceView = 0x7F0C0381;
        tab_hot_music = 0x7F0C0371;
        tab_local_music = 0x7F0C0374;
        ten_second = 0x7F0C02D2;
        ten_second_text = 0x7F0C02D3;
        text_hot = 0x7F0C0373;
        text_local = 0x7F0C0376;
        time_content = 0x7F0C02D1;
        time_long = 0x7F0C0361;
        time_progress = 0x7F0C035A;
        time_radiogroup = 0x7F0C0362;
        tipTextView = 0x7F0C0391;
        // title is set here, once, like every other blank final in this block; reading it from
        // another class triggers this block if IdRes is not yet initialized.
        title = 0x7F0C0034;
        update_time = 0x7F0C0356;
        video_cut_bar = 0x7F0C0360;
        video_cut_control_bar = 0x7F0C035D;
        video_cut_preview = 0x7F0C035F;
        video_cut_scroller = 0x7F0C035E;
        video_duration = 0x7F0C023F;
        video_filter = 0x7F0C0367;
        video_filter_icon = 0x7F0C0369;
        video_filter_text = 0x7F0C0368;
        video_group_list = 0x7F0C0243;
        video_icon = 0x7F0C023E;
        video_list = 0x7F0C0244;
        video_music = 0x7F0C036A;
        video_music_icon = 0x7F0C036C;
        video_music_text = 0x7F0C036B;
        video_preview = 0x7F0C0165;
        video_preview_list = 0x7F0C0164;
        video_progress_bar = 0x7F0C0384;
        video_record_layout = 0x7F0C0162;
        video_view = 0x7F0C0163;
        video_volume_group = 0x7F0C02D0;
        whiteness_bar = 0x7F0C038F;
        whiteness_btn = 0x7F0C0383;
    }

}
