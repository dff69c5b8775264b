/*
 * Holds a flat table of 235 public static int fields, one per color name, listed in ascending name
 * order with values that climb by exactly one from 2131034112 to 2131034346. Nothing here reads or
 * combines the values; other code reads a field by name and gets its int. The fields are not
 * final, so the table is shared mutable state: an assignment anywhere changes what every later
 * reader sees.
 */
package app.config;

/**
 * Declared final so it cannot be subclassed; with no constructor written, Java still supplies a
 * public no-argument one, but an instance carries nothing because every member is static.
 */
public final class ColorRes {
    /**
     * Lowest value and the base of the run: a field's value minus 2131034112 gives its zero-based
     * position in the table, here 0.
     */
    public static int abc_background_cache_hint_selector_material_dark = 2131034112;
    public static int abc_background_cache_hint_selector_material_light = 2131034113;
    public static int abc_btn_colored_borderless_text_material = 2131034114;
    public static int abc_btn_colored_text_material = 2131034115;
    /**
     * Worked offset: 2131034116 - 2131034112 = 4, so abc_color_highlight_material is the fifth
     * field.
     */
    public static int abc_color_highlight_material = 2131034116;
    public static int abc_decor_view_status_guard = 2131034117;
    public static int abc_decor_view_status_guard_light = 2131034118;
    public static int abc_hint_foreground_material_dark = 2131034119;
    public static int abc_hint_foreground_material_light = 2131034120;
    public static int abc_primary_text_disable_only_material_dark = 2131034121;
    public static int abc_primary_text_disable_only_material_light = 2131034122;
    /**
     * Here the _dark and _light variants are adjacent, dark first since 'd' sorts before 'l',
     * giving 2131034123 and 2131034124; that is not universal, as
     * common_google_signin_btn_text_dark and its _light form are five apart because longer dark
     * names sort between them.
     */
    public static int abc_primary_text_material_dark = 2131034123;
    public static int abc_primary_text_material_light = 2131034124;
    public static int abc_search_url_text = 2131034125;
    public static int abc_search_url_text_normal = 2131034126;
    public static int abc_search_url_text_pressed = 2131034127;
    public static int abc_search_url_text_selected = 2131034128;
    public static int abc_secondary_text_material_dark = 2131034129;
    public static int abc_secondary_text_material_light = 2131034130;
    public static int abc_tint_btn_checkable = 2131034131;
    public static int abc_tint_default = 2131034132;
    public static int abc_tint_edittext = 2131034133;
    public static int abc_tint_seek_thumb = 2131034134;
    public static int abc_tint_spinner = 2131034135;
    public static int abc_tint_switch_track = 2131034136;
    /**
     * accent_material_dark at 2131034137 is the 26th field: 137 - 112 = 25, its zero-based
     * position.
     */
    public static int accent_material_dark = 2131034137;
    public static int accent_material_light = 2131034138;
    public static int androidx_core_ripple_material_light = 2131034139;
    public static int androidx_core_secondary_text_default_material_light = 2131034140;
    public static int background_floating_material_dark = 2131034141;
    public static int background_floating_material_light = 2131034142;
    public static int background_material_dark = 2131034143;
    public static int background_material_light = 2131034144;
    /**
     * Single-word names sort in with the rest: black falls between background_material_light and
     * bright_foreground_disabled_material_dark and takes 2131034145.
     */
    public static int black = 2131034145;
    public static int bright_foreground_disabled_material_dark = 2131034146;
    public static int bright_foreground_disabled_material_light = 2131034147;
    public static int bright_foreground_inverse_material_dark = 2131034148;
    public static int bright_foreground_inverse_material_light = 2131034149;
    public static int bright_foreground_material_dark = 2131034150;
    public static int bright_foreground_material_light = 2131034151;
    /**
     * Because this field is static but not final, it is not a compile-time constant: each read
     * loads the current value rather than one fixed when the reader was compiled, and it cannot
     * serve as a switch case label.
     */
    public static int btn_blue = 2131034152;
    public static int btn_white_text = 2131034153;
    public static int button_material_dark = 2131034154;
    public static int button_material_light = 2131034155;
    public static int card_background_blue = 2131034156;
    public static int cardview_dark_background = 2131034157;
    public static int cardview_light_background = 2131034158;
    public static int cardview_shadow_end_color = 2131034159;
    public static int cardview_shadow_start_color = 2131034160;
    /**
     * Ordering is by character code: uppercase 'P' (80) comes before underscore (95), so
     * colorPrefSummaryGray precedes color_bg_progress_page.
     */
    public static int colorPrefSummaryGray = 2131034161;
    public static int color_bg_progress_page = 2131034162;
    public static int color_call_list_item_bg = 2131034163;
    /**
     * Starts a run of eleven common_google_signin_btn entries holding 2131034164 through
     * 2131034174, since 174 - 164 + 1 = 11.
     */
    public static int common_google_signin_btn_text_dark = 2131034164;
    public static int common_google_signin_btn_text_dark_default = 2131034165;
    public static int common_google_signin_btn_text_dark_disabled = 2131034166;
    public static int common_google_signin_btn_text_dark_focused = 2131034167;
    public static int common_google_signin_btn_text_dark_pressed = 2131034168;
    public static int common_google_signin_btn_text_light = 2131034169;
    public static int common_google_signin_btn_text_light_default = 2131034170;
    public static int common_google_signin_btn_text_light_disabled = 2131034171;
    public static int common_google_signin_btn_text_light_focused = 2131034172;
    public static int common_google_signin_btn_text_light_pressed = 2131034173;
    public static int common_google_signin_btn_tint = 2131034174;
    /**
     * The four daidalos_ fields take 2131034175 to 2131034178 and sort as active, backgroud, gray,
     * inactive by the letter order of their suffixes.
     */
    public static int daidalos_active_file = 2131034175;
    public static int daidalos_backgroud = 2131034176;
    public static int daidalos_gray = 2131034177;
    public static int daidalos_inactive_file = 2131034178;
    /**
     * Sorts after every daidalos_ name because 'dat' follows 'dai'; its value 2131034179 carries
     * straight on from the last of them.
     */
    public static int date_picker_am_pm_text_selector = 2131034179;
    public static int design_bottom_navigation_shadow_color = 2131034180;
    public static int design_box_stroke_color = 2131034181;
    /**
     * design_dark_default_* precedes design_default_* because after 'design_d' the letter 'a'
     * sorts before 'e'; this group spans 2131034182 to 2131034194, thirteen fields, matching the
     * thirteen in the design_default group that follows.
     */
    public static int design_dark_default_color_background = 2131034182;
    public static int design_dark_default_color_error = 2131034183;
    public static int design_dark_default_color_on_background = 2131034184;
    public static int design_dark_default_color_on_error = 2131034185;
    public static int design_dark_default_color_on_primary = 2131034186;
    public static int design_dark_default_color_on_secondary = 2131034187;
    public static int design_dark_default_color_on_surface = 2131034188;
    public static int design_dark_default_color_primary = 2131034189;
    public static int design_dark_default_color_primary_dark = 2131034190;
    public static int design_dark_default_color_primary_variant = 2131034191;
    public static int design_dark_default_color_secondary = 2131034192;
    public static int design_dark_default_color_secondary_variant = 2131034193;
    public static int design_dark_default_color_surface = 2131034194;
    public static int design_default_color_background = 2131034195;
    public static int design_default_color_error = 2131034196;
    public static int design_default_color_on_background = 2131034197;
    public static int design_default_color_on_error = 2131034198;
    public static int design_default_color_on_primary = 2131034199;
    public static int design_default_color_on_secondary = 2131034200;
    public static int design_default_color_on_surface = 2131034201;
    public static int design_default_color_primary = 2131034202;
    public static int design_default_color_primary_dark = 2131034203;
    public static int design_default_color_primary_variant = 2131034204;
    public static int design_default_color_secondary = 2131034205;
    public static int design_default_color_secondary_variant = 2131034206;
    public static int design_default_color_surface = 2131034207;
    public static int design_error = 2131034208;
    public static int design_fab_shadow_end_color = 2131034209;
    public static int design_fab_shadow_mid_color = 2131034210;
    public static int design_fab_shadow_start_color = 2131034211;
    public static int design_fab_stroke_end_inner_color = 2131034212;
    public static int design_fab_stroke_end_outer_color = 2131034213;
    public static int design_fab_stroke_top_inner_color = 2131034214;
    public static int design_fab_stroke_top_outer_color = 2131034215;
    public static int design_icon_tint = 2131034216;
    public static int design_snackbar_background_color = 2131034217;
    /**
     * dialog_text_color (2131034218) precedes dialog_title_color (2131034219) because 'e' sorts
     * before 'i' at the first differing letter.
     */
    public static int dialog_text_color = 2131034218;
    public static int dialog_title_color = 2131034219;
    public static int dim_foreground_disabled_material_dark = 2131034220;
    public static int dim_foreground_disabled_material_light = 2131034221;
    public static int dim_foreground_material_dark = 2131034222;
    public static int dim_foreground_material_light = 2131034223;
    /**
     * The two double_date_picker selectors differ only by the _ios suffix; the shorter name sorts
     * first since a name comes before any longer name it prefixes, giving 2131034224 then
     * 2131034225.
     */
    public static int double_date_picker_button_text_selector = 2131034224;
    public static int double_date_picker_button_text_selector_ios = 2131034225;
    /**
     * Strictly rising values mean no two fields share a number, so mapping a value back to a name,
     * for instance 2131034226 to end_call_color, never finds two candidates.
     */
    public static int end_call_color = 2131034226;
    public static int error_color_material_dark = 2131034227;
    public static int error_color_material_light = 2131034228;
    public static int foreground_material_dark = 2131034229;
    public static int foreground_material_light = 2131034230;
    public static int grey_background = 2131034231;
    public static int highlighted_text_material_dark = 2131034232;
    public static int highlighted_text_material_light = 2131034233;
    public static int icons_color = 2131034234;
    public static int light_blue = 2131034235;
    public static int material_blue_grey_800 = 2131034236;
    public static int material_blue_grey_900 = 2131034237;
    public static int material_blue_grey_950 = 2131034238;
    public static int material_deep_teal_200 = 2131034239;
    public static int material_deep_teal_500 = 2131034240;
    public static int material_grey_100 = 2131034241;
    public static int material_grey_300 = 2131034242;
    /**
     * Numeric suffixes sort as text, not as numbers: material_grey_50 (2131034243) follows
     * material_grey_300 because '5' sorts after '3', and precedes material_grey_600.
     */
    public static int material_grey_50 = 2131034243;
    public static int material_grey_600 = 2131034244;
    public static int material_grey_800 = 2131034245;
    public static int material_grey_850 = 2131034246;
    public static int material_grey_900 = 2131034247;
    /**
     * The mtrl_ entries fill 2131034248 through 2131034302, 55 consecutive values.
     */
    public static int mtrl_bottom_nav_colored_item_tint = 2131034248;
    public static int mtrl_bottom_nav_colored_ripple_color = 2131034249;
    public static int mtrl_bottom_nav_item_tint = 2131034250;
    public static int mtrl_bottom_nav_ripple_color = 2131034251;
    public static int mtrl_btn_bg_color_selector = 2131034252;
    public static int mtrl_btn_ripple_color = 2131034253;
    public static int mtrl_btn_stroke_color_selector = 2131034254;
    public static int mtrl_btn_text_btn_bg_color_selector = 2131034255;
    public static int mtrl_btn_text_btn_ripple_color = 2131034256;
    public static int mtrl_btn_text_color_disabled = 2131034257;
    public static int mtrl_btn_text_color_selector = 2131034258;
    public static int mtrl_btn_transparent_bg_color = 2131034259;
    public static int mtrl_card_view_foreground = 2131034260;
    public static int mtrl_card_view_ripple = 2131034261;
    public static int mtrl_chip_background_color = 2131034262;
    public static int mtrl_chip_close_icon_tint = 2131034263;
    public static int mtrl_chip_ripple_color = 2131034264;
    public static int mtrl_chip_surface_color = 2131034265;
    public static int mtrl_chip_text_color = 2131034266;
    public static int mtrl_dark_on_primary_disabled = 2131034267;
    public static int mtrl_dark_on_primary_emphasis_high_type = 2131034268;
    public static int mtrl_dark_on_primary_emphasis_medium = 2131034269;
    public static int mtrl_dark_on_surface_disabled = 2131034270;
    public static int mtrl_dark_on_surface_emphasis_high_type = 2131034271;
    /**
     * Adding a field in name order between two existing ones leaves no free value in the one-step
     * run, so either every later field's value shifts up by one or the one-step pattern no longer
     * holds.
     */
    public static int mtrl_dark_on_surface_emphasis_medium = 2131034272;
    public static int mtrl_error = 2131034273;
    public static int mtrl_extended_fab_bg_color_selector = 2131034274;
    public static int mtrl_extended_fab_ripple_color = 2131034275;
    public static int mtrl_extended_fab_text_color_selector = 2131034276;
    public static int mtrl_fab_ripple_color = 2131034277;
    public static int mtrl_filled_background_color = 2131034278;
    public static int mtrl_filled_icon_tint = 2131034279;
    public static int mtrl_filled_stroke_color = 2131034280;
    public static int mtrl_indicator_text_color = 2131034281;
    public static int mtrl_on_primary_disabled = 2131034282;
    public static int mtrl_on_primary_emphasis_high_type = 2131034283;
    public static int mtrl_on_primary_emphasis_medium = 2131034284;
    public static int mtrl_on_surface_disabled = 2131034285;
    public static int mtrl_on_surface_emphasis_high_type = 2131034286;
    public static int mtrl_on_surface_emphasis_medium = 2131034287;
    public static int mtrl_outlined_icon_tint = 2131034288;
    public static int mtrl_outlined_stroke_color = 2131034289;
    public static int mtrl_popupmenu_overlay_color = 2131034290;
    public static int mtrl_scrim_color = 2131034291;
    public static int mtrl_tabs_colored_ripple_color = 2131034292;
    public static int mtrl_tabs_icon_color_selector = 2131034293;
    public static int mtrl_tabs_icon_color_selector_colored = 2131034294;
    public static int mtrl_tabs_legacy_text_color_selector = 2131034295;
    public static int mtrl_tabs_ripple_color = 2131034296;
    public static int mtrl_text_btn_text_color_selector = 2131034297;
    public static int mtrl_textinput_default_box_stroke_color = 2131034298;
    public static int mtrl_textinput_disabled_color = 2131034299;
    public static int mtrl_textinput_filled_box_default_background_color = 2131034300;
    public static int mtrl_textinput_focused_box_stroke_color = 2131034301;
    public static int mtrl_textinput_hovered_box_stroke_color = 2131034302;
    /**
     * Three notification_ fields, 2131034303 to 2131034305, follow the mtrl_ block since 'n' sorts
     * after 'm'.
     */
    public static int notification_action_color_filter = 2131034303;
    public static int notification_icon_bg_color = 2131034304;
    public static int notification_material_background_media_default_color = 2131034305;
    /**
     * The picker_ entries run from 2131034306 to 2131034312, seven fields, with picker_background
     * first because 'a' sorts before 'u' after 'picker_b'.
     */
    public static int picker_background = 2131034306;
    public static int picker_button_background = 2131034307;
    public static int picker_button_background_innactive = 2131034308;
    public static int picker_button_background_selected = 2131034309;
    public static int picker_default_selected_text_color = 2131034310;
    public static int picker_default_selector_color = 2131034311;
    public static int picker_default_text_color = 2131034312;
    public static int preference_fallback_accent_color = 2131034313;
    public static int primary_dark_material_dark = 2131034314;
    public static int primary_dark_material_light = 2131034315;
    public static int primary_material_dark = 2131034316;
    public static int primary_material_light = 2131034317;
    public static int primary_text_default_material_dark = 2131034318;
    public static int primary_text_default_material_light = 2131034319;
    public static int primary_text_disabled_material_dark = 2131034320;
    public static int primary_text_disabled_material_light = 2131034321;
    public static int ripple_material_dark = 2131034322;
    public static int ripple_material_light = 2131034323;
    /**
     * The two sd_ fields, 2131034324 and 2131034325, sit between ripple_ and secondary_ since 'sd'
     * sorts before 'se'.
     */
    public static int sd_label_text_color = 2131034324;
    public static int sd_overlay_color = 2131034325;
    public static int secondary_text_default_material_dark = 2131034326;
    public static int secondary_text_default_material_light = 2131034327;
    public static int secondary_text_disabled_material_dark = 2131034328;
    public static int secondary_text_disabled_material_light = 2131034329;
    public static int share_later_btn_color = 2131034330;
    /**
     * statusBarColor (2131034331) and status_bar_color (2131034332) are separate fields with
     * different values; the camel-case name sorts first because 'B' (66) is below '_' (95).
     */
    public static int statusBarColor = 2131034331;
    public static int status_bar_color = 2131034332;
    public static int subname_text_color = 2131034333;
    /**
     * switch_thumb_disabled_* sorts before switch_thumb_material_* and switch_thumb_normal_* ('d'
     * < 'm' < 'n'), giving six values from 2131034334 to 2131034339.
     */
    public static int switch_thumb_disabled_material_dark = 2131034334;
    public static int switch_thumb_disabled_material_light = 2131034335;
    public static int switch_thumb_material_dark = 2131034336;
    public static int switch_thumb_material_light = 2131034337;
    public static int switch_thumb_normal_material_dark = 2131034338;
    public static int switch_thumb_normal_material_light = 2131034339;
    public static int text_color = 2131034340;
    public static int tooltip_background_dark = 2131034341;
    public static int tooltip_background_light = 2131034342;
    public static int transparent = 2131034343;
    /**
     * white (2131034344) precedes window_bg_dark because 'h' sorts before 'i'; the window_bg pair
     * then ends the table with dark before light.
     */
    public static int white = 2131034344;
    public static int window_bg_dark = 2131034345;
    /**
     * Last and highest value: 2131034346 - 2131034112 = 234, the zero-based position of the 235th
     * field; it sits 16449301 below Integer.MAX_VALUE (2147483647), so it fits in a signed int.
     */
    public static int window_bg_light = 2131034346;
}
