/*
 * Maps style names to fixed int identifiers, so other code can pass a style by its name instead of
 * a raw number. There are no methods and no mutable state: each field is a public static final int
 * assigned exactly once, every one but loading_dialog by an initializer on its own declaration,
 * and loading_dialog by the static block at the end. Fields are declared in ASCII order of their
 * names, where capitals sort before the underscore and the underscore before lowercase letters.
 * Their values do not rise in that order. Callers need no setup, and only reading loading_dialog
 * forces the class to initialize.
 */
package com.ixviria.star.videorecord;

/**
 * style资源ID定义.
 */
public final class StyleResources {

    /**
     * Each field initialized on its declaration with a literal is a compile-time constant, so the
     * Java compiler copies the number into every class that reads it. For example, a caller
     * reading AlertDialog_AppCompat is compiled holding 2131230846 itself. After a value here is
     * edited, every class that reads it has to be recompiled too, or that class keeps the old
     * number.
     */
    public static final int AlertDialog_AppCompat = 2131230846;

    /**
     * Reading a compile-time constant such as this one does not initialize StyleResources. Java
     * only triggers class initialization for a field that is not such a constant, which in this
     * class means loading_dialog alone.
     */
    public static final int AlertDialog_AppCompat_Light = 2131230847;

    public static final int Animation_AppCompat_Dialog = 2131230855;

    public static final int Animation_AppCompat_DropDownUp = 2131230856;

    /**
     * The Base_ prefix here makes a separate name with its own number. For example,
     * Base_AlertDialog_AppCompat is 2131230859 while AlertDialog_AppCompat is 2131230846, so the
     * two fields are not interchangeable.
     */
    public static final int Base_AlertDialog_AppCompat = 2131230859;

    public static final int Base_AlertDialog_AppCompat_Light = 2131230860;

    public static final int Base_Animation_AppCompat_Dialog = 2131230861;

    public static final int Base_Animation_AppCompat_DropDownUp = 2131230862;

    /**
     * This name sorts ahead of Base_DialogWindowTitle_AppCompat because 'B' (66) comes before '_'
     * (95) in ASCII. The values run the other way: 2131230864 here against 2131230863 on the next
     * field.
     */
    public static final int Base_DialogWindowTitleBackground_AppCompat = 2131230864;

    public static final int Base_DialogWindowTitle_AppCompat = 2131230863;

    /**
     * Declaration order does not follow value order. This field is 2131230768, yet
     * Base_TextAppearance_AppCompat_Button, declared three fields later, is 2131230747. Any lookup
     * that assumes the numbers ascend down the file would misplace entries like these.
     */
    public static final int Base_TextAppearance_AppCompat = 2131230768;

    public static final int Base_TextAppearance_AppCompat_Body1 = 2131230769;

    public static final int Base_TextAppearance_AppCompat_Body2 = 2131230770;

    public static final int Base_TextAppearance_AppCompat_Button = 2131230747;

    public static final int Base_TextAppearance_AppCompat_Caption = 2131230771;

    public static final int Base_TextAppearance_AppCompat_Display1 = 2131230772;

    public static final int Base_TextAppearance_AppCompat_Display2 = 2131230773;

    public static final int Base_TextAppearance_AppCompat_Display3 = 2131230774;

    public static final int Base_TextAppearance_AppCompat_Display4 = 2131230775;

    public static final int Base_TextAppearance_AppCompat_Headline = 2131230776;

    /**
     * The _Inverse variants in this Base_TextAppearance group carry low numbers such as 2131230724
     * and 2131230725. Their plain partners carry higher ones, such as 2131230777 for
     * Base_TextAppearance_AppCompat_Large. Pair them by name, not by a fixed numeric distance.
     */
    public static final int Base_TextAppearance_AppCompat_Inverse = 2131230724;

    public static final int Base_TextAppearance_AppCompat_Large = 2131230777;

    public static final int Base_TextAppearance_AppCompat_Large_Inverse = 2131230725;

    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131230778;

    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131230779;

    public static final int Base_TextAppearance_AppCompat_Medium = 2131230780;

    public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 2131230726;

    public static final int Base_TextAppearance_AppCompat_Menu = 2131230781;

    public static final int Base_TextAppearance_AppCompat_SearchResult = 2131230865;

    public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 2131230782;

    public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 2131230783;

    public static final int Base_TextAppearance_AppCompat_Small = 2131230784;

    public static final int Base_TextAppearance_AppCompat_Small_Inverse = 2131230727;

    public static final int Base_TextAppearance_AppCompat_Subhead = 2131230785;

    public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 2131230728;

    public static final int Base_TextAppearance_AppCompat_Title = 2131230786;

    public static final int Base_TextAppearance_AppCompat_Title_Inverse = 2131230729;

    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131230787;

    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131230788;

    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131230789;

    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 2131230790;

    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131230791;

    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131230792;

    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 2131230793;

    public static final int Base_TextAppearance_AppCompat_Widget_Button = 2131230794;

    /**
     * Base_TextAppearance_AppCompat_Widget_Button_Inverse is 2131230842, far above its plain
     * partner Base_TextAppearance_AppCompat_Widget_Button at 2131230794. This is another case
     * where a name suffix does not mean a fixed offset.
     */
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 2131230842;

    public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 2131230866;

    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131230795;

    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131230796;

    public static final int Base_TextAppearance_AppCompat_Widget_Switch = 2131230797;

    public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131230798;

    public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131230867;

    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131230799;

    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 2131230800;

    /**
     * ThemeOverlay sorts before Theme_ because 'O' (79) precedes '_' (95). This Base_ThemeOverlay
     * group therefore sits above the Base_Theme_ group even though its numbers, 2131230876 to
     * 2131230880, are higher than Base_Theme_AppCompat's 2131230801.
     */
    public static final int Base_ThemeOverlay_AppCompat = 2131230876;

    public static final int Base_ThemeOverlay_AppCompat_ActionBar = 2131230877;

    public static final int Base_ThemeOverlay_AppCompat_Dark = 2131230878;

    public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 2131230879;

    public static final int Base_ThemeOverlay_AppCompat_Light = 2131230880;

    public static final int Base_Theme_AppCompat = 2131230801;

    public static final int Base_Theme_AppCompat_CompactMenu = 2131230868;

    public static final int Base_Theme_AppCompat_Dialog = 2131230730;

    /**
     * DialogWhenLarge comes before Dialog_Alert by the same ASCII rule, since 'W' (87) precedes
     * '_' (95). Its value 2131230721 is far below Base_Theme_AppCompat_Dialog_Alert's 2131230869.
     */
    public static final int Base_Theme_AppCompat_DialogWhenLarge = 2131230721;

    public static final int Base_Theme_AppCompat_Dialog_Alert = 2131230869;

    public static final int Base_Theme_AppCompat_Dialog_FixedSize = 2131230870;

    public static final int Base_Theme_AppCompat_Dialog_MinWidth = 2131230871;

    public static final int Base_Theme_AppCompat_Light = 2131230802;

    public static final int Base_Theme_AppCompat_Light_DarkActionBar = 2131230872;

    public static final int Base_Theme_AppCompat_Light_Dialog = 2131230731;

    public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 2131230722;

    public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 2131230873;

    public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 2131230874;

    public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 2131230875;

    /**
     * The Base_V11, Base_V12, Base_V21, Base_V22, Base_V23 and Base_V7 fields are distinct
     * constants next to the unsuffixed Base_ names. For example, Base_V21_Theme_AppCompat is
     * 2131230803 while Base_Theme_AppCompat is 2131230801. Any choice between them is made by the
     * code that reads them, not here.
     */
    public static final int Base_V11_Theme_AppCompat_Dialog = 2131230732;

    public static final int Base_V11_Theme_AppCompat_Light_Dialog = 2131230733;

    public static final int Base_V12_Widget_AppCompat_AutoCompleteTextView = 2131230743;

    public static final int Base_V12_Widget_AppCompat_EditText = 2131230744;

    public static final int Base_V21_Theme_AppCompat = 2131230803;

    public static final int Base_V21_Theme_AppCompat_Dialog = 2131230804;

    public static final int Base_V21_Theme_AppCompat_Light = 2131230805;

    public static final int Base_V21_Theme_AppCompat_Light_Dialog = 2131230806;

    public static final int Base_V22_Theme_AppCompat = 2131230840;

    public static final int Base_V22_Theme_AppCompat_Light = 2131230841;

    public static final int Base_V23_Theme_AppCompat = 2131230843;

    public static final int Base_V23_Theme_AppCompat_Light = 2131230844;

    /**
     * Base_V7_ follows Base_V23_ because names are compared character by character, and '7' (55)
     * is greater than '2' (50). The comparison is not by the number the digits spell.
     */
    public static final int Base_V7_Theme_AppCompat = 2131230881;

    public static final int Base_V7_Theme_AppCompat_Dialog = 2131230882;

    public static final int Base_V7_Theme_AppCompat_Light = 2131230883;

    public static final int Base_V7_Theme_AppCompat_Light_Dialog = 2131230884;

    public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 2131230885;

    public static final int Base_V7_Widget_AppCompat_EditText = 2131230886;

    public static final int Base_Widget_AppCompat_ActionBar = 2131230887;

    public static final int Base_Widget_AppCompat_ActionBar_Solid = 2131230888;

    public static final int Base_Widget_AppCompat_ActionBar_TabBar = 2131230889;

    public static final int Base_Widget_AppCompat_ActionBar_TabText = 2131230807;

    public static final int Base_Widget_AppCompat_ActionBar_TabView = 2131230808;

    public static final int Base_Widget_AppCompat_ActionButton = 2131230809;

    public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 2131230810;

    public static final int Base_Widget_AppCompat_ActionButton_Overflow = 2131230811;

    public static final int Base_Widget_AppCompat_ActionMode = 2131230890;

    public static final int Base_Widget_AppCompat_ActivityChooserView = 2131230891;

    public static final int Base_Widget_AppCompat_AutoCompleteTextView = 2131230745;

    public static final int Base_Widget_AppCompat_Button = 2131230812;

    /**
     * Base_Widget_AppCompat_ButtonBar is declared ahead of Base_Widget_AppCompat_Button_Borderless
     * because 'B' (66) precedes '_' (95). Its value 2131230816 lies above Button_Borderless's
     * 2131230813, so declaration order and value order differ here too.
     */
    public static final int Base_Widget_AppCompat_ButtonBar = 2131230816;

    public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = 2131230893;

    public static final int Base_Widget_AppCompat_Button_Borderless = 2131230813;

    public static final int Base_Widget_AppCompat_Button_Borderless_Colored = 2131230814;

    public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131230892;

    public static final int Base_Widget_AppCompat_Button_Colored = 2131230845;

    public static final int Base_Widget_AppCompat_Button_Small = 2131230815;

    public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = 2131230817;

    public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = 2131230818;

    public static final int Base_Widget_AppCompat_CompoundButton_Switch = 2131230894;

    /**
     * At 2131230720, this is the smallest value in the class, and the largest is
     * white_text_with_shadow_2 at 2131231181. Every value therefore lies in a span of 461 and fits
     * in an int.
     */
    public static final int Base_Widget_AppCompat_DrawerArrowToggle = 2131230720;

    public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = 2131230895;

    public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 2131230819;

    public static final int Base_Widget_AppCompat_EditText = 2131230746;

    public static final int Base_Widget_AppCompat_Light_ActionBar = 2131230896;

    public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 2131230897;

    public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 2131230898;

    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 2131230820;

    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131230821;

    public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 2131230822;

    public static final int Base_Widget_AppCompat_Light_PopupMenu = 2131230823;

    public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 2131230824;

    public static final int Base_Widget_AppCompat_ListPopupWindow = 2131230825;

    public static final int Base_Widget_AppCompat_ListView = 2131230826;

    public static final int Base_Widget_AppCompat_ListView_DropDown = 2131230827;

    public static final int Base_Widget_AppCompat_ListView_Menu = 2131230828;

    public static final int Base_Widget_AppCompat_PopupMenu = 2131230829;

    public static final int Base_Widget_AppCompat_PopupMenu_Overflow = 2131230830;

    public static final int Base_Widget_AppCompat_PopupWindow = 2131230899;

    public static final int Base_Widget_AppCompat_ProgressBar = 2131230734;

    public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = 2131230735;

    public static final int Base_Widget_AppCompat_RatingBar = 2131230831;

    public static final int Base_Widget_AppCompat_SearchView = 2131230900;

    public static final int Base_Widget_AppCompat_SearchView_ActionBar = 2131230901;

    public static final int Base_Widget_AppCompat_Spinner = 2131230832;

    public static final int Base_Widget_AppCompat_Spinner_Underlined = 2131230833;

    public static final int Base_Widget_AppCompat_TextView_SpinnerItem = 2131230834;

    public static final int Base_Widget_AppCompat_Toolbar = 2131230902;

    public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = 2131230835;

    /**
     * The Platform_ fields form their own names with their own numbers, from 2131230736 for
     * Platform_AppCompat to 2131230839 for Platform_ThemeOverlay_AppCompat_Light. The values are
     * not contiguous.
     */
    public static final int Platform_AppCompat = 2131230736;

    public static final int Platform_AppCompat_Light = 2131230737;

    public static final int Platform_ThemeOverlay_AppCompat = 2131230837;

    public static final int Platform_ThemeOverlay_AppCompat_Dark = 2131230838;

    public static final int Platform_ThemeOverlay_AppCompat_Light = 2131230839;

    public static final int Platform_V11_AppCompat = 2131230738;

    public static final int Platform_V11_AppCompat_Light = 2131230739;

    public static final int Platform_V14_AppCompat = 2131230748;

    public static final int Platform_V14_AppCompat_Light = 2131230749;

    /**
     * Platform_Widget_AppCompat_Spinner sorts after the Platform_V14 fields because 'W' (87) is
     * greater than 'V' (86). Its value 2131230740 still falls between Platform_V11_AppCompat_Light
     * (2131230739) and Platform_V14_AppCompat (2131230748).
     */
    public static final int Platform_Widget_AppCompat_Spinner = 2131230740;

    public static final int RtlOverlay_DialogWindowTitle_AppCompat = 2131230755;

    public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 2131230756;

    public static final int RtlOverlay_Widget_AppCompat_ActionButton_Overflow = 2131230757;

    public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 2131230758;

    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 2131230759;

    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 2131230760;

    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 2131230761;

    /**
     * SearchView_MagIcon comes before the Search_DropDown fields because 'V' (86) precedes '_'
     * (95). Its value 2131230767 is above all four Search_DropDown numbers, 2131230762 to
     * 2131230766.
     */
    public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 2131230767;

    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 2131230762;

    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 2131230763;

    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 2131230764;

    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 2131230765;

    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 2131230766;

    /**
     * From here to TextAppearance_AppCompat_Widget_TextView_SpinnerItem, the 44
     * TextAppearance_AppCompat fields take the consecutive values 2131230916 through 2131230959 in
     * declaration order.
     */
    public static final int TextAppearance_AppCompat = 2131230916;

    public static final int TextAppearance_AppCompat_Body1 = 2131230917;

    public static final int TextAppearance_AppCompat_Body2 = 2131230918;

    public static final int TextAppearance_AppCompat_Button = 2131230919;

    public static final int TextAppearance_AppCompat_Caption = 2131230920;

    public static final int TextAppearance_AppCompat_Display1 = 2131230921;

    public static final int TextAppearance_AppCompat_Display2 = 2131230922;

    public static final int TextAppearance_AppCompat_Display3 = 2131230923;

    public static final int TextAppearance_AppCompat_Display4 = 2131230924;

    public static final int TextAppearance_AppCompat_Headline = 2131230925;

    public static final int TextAppearance_AppCompat_Inverse = 2131230926;

    public static final int TextAppearance_AppCompat_Large = 2131230927;

    public static final int TextAppearance_AppCompat_Large_Inverse = 2131230928;

    public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 2131230929;

    public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 2131230930;

    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131230931;

    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131230932;

    public static final int TextAppearance_AppCompat_Medium = 2131230933;

    public static final int TextAppearance_AppCompat_Medium_Inverse = 2131230934;

    public static final int TextAppearance_AppCompat_Menu = 2131230935;

    public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 2131230936;

    public static final int TextAppearance_AppCompat_SearchResult_Title = 2131230937;

    public static final int TextAppearance_AppCompat_Small = 2131230938;

    public static final int TextAppearance_AppCompat_Small_Inverse = 2131230939;

    public static final int TextAppearance_AppCompat_Subhead = 2131230940;

    public static final int TextAppearance_AppCompat_Subhead_Inverse = 2131230941;

    public static final int TextAppearance_AppCompat_Title = 2131230942;

    public static final int TextAppearance_AppCompat_Title_Inverse = 2131230943;

    public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131230944;

    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131230945;

    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131230946;

    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 2131230947;

    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131230948;

    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131230949;

    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 2131230950;

    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 2131230951;

    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 2131230952;

    public static final int TextAppearance_AppCompat_Widget_Button = 2131230953;

    public static final int TextAppearance_AppCompat_Widget_Button_Inverse = 2131230954;

    public static final int TextAppearance_AppCompat_Widget_DropDownItem = 2131230955;

    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131230956;

    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131230957;

    public static final int TextAppearance_AppCompat_Widget_Switch = 2131230958;

    public static final int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131230959;

    /**
     * The five TextAppearance_StatusBar_EventContent fields interrupt that run with 2131230750 to
     * 2131230754. The three TextAppearance_Widget fields below then resume at 2131230960 to
     * 2131230962.
     */
    public static final int TextAppearance_StatusBar_EventContent = 2131230750;

    public static final int TextAppearance_StatusBar_EventContent_Info = 2131230751;

    public static final int TextAppearance_StatusBar_EventContent_Line2 = 2131230752;

    public static final int TextAppearance_StatusBar_EventContent_Time = 2131230753;

    public static final int TextAppearance_StatusBar_EventContent_Title = 2131230754;

    public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131230960;

    public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131230961;

    public static final int TextAppearance_Widget_AppCompat_Toolbar_Title = 2131230962;

    /**
     * The ThemeOverlay_AppCompat fields hold 2131230977 to 2131230981 and the Theme_AppCompat
     * fields below hold 2131230963 to 2131230976. The group declared first carries the higher
     * numbers.
     */
    public static final int ThemeOverlay_AppCompat = 2131230977;

    public static final int ThemeOverlay_AppCompat_ActionBar = 2131230978;

    public static final int ThemeOverlay_AppCompat_Dark = 2131230979;

    public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 2131230980;

    public static final int ThemeOverlay_AppCompat_Light = 2131230981;

    public static final int Theme_AppCompat = 2131230963;

    public static final int Theme_AppCompat_CompactMenu = 2131230964;

    public static final int Theme_AppCompat_Dialog = 2131230965;

    /**
     * Inside the Theme_ group, values follow a different order from names. Dialog_Alert
     * (2131230966) and Dialog_MinWidth (2131230967) sit below DialogWhenLarge (2131230968), though
     * DialogWhenLarge is declared first.
     */
    public static final int Theme_AppCompat_DialogWhenLarge = 2131230968;

    public static final int Theme_AppCompat_Dialog_Alert = 2131230966;

    public static final int Theme_AppCompat_Dialog_MinWidth = 2131230967;

    public static final int Theme_AppCompat_Light = 2131230969;

    public static final int Theme_AppCompat_Light_DarkActionBar = 2131230970;

    public static final int Theme_AppCompat_Light_Dialog = 2131230971;

    public static final int Theme_AppCompat_Light_DialogWhenLarge = 2131230974;

    public static final int Theme_AppCompat_Light_Dialog_Alert = 2131230972;

    public static final int Theme_AppCompat_Light_Dialog_MinWidth = 2131230973;

    public static final int Theme_AppCompat_Light_NoActionBar = 2131230975;

    public static final int Theme_AppCompat_NoActionBar = 2131230976;

    /**
     * The Widget_AppCompat fields run from 2131230982 up to 2131231047 for
     * Widget_AppCompat_Toolbar_Button_Navigation, but not in declaration order, as the Button and
     * ButtonBar fields show.
     */
    public static final int Widget_AppCompat_ActionBar = 2131230982;

    public static final int Widget_AppCompat_ActionBar_Solid = 2131230983;

    public static final int Widget_AppCompat_ActionBar_TabBar = 2131230984;

    public static final int Widget_AppCompat_ActionBar_TabText = 2131230985;

    public static final int Widget_AppCompat_ActionBar_TabView = 2131230986;

    public static final int Widget_AppCompat_ActionButton = 2131230987;

    public static final int Widget_AppCompat_ActionButton_CloseMode = 2131230988;

    public static final int Widget_AppCompat_ActionButton_Overflow = 2131230989;

    public static final int Widget_AppCompat_ActionMode = 2131230990;

    public static final int Widget_AppCompat_ActivityChooserView = 2131230991;

    public static final int Widget_AppCompat_AutoCompleteTextView = 2131230992;

    public static final int Widget_AppCompat_Button = 2131230993;

    /**
     * Widget_AppCompat_ButtonBar is 2131230999, above the five Button_ fields declared after it,
     * which hold 2131230994 to 2131230998. The next field, ButtonBar_AlertDialog, resumes at
     * 2131231000.
     */
    public static final int Widget_AppCompat_ButtonBar = 2131230999;

    public static final int Widget_AppCompat_ButtonBar_AlertDialog = 2131231000;

    public static final int Widget_AppCompat_Button_Borderless = 2131230994;

    public static final int Widget_AppCompat_Button_Borderless_Colored = 2131230995;

    public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131230996;

    public static final int Widget_AppCompat_Button_Colored = 2131230997;

    public static final int Widget_AppCompat_Button_Small = 2131230998;

    public static final int Widget_AppCompat_CompoundButton_CheckBox = 2131231001;

    public static final int Widget_AppCompat_CompoundButton_RadioButton = 2131231002;

    public static final int Widget_AppCompat_CompoundButton_Switch = 2131231003;

    public static final int Widget_AppCompat_DrawerArrowToggle = 2131231004;

    public static final int Widget_AppCompat_DropDownItem_Spinner = 2131231005;

    public static final int Widget_AppCompat_EditText = 2131231006;

    public static final int Widget_AppCompat_Light_ActionBar = 2131231007;

    public static final int Widget_AppCompat_Light_ActionBar_Solid = 2131231008;

    public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 2131231009;

    public static final int Widget_AppCompat_Light_ActionBar_TabBar = 2131231010;

    public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 2131231011;

    public static final int Widget_AppCompat_Light_ActionBar_TabText = 2131231012;

    public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131231013;

    public static final int Widget_AppCompat_Light_ActionBar_TabView = 2131231014;

    public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 2131231015;

    public static final int Widget_AppCompat_Light_ActionButton = 2131231016;

    public static final int Widget_AppCompat_Light_ActionButton_CloseMode = 2131231017;

    public static final int Widget_AppCompat_Light_ActionButton_Overflow = 2131231018;

    public static final int Widget_AppCompat_Light_ActionMode_Inverse = 2131231019;

    public static final int Widget_AppCompat_Light_ActivityChooserView = 2131231020;

    public static final int Widget_AppCompat_Light_AutoCompleteTextView = 2131231021;

    public static final int Widget_AppCompat_Light_DropDownItem_Spinner = 2131231022;

    public static final int Widget_AppCompat_Light_ListPopupWindow = 2131231023;

    public static final int Widget_AppCompat_Light_ListView_DropDown = 2131231024;

    public static final int Widget_AppCompat_Light_PopupMenu = 2131231025;

    public static final int Widget_AppCompat_Light_PopupMenu_Overflow = 2131231026;

    public static final int Widget_AppCompat_Light_SearchView = 2131231027;

    public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 2131231028;

    public static final int Widget_AppCompat_ListPopupWindow = 2131231029;

    public static final int Widget_AppCompat_ListView = 2131231030;

    public static final int Widget_AppCompat_ListView_DropDown = 2131231031;

    public static final int Widget_AppCompat_ListView_Menu = 2131231032;

    public static final int Widget_AppCompat_PopupMenu = 2131231033;

    public static final int Widget_AppCompat_PopupMenu_Overflow = 2131231034;

    public static final int Widget_AppCompat_PopupWindow = 2131231035;

    public static final int Widget_AppCompat_ProgressBar = 2131231036;

    public static final int Widget_AppCompat_ProgressBar_Horizontal = 2131231037;

    public static final int Widget_AppCompat_RatingBar = 2131231038;

    public static final int Widget_AppCompat_SearchView = 2131231039;

    public static final int Widget_AppCompat_SearchView_ActionBar = 2131231040;

    public static final int Widget_AppCompat_Spinner = 2131231041;

    public static final int Widget_AppCompat_Spinner_DropDown = 2131231042;

    public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = 2131231043;

    public static final int Widget_AppCompat_Spinner_Underlined = 2131231044;

    public static final int Widget_AppCompat_TextView_SpinnerItem = 2131231045;

    public static final int Widget_AppCompat_Toolbar = 2131231046;

    public static final int Widget_AppCompat_Toolbar_Button_Navigation = 2131231047;

    /**
     * Widget_SeekBar_Normal is 2131231048, and the next field starts at 2131231053. No field in
     * this class holds 2131231049 to 2131231052, so the values do not cover a complete range.
     */
    public static final int Widget_SeekBar_Normal = 2131231048;

    /**
     * The lowercase names start here because lowercase letters sort after every uppercase one in
     * ASCII. 'c' (99) follows 'W' (87), which is why common_ comes after all the Widget_ fields.
     */
    public static final int common_edittext_nobg_style = 2131231053;

    public static final int common_edittext_style = 2131231054;

    public static final int common_leasttext_style_black = 2131231055;

    public static final int common_leasttext_style_blue = 2131231056;

    public static final int common_leasttext_style_gray = 2131231057;

    public static final int common_leasttext_style_red = 2131231058;

    public static final int common_leasttext_style_white = 2131231059;

    /**
     * Within common_, the single_ variants come before smalltext because "si" precedes "sm". Each
     * colour suffix maps to its own number, for example 2131231060 for black and 2131231064 for
     * white.
     */
    public static final int common_single_leasttext_style_black = 2131231060;

    public static final int common_single_leasttext_style_blue = 2131231061;

    public static final int common_single_leasttext_style_gray = 2131231062;

    public static final int common_single_leasttext_style_red = 2131231063;

    public static final int common_single_leasttext_style_white = 2131231064;

    public static final int common_single_smalltext_style_black = 2131231065;

    public static final int common_single_smalltext_style_blue = 2131231066;

    public static final int common_single_smalltext_style_gray = 2131231067;

    public static final int common_single_smalltext_style_red = 2131231068;

    public static final int common_single_smalltext_style_white = 2131231069;

    public static final int common_single_text_style_black = 2131231070;

    public static final int common_single_text_style_blue = 2131231071;

    public static final int common_single_text_style_gray = 2131231072;

    public static final int common_single_text_style_red = 2131231073;

    public static final int common_single_text_style_white = 2131231074;

    public static final int common_smalltext_style_black = 2131231075;

    public static final int common_smalltext_style_blue = 2131231076;

    public static final int common_smalltext_style_gray = 2131231077;

    public static final int common_smalltext_style_red = 2131231078;

    public static final int common_smalltext_style_white = 2131231079;

    /**
     * common_smalltext_style_white2 is a separate constant at 2131231080, one above
     * common_smalltext_style_white at 2131231079. The trailing digit makes a distinct name, not an
     * alias.
     */
    public static final int common_smalltext_style_white2 = 2131231080;

    public static final int common_text_style_black = 2131231081;

    public static final int common_text_style_blue = 2131231082;

    public static final int common_text_style_gray = 2131231083;

    public static final int common_text_style_red = 2131231084;

    public static final int common_text_style_white = 2131231085;

    public static final int common_title_style_black = 2131231086;

    /**
     * common_title_style_black2 (2131231087) and common_title_style_white2 (2131231091) each sit
     * beside their base names with their own values, like the other names with a trailing digit.
     */
    public static final int common_title_style_black2 = 2131231087;

    public static final int common_title_style_blue = 2131231088;

    public static final int common_title_style_right = 2131231089;

    public static final int common_title_style_white = 2131231090;

    public static final int common_title_style_white2 = 2131231091;

    public static final int custom_dialog = 2131231092;

    public static final int custom_dialog2 = 2131231093;

    public static final int custom_dialog3 = 2131231094;

    /**
     * dialog1 is 2131231096 while custom_dialog3 just above is 2131231094. No field here takes
     * 2131231095.
     */
    public static final int dialog1 = 2131231096;

    /**
     * dialog1 sorts before dialogWindowAnim because '1' (49) precedes 'W' (87). The capital inside
     * this name does not change its place among the lowercase names.
     */
    public static final int dialogWindowAnim = 2131231097;

    public static final int light_common_big_text_style_darkgray = 2131231098;

    public static final int light_common_editleastext_nobg_style = 2131231099;

    public static final int light_common_editleastext_style = 2131231100;

    public static final int light_common_editsmalltext_gray_style = 2131231101;

    public static final int light_common_editsmalltext_nobg_style = 2131231102;

    /**
     * light_common_editsmalltext_style and its numbered variants style2, style3 and style4 are
     * four separate constants with the consecutive values 2131231103 to 2131231106.
     */
    public static final int light_common_editsmalltext_style = 2131231103;

    public static final int light_common_editsmalltext_style2 = 2131231104;

    public static final int light_common_editsmalltext_style3 = 2131231105;

    public static final int light_common_editsmalltext_style4 = 2131231106;

    /**
     * light_common_edittext fields follow every editsmalltext field because 't' (116) is greater
     * than 's' (115) at the first differing character.
     */
    public static final int light_common_edittext_nobg_style = 2131231107;

    public static final int light_common_edittext_style = 2131231108;

    public static final int light_common_leasttext_style_black = 2131231109;

    public static final int light_common_leasttext_style_blue = 2131231110;

    public static final int light_common_leasttext_style_darkgray = 2131231111;

    public static final int light_common_leasttext_style_gray = 2131231112;

    public static final int light_common_leasttext_style_red = 2131231113;

    public static final int light_common_leasttext_style_white = 2131231114;

    public static final int light_common_middletext_style_darkgray = 2131231115;

    public static final int light_common_single_leasttext_style_black = 2131231116;

    public static final int light_common_single_leasttext_style_blue = 2131231117;

    public static final int light_common_single_leasttext_style_darkgray = 2131231118;

    public static final int light_common_single_leasttext_style_gray = 2131231119;

    public static final int light_common_single_leasttext_style_red = 2131231120;

    public static final int light_common_single_leasttext_style_white = 2131231121;

    public static final int light_common_single_middletext_style_darkgray = 2131231122;

    public static final int light_common_single_smalltext_style_black = 2131231123;

    public static final int light_common_single_smalltext_style_blue = 2131231124;

    public static final int light_common_single_smalltext_style_darkgray = 2131231125;

    /**
     * The darkgray2, darkgray3 and darkgray4 variants sit between darkgray and gray, holding
     * 2131231126 to 2131231128 after darkgray's 2131231125.
     */
    public static final int light_common_single_smalltext_style_darkgray2 = 2131231126;

    public static final int light_common_single_smalltext_style_darkgray3 = 2131231127;

    public static final int light_common_single_smalltext_style_darkgray4 = 2131231128;

    public static final int light_common_single_smalltext_style_gray = 2131231129;

    public static final int light_common_single_smalltext_style_red = 2131231130;

    public static final int light_common_single_smalltext_style_white = 2131231131;

    public static final int light_common_single_text_style_black = 2131231132;

    public static final int light_common_single_text_style_blue = 2131231133;

    public static final int light_common_single_text_style_darkgray = 2131231134;

    public static final int light_common_single_text_style_gray = 2131231135;

    public static final int light_common_single_text_style_red = 2131231136;

    public static final int light_common_single_text_style_white = 2131231137;

    public static final int light_common_smalltext_style_black = 2131231138;

    public static final int light_common_smalltext_style_blue = 2131231139;

    public static final int light_common_smalltext_style_darkgray = 2131231140;

    public static final int light_common_smalltext_style_gray = 2131231141;

    public static final int light_common_smalltext_style_red = 2131231142;

    public static final int light_common_smalltext_style_white = 2131231143;

    public static final int light_common_text_style_black = 2131231144;

    public static final int light_common_text_style_blue = 2131231145;

    public static final int light_common_text_style_darkgray = 2131231146;

    public static final int light_common_text_style_gray = 2131231147;

    public static final int light_common_text_style_red = 2131231148;

    public static final int light_common_text_style_white = 2131231149;

    public static final int light_common_title_style_black = 2131231150;

    public static final int light_common_title_style_blue = 2131231151;

    public static final int light_common_title_style_white = 2131231152;

    /**
     * loading_dialog is a blank final, so it is not a compile-time constant. Callers read it from
     * this class at run time, and that read initializes the class and runs the static block. It
     * also cannot be used where Java requires a constant expression, such as a switch case label,
     * while a field like dialog1 can.
     */
    public static final int loading_dialog;

    /**
     * main_menu_animstyle is 2131231155. With loading_dialog at 2131231153 and
     * light_common_title_style_white at 2131231152, no field here holds 2131231154.
     */
    public static final int main_menu_animstyle = 2131231155;

    public static final int music_down_type_item_text_style2 = 2131231156;

    public static final int music_down_type_item_text_style3 = 2131231157;

    public static final int music_down_type_item_text_style4 = 2131231158;

    public static final int music_down_type_item_text_style5 = 2131231159;

    /**
     * music_down_type_item_text_tyle follows style5 because 't' (116) is greater than 's' (115).
     * Its value 2131231160 also follows style5's 2131231159.
     */
    public static final int music_down_type_item_text_tyle = 2131231160;

    public static final int music_item_text_tyle = 2131231161;

    /**
     * square_recommend_rewarding_text jumps to 2131231174 from music_item_text_tyle's 2131231161.
     * No field here holds the values between them.
     */
    public static final int square_recommend_rewarding_text = 2131231174;

    public static final int user_detail_text = 2131231178;

    public static final int user_detail_text_with_shadow = 2131231179;

    public static final int white_text_with_shadow = 2131231180;

    /**
     * This is the largest value in the class. Integer.MAX_VALUE is 2147483647, so adding more than
     * 16252466 to 2131231181 in int arithmetic wraps to a negative number.
     */
    public static final int white_text_with_shadow_2 = 2131231181;

    static {
        // The static block runs once, when the class is first initialized. After it,
        // loading_dialog holds 2131231153, a value lying between light_common_title_style_white
        // (2131231152) and main_menu_animstyle (2131231155).
        loading_dialog = 2131231153;
    }
}
